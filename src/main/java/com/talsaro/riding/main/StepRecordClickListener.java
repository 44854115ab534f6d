/*
 * Opens the step record review for a calendar step row and reports a share click. The time comes
 * from a Long tag on the clicked view, and the step count is parsed from the row's step text view.
 */
package com.talsaro.riding.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.ui.review.ActivityStepRecordReview;

class StepRecordClickListener implements View.OnClickListener {

    final RunCalendar.CalendarListAdapter holder;

    StepRecordClickListener(RunCalendar.CalendarListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag key is the hash code of a fixed string, so it must match the key used when
            // the tag was set. A missing tag or non-numeric text throws and is only printed.
            long time = (Long) v.getTag("yd_recode_time".hashCode());
            String s = ((TextView) v.findViewById(R.id.item_tx_step)).getText().toString();
            // Empty step text opens nothing and reports nothing.
            if (!TextUtils.isEmpty(s)) {
                int step = Integer.valueOf(s);
                ActivityStepRecordReview.launch(holder.runCalendar, time, step, false);
                SportReport.reportMessage("calendar_step_share", "share=onclick");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
