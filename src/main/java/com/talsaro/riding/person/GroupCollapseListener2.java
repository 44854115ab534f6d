package com.talsaro.riding.person;

import android.widget.ExpandableListView;

/** 省列表 合并监听器 */
class GroupCollapseListener2 implements ExpandableListView.OnGroupCollapseListener {

    final OfflineMapFragment2 fragment;

    GroupCollapseListener2(OfflineMapFragment2 outer) {
        fragment = outer;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.expandedGroups[groupPosition] = false;
    }
}
