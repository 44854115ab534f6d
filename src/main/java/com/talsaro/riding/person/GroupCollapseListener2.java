package com.talsaro.riding.person;

import android.widget.ExpandableListView;

/** 省列表 合并监听器 */
class GroupCollapseListener2 implements ExpandableListView.OnGroupCollapseListener {

    final AmapOfflineMapFragment fragment;

    GroupCollapseListener2(AmapOfflineMapFragment outer) {
        fragment = outer;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.expandedGroups[groupPosition] = false;
    }
}
