/*
 * Forwards each click to the guide activity's openArticle.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final GuideLongSitActivity_ activity;

    GuideClickListener(GuideLongSitActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openArticle();
    }
}
