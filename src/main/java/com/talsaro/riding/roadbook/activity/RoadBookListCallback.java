package com.talsaro.riding.roadbook.activity;

import com.google.gson.Gson;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.roadbook.RoadBook;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class RoadBookListCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RoadBookListFragment fragment;

    RoadBookListCallback(RoadBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        ArrayList<RoadBook> roadBooks = new ArrayList<RoadBook>();
        if (netResult.ok()) {
            JSONArray infos = netResult.getJson().optJSONArray("infos");
            if (infos != null) {
                roadBooks.addAll(Arrays.asList(new Gson().fromJson(infos.toString(), RoadBook[].class)));
            }
        }
        fragment.showRoadBooks(roadBooks);
    }
}
