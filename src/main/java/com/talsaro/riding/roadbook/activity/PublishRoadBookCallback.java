package com.talsaro.riding.roadbook.activity;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;

class PublishRoadBookCallback implements YDNetWorkBase.OnNetFinishedListener {
    final RoadBookEditActivity activity;

    PublishRoadBookCallback(RoadBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        activity.hideLoading();
        if (netResult.ok()) {
            Toast.makeText(activity, R.string.road_book_published, Toast.LENGTH_SHORT).show();
            activity.setResult(RoadBookEditActivity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, netResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
