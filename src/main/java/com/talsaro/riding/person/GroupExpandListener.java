/*
 * Sets the fragment's expand flag for an expanded group, so its row redraws with the down arrow.
 */
package com.talsaro.riding.person;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final OfflineMapFragment fragment;

	GroupExpandListener(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	public void onGroupExpand(int i) {
		fragment.groupExpanded[i] = true;
	}
}
