package com.talsaro.riding.roadbook.activity;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RoadBookDeleteCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RoadBookListFragment fragment;
    final long roadBookId;

    RoadBookDeleteCallback(RoadBookListFragment fragment, long roadBookId) {
        this.fragment = fragment;
        this.roadBookId = roadBookId;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            fragment.removeRoadBook(roadBookId);
            if (fragment.getRoadBookCount() == 0) {
                fragment.showEmptyView();
            }
        } else if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), netResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
