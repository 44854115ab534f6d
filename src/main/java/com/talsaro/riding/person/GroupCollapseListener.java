/*
 * Clears the fragment's expand flag for a collapsed group, so its row redraws with the
 * right-pointing arrow.
 */
package com.talsaro.riding.person;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final OfflineMapFragment fragment;

	GroupCollapseListener(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	public void onGroupCollapse(int i) {
		fragment.groupExpanded[i] = false;
	}
}
