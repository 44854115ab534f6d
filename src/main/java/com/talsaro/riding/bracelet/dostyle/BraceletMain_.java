package com.talsaro.riding.bracelet.dostyle;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;

public final class BraceletMain_ extends BraceletMain {

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void load() {
        BackgroundExecutor.execute(new BraceletMainLoadTask(this, "", 0, ""));
    }

    @Override
    public void refresh() {
        handler_.post(new BraceletMainRefreshRunnable(this));
    }

    @Override
    public void sync() {
        BackgroundExecutor.execute(new BraceletMainSyncTask(this, "", 0, ""));
    }

    @Override
    public void stop() {
        BackgroundExecutor.execute(new BraceletMainStopTask(this, "", 0, ""));
    }

    @Override
    public void startReconnect() {
        BackgroundExecutor.execute(new BraceletMainTask(this, "", 0, ""));
    }

    // Let the posted tasks run the implementations of BraceletMain
    static void load(BraceletMain_ activity) {
        activity.superLoad();
    }

    static void refresh(BraceletMain_ activity) {
        activity.superRefresh();
    }

    static void sync(BraceletMain_ activity) {
        activity.superSync();
    }

    static void stop(BraceletMain_ activity) {
        activity.superStop();
    }

    static void startReconnect(BraceletMain_ activity) {
        activity.superStartReconnect();
    }

    private void superLoad() {
        super.load();
    }

    private void superRefresh() {
        super.refresh();
    }

    private void superSync() {
        super.sync();
    }

    private void superStop() {
        super.stop();
    }

    private void superStartReconnect() {
        super.startReconnect();
    }
}
