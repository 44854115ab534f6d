/*
 * Clears the fragment's expandedGroups flag for a group when the offline map list collapses it, so
 * the flag array follows the view's state.
 */
package com.talsaro.riding.person;

import android.widget.ExpandableListView;

/** 省列表 合并监听器 */
class AmapGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final AmapOfflineMapFragment fragment;

    AmapGroupCollapseListener(AmapOfflineMapFragment outer) {
        fragment = outer;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.expandedGroups[groupPosition] = false;
    }
}
