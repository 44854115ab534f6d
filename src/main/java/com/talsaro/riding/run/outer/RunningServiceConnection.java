/*
 * Binds the activity to RejoiceService: on connect it stores the service and hands it the
 * activity's stateListener; on disconnect it detaches that listener and drops the reference.
 */
package com.talsaro.riding.run.outer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talsaro.riding.service.RejoiceService;

class RunningServiceConnection implements ServiceConnection {
    final RunningActivity activity;

    RunningServiceConnection(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast holds only for a binder returned in the same process as a
        // RejoiceService.LocalBinder.
        activity.rejoiceService = ((RejoiceService.LocalBinder) service).getService();
        activity.rejoiceService.setOuterRunCallback(activity.stateListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        activity.rejoiceService.detachOutRunListener();
        activity.rejoiceService = null;
    }
}
