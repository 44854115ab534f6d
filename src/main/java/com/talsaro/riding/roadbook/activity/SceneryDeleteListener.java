package com.talsaro.riding.roadbook.activity;

import com.talsaro.riding.roadbook.adapter.SceneryAdapter;

class SceneryDeleteListener implements SceneryAdapter.OnDeleteListener {
    final RoadBookEditActivity activity;

    SceneryDeleteListener(RoadBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        activity.sceneryUris.remove(position);
        activity.sceneryAdapter.setData(activity.sceneryUris);
    }
}
