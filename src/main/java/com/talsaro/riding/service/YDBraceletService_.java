package com.talsaro.riding.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class YDBraceletService_ extends YDBraceletService {

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void loadDailyUseTime() {
        BackgroundExecutor.execute(new BraceletServiceBackgroundTask(this, "", 0, "band"));
    }

    @Override
    public void readFirmwareVersion() {
        BackgroundExecutor.execute(new BraceletServiceUpdateTask(this, "", 0, "band"));
    }

    // Let the posted tasks run the implementations of YDBraceletService
    void reloadDailyUseTime() {
        super.loadDailyUseTime();
    }

    void checkFirmwareUpdate() {
        super.readFirmwareVersion();
    }

    public static class IntentBuilder extends ServiceIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, YDBraceletService_.class);
        }
    }
}
