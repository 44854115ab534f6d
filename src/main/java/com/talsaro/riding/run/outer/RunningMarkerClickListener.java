/*
 * Handles taps from both map SDKs, AMap and Baidu, with identical bodies; a qualifying tap ends in
 * JewelBoxApi.fetchBoxDetail, whose answer goes to the activity's netCallback.
 */
package com.talsaro.riding.run.outer;

import android.text.TextUtils;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.talsaro.riding.common.map.BaseMapView;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.main.jewelbox.JewelBox;
import com.talsaro.riding.main.jewelbox.JewelBoxApi;
import com.talsaro.riding.run.outer.db.GpsPoint;

class RunningMarkerClickListener implements BaseMapView.MarkClickListener {
    final RunningActivity activity;

    RunningMarkerClickListener(RunningActivity activity) {
        this.activity = activity;
    }

    // The marker title carries the box as JSON; open it only when the runner is within its range
    @Override
    public void onMarkerClick(Marker marker) {
        String jsonString = marker.getTitle();
        // Untitled markers return before Gson runs, so only titled markers are parsed.
        if (TextUtils.isEmpty(jsonString))
            return;
        JewelBox box = new Gson().fromJson(jsonString, JewelBox.class);
        GpsPoint point = new GpsPoint(box.getLatitude(), box.getLongitude());
        // Strictly less than: with drawRange 50, a distance of 30 fetches and exactly 50 does not;
        // distance is measured for the activity's mapMode.
        if (activity.lastPoint != null && GeoDistance.distanceBetween(activity.lastPoint, point, activity.mapMode) < box.getDrawRange()) {
            JewelBoxApi.fetchBoxDetail(box, activity.netCallback);
        }
    }

    @Override
    public void onMarkerClick(com.baidu.mapapi.map.Marker marker) {

        // Baidu overload with the same steps as the AMap version above, so a change to one must be
        // made to both.
        String jsonString = marker.getTitle();
        if (TextUtils.isEmpty(jsonString))
            return;
        JewelBox box = new Gson().fromJson(jsonString, JewelBox.class);
        GpsPoint point = new GpsPoint(box.getLatitude(), box.getLongitude());
        if (activity.lastPoint != null && GeoDistance.distanceBetween(activity.lastPoint, point, activity.mapMode) < box.getDrawRange()) {
            JewelBoxApi.fetchBoxDetail(box, activity.netCallback);
        }
    }
}
