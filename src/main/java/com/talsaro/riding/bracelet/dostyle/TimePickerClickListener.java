/*
 * Handles both buttons of the sleep time picker dialog, telling them apart by comparing the
 * clicked view with the screen's cancel and OK labels.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class TimePickerClickListener implements View.OnClickListener {

    final DostyleSetting settings;

    TimePickerClickListener(DostyleSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (v == settings.sleepCancelText) {
            // The dialog may not exist, so each button dismisses it only when set; the timer
            // action still runs either way.
            if (settings.sleepDialog != null) {
                settings.sleepDialog.dismiss();
            }

            settings.cancelSleepTimer();
        }

        if (v == settings.sleepOkText) {
            if (settings.sleepDialog != null) {
                settings.sleepDialog.dismiss();
            }

            int hours = settings.hourWheel.getCurrentItem();
            int minutes = settings.minuteWheel.getCurrentItem();
            // Total minutes come from the two wheels' positions, for example 7 hours and 30
            // minutes give 7 * 60 + 30 = 450. The result is stored on the screen before the timer
            // starts.
            settings.sleepMinutes = hours * 60 + minutes;

            settings.startSleepTimer(settings.sleepMinutes);
        }
    }
}
