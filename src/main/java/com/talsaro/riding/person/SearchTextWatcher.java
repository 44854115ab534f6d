/*
 * Filters all cities as the search box changes. It clears the previous results and returns to the
 * normal list on blank text. Otherwise it gathers every grouped record whose name contains the
 * query and shows them in the header list.
 */
package com.talsaro.riding.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
	final OfflineMapFragment fragment;

	SearchTextWatcher(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void afterTextChanged(Editable editable) {
		if (fragment.searchResults == null)
			fragment.searchResults = new ArrayList<MKOLSearchRecord>();
		else
			fragment.searchResults.clear();
		if (editable.toString().trim().length() == 0) {
			fragment.showNormalList();
			return;
		}
		// Lowercasing with the China locale only affects Latin letters; the text is trimmed after
		// blank input has already been handled.
		String s = editable.toString().toLowerCase(Locale.CHINA).trim();
		String str;
		// Every 市 character is removed, so a query of only 市 becomes empty and matches all cities,
		// since every name contains the empty string.
		if (!s.isEmpty() && s.contains("市"))
			 str = s.replaceAll("市", "");
		else
			str = s;

		// Walks every group, fixed and province alike, so one city may be found more than once;
		// addSearchResult keeps only the first per name.
		for (Object key : fragment.groupChildren.keySet()) {
			if (key != null) {
				for (int j = 0; j < ((List) fragment.groupChildren.get(key)).size(); j++) {
					MKOLSearchRecord data = (MKOLSearchRecord) ((List) fragment.groupChildren.get(key)).get(j);
					if (data.cityName.contains(str))
						fragment.addSearchResult(data);
				}
			}
		}

		fragment.showSearchResults();
	}
}
