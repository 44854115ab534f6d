/*
 * Carries out the offline map fragment's UI steps on the handler's thread: message 2 shows the
 * loading dialog, 1 builds the header and attaches the group adapter after data is loaded, and 0
 * redraws the groups.
 */
package com.talsaro.riding.person;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;

import com.talsaro.riding.R;

class MapHandler extends Handler {

    final AmapOfflineMapFragment fragment;

    MapHandler(AmapOfflineMapFragment outer) {
        fragment = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (fragment.expandableList != null) {
                    ((BaseExpandableListAdapter) fragment.expandableAdapter).notifyDataSetChanged();
                }
                break;
            case 1:
                fragment.activity.dismissProgress();
                fragment.initHeader();
                // The header is added before setAdapter, which older ListView versions require for
                // a header to appear.
                fragment.expandableList.addHeaderView(fragment.headerView);
                fragment.expandableList.setGroupIndicator(null);
                fragment.expandableList.setAdapter(fragment.expandableAdapter);
                fragment.setGroupListeners();
                // Finishes with a redraw, so the groups reflect any download callbacks that came
                // in during loading.
                fragment.uiHandler.sendEmptyMessage(0);
                break;
            case 2:
                fragment.activity.showProgress(fragment.activity.getString(R.string.offline_map_get_city_list), false, null);
                break;
        }
    }
}
