/*
 * Pauses, resumes or restarts one city's download in the Baidu offline map manager when its button
 * is clicked. It then refreshes the fragment's update info and local list and sends message 0 to
 * the fragment's handler.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/** 下载按钮的点击处理 */
class DownloadClickListener2 implements View.OnClickListener {

    final OfflineMapFragment.CityListAdapter owner;
    /**
     * Holds the group position passed in, used as an index into the adapter's cityIds rather than
     * as a city id itself.
     */
    final int cityId;

    DownloadClickListener2(OfflineMapFragment.CityListAdapter outer, int groupPosition) {
        owner = outer;
        cityId = groupPosition;
    }

    @Override
    public void onClick(View view) {
        int taskId = owner.cityIds.get(cityId);
        // Update info is read again before and after acting, so the fragment's updateElements
        // matches the manager both when choosing the action and when redrawing.
        owner.fragment.updateElements = owner.fragment.offlineMap.getAllUpdateInfo();
        boolean executed = false;

        if (owner.fragment.updateElements != null) {
            for (MKOLUpdateElement eachElement : owner.fragment.updateElements) {
                if (eachElement.cityID != taskId) {
                    continue;
                }
                // Status 1 pauses and status 3 resumes; any other status removes the task and
                // starts it again from the beginning. Only the first element with a matching id is
                // acted on.
                switch (eachElement.status) {
                    case 1:
                        //暂停
                        owner.fragment.offlineMap.pause(taskId);
                        break;
                    case 3:
                        //开始
                        owner.fragment.offlineMap.start(taskId);
                        break;
                    default:
                        //重头开始
                        owner.fragment.offlineMap.remove(taskId);
                        owner.fragment.offlineMap.start(taskId);
                        break;
                }
                executed = true;
                break;
            }
        }

        // A city with no matching update record is simply started.
        if (!executed) {
            owner.fragment.offlineMap.start(taskId);
        }

        owner.fragment.updateElements = owner.fragment.offlineMap.getAllUpdateInfo();
        owner.fragment.refreshLocalList();
        owner.fragment.handler.sendEmptyMessage(0);
    }
}
