/*
 * Sets the fragment's expandedGroups flag for a group when the offline map list expands it,
 * keeping the flag array in step with the view.
 */
package com.talsaro.riding.person;

import android.widget.ExpandableListView;

/** 省列表展开监听器类 */
class AmapGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final AmapOfflineMapFragment fragment;

    AmapGroupExpandListener(AmapOfflineMapFragment outer) {
        fragment = outer;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        fragment.expandedGroups[groupPosition] = true;
    }
}
