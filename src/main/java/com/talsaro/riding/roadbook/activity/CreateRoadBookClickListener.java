package com.talsaro.riding.roadbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CreateRoadBookClickListener implements View.OnClickListener {
    final Activity activity;

    CreateRoadBookClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RoadBookEditActivity.class));
    }
}
