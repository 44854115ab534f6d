/*
 * Handles two broadcasts independently: screen-on relaunches RunningActivity_ unless the activity
 * is already showing or AppConfig suppresses it, and a connectivity change is reported through
 * notifyNetChange.
 */
package com.talsaro.riding.run.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;

/**
 * 和路跑相关的广播接受器
 */
class RunningBroadcastReceiver extends BroadcastReceiver {
    final RunningActivity activity;

    RunningBroadcastReceiver(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Bring the running screen back to the front when the screen turns on
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            if (activity.isShowing || (AppConfig.getInstance().isScreenLaunchSuppressed())) {
                return;
            }
            Intent appIntent = new Intent();
            appIntent.setClass(context, RunningActivity_.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
            // Activity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        }

        // Not an else branch of the screen check; availability is read from Tools rather than from
        // the intent's extras.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isNetAvail = Tools.getInstance().isNetworkAvailable();
            activity.notifyNetChange(isNetAvail);
        }

    }
}
