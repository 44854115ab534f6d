package com.talsaro.riding.roadbook.activity;

import com.google.gson.Gson;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.roadbook.data.RoadBookStore;
import com.talsaro.riding.run.outer.db.GpsPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * 取到车迹的轨迹点后缓存并显示
 */
class RemoteTraceCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RoadBookTraceActivity activity;

    RemoteTraceCallback(RoadBookTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (!netResult.ok()) {
            return;
        }
        JSONArray infos = netResult.getJson().optJSONArray("infos");
        if (infos != null && infos.length() > 0) {
            List<GpsPoint> traces = new ArrayList<GpsPoint>(
                    Arrays.asList(new Gson().fromJson(infos.toString(), GpsPoint[].class)));
            RoadBookStore.getInstance().putTrace(activity.roadBookId, traces);
            activity.showTrace(traces);
        }
    }
}
