/*
 * Background task that reports one point and its type through the activity's superReportTeamPoint;
 * both are fixed when the task is built.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.run.outer.db.GpsPoint;

import org.androidannotations.api.BackgroundExecutor;

class ReportTeamPointTask extends BackgroundExecutor.Task {
    final RunningActivity_ activity;
    final GpsPoint point;
    final int type;

    ReportTeamPointTask(RunningActivity_ activity, String id, int delay, String tag, GpsPoint point, int type) {
        super(id, delay, tag);
        this.activity = activity;
        this.point = point;
        this.type = type;
    }

    @Override
    public void execute() {
        // Failures go to the default uncaught-exception handler instead of ending silently in the
        // executor.
        try {
            activity.superReportTeamPoint(point, type);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
