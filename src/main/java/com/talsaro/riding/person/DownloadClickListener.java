/*
 * Handles the download button of a child row in the expandable list. It reloads the offline update
 * entries and looks for the entry whose city id matches the clicked record. A matching entry is
 * paused, resumed or restarted by its status; with no match a new download starts. The fresh
 * entries are then stored on the fragment, the header list is refreshed and message 0 is posted so
 * the handler redraws the tree.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.Iterator;

class DownloadClickListener implements android.view.View.OnClickListener {
	final CityExpandableAdapter adapter;
	final MKOLSearchRecord clickedRecord;

	DownloadClickListener(CityExpandableAdapter cityexpandableadapter, MKOLSearchRecord mkolsearchrecord) {
		super();
		adapter = cityexpandableadapter;
		clickedRecord = mkolsearchrecord;
	}

	public void onClick(View view) {
		boolean isUpdate = false;
		// Reloaded before matching, so the decision uses the SDK's current status rather than the
		// state drawn on the row.
		adapter.fragment.updateElements = adapter.fragment.offlineMap.getAllUpdateInfo();
		if (adapter.fragment.updateElements != null && clickedRecord != null) {
			for (Iterator iterator = adapter.fragment.updateElements.iterator(); iterator.hasNext();) {
				MKOLUpdateElement tem = (MKOLUpdateElement) iterator.next();
				if (tem.cityID == clickedRecord.cityID) {
					isUpdate = true;
					// Status 1 pauses, status 3 starts again, and any other status removes the
					// entry and starts it anew.
					switch (tem.status) {
					case 1:
						adapter.fragment.offlineMap.pause(clickedRecord.cityID);
						break;
					case 3:
						adapter.fragment.offlineMap.start(clickedRecord.cityID);
						break;
					default:
						adapter.fragment.offlineMap.remove(clickedRecord.cityID);
						adapter.fragment.offlineMap.start(clickedRecord.cityID);
						break;
					}
					break;
				}

			}
		}

		// No matching entry, or no entry list at all, means the city was never queued, so a new
		// download starts.
		if (!isUpdate)
			adapter.fragment.offlineMap.start(clickedRecord.cityID);

		adapter.fragment.updateElements = adapter.fragment.offlineMap.getAllUpdateInfo();
		adapter.fragment.refreshLocalList();  //更新本地列表
		adapter.fragment.handler.sendEmptyMessage(0); //更新列表
	}
}
