package com.talsaro.riding.run;

import android.view.View;

class TargetClickListener implements View.OnClickListener {
    final TargetActivity_ activity;

    TargetClickListener(TargetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveTarget();
    }
}
