/*
 * Click listener that only keeps the TimelineAdapter it was created with; its onClick body is
 * empty, so clicks reaching it change nothing.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class TimelineItemClickListener implements View.OnClickListener {
    final TimelineAdapter adapter;

    TimelineItemClickListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
