/*
 * One-shot layout listener that caps the activity's membersList width once its first layout is
 * known.
 */
package com.talsaro.riding.run.outer;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class RunningLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RunningActivity activity;

    RunningLayoutListener(RunningActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Removed first so later layouts don't rerun it; this removal method needs API 16, hence
        // the TargetApi.
        activity.membersList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) activity.membersList.getLayoutParams();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Limit the view to half the screen width
        int maxWidth = metrics.widthPixels / 2;
        // With widthPixels 1080 the cap is 540: a 700 px list is set to 540, a 400 px list keeps
        // its params.
        if (activity.membersList.getWidth() > maxWidth) {
            params.width = maxWidth;
        }
        activity.membersList.setLayoutParams(params);
    }
}
