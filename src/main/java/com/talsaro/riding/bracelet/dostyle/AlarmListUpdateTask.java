/*
 * Carries an alarm list to the alarm activity and, when run, hands it to the base display method;
 * as a Runnable it can be posted to another thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import java.util.List;

class AlarmListUpdateTask implements Runnable {
    final AlarmActivity_ activity;
    final List alarms;


    AlarmListUpdateTask(AlarmActivity_ activity, List alarms) {
        this.activity = activity;
        this.alarms = alarms;
    }


    @Override
    public void run() {
        // runs the superclass implementation, not the posting override
        activity.superShowAlarms(alarms);
    }
}
