/*
 * Generated subclass that injects the annotated fields of RejoiceService before its onCreate, and
 * reroutes the annotated methods. showRunNotification is posted to the main looper, and the three
 * background methods are queued on BackgroundExecutor as task objects that receive this instance
 * and the arguments. The helpers at the end call the superclass bodies directly, so that queued
 * work can run the real code without going back through the rerouting overrides.
 */
package com.talsaro.riding.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talsaro.riding.main.deviceability.DeviceAbilityPrefsHelper;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.register.api.RegisterServiceImpl;
import com.talsaro.riding.run.PedometerSettingsHelper;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RejoiceService_ extends RejoiceService {

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Must run before super.onCreate, so the preferences, notification manager and REST clients
     * are set before any lifecycle code or event handler of the service uses them.
     */
    private void injectDependencies() {
        runPrefs = new PedometerSettingsHelper(this);
        mainPrefs = new DeviceAbilityPrefsHelper(this);
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        outerRunRestApi = new RunApiClient(this);
        personRestApi = new UserApiClient(this);
        registerRestApi = new RegisterServiceImpl(this);
    }

    @Override
    public void onCreate() {
        injectDependencies();
        super.onCreate();
    }

    /**
     * Builds intents that target RejoiceService_, the class that actually has the injected fields.
     */
    public static RejoiceServiceIntentBuilder builder(Context context) {
        return new RejoiceServiceIntentBuilder(context);
    }

    /**
     * Returns at once; startForeground happens later on the main thread, so callers on any thread
     * do not block.
     */
    @Override
    public void showRunNotification(final int kind) {
        mainThreadHandler.post(new ServiceCallTask(this, kind));
    }

    @Override
    public void syncRunStartTime() {
        BackgroundExecutor.execute(new RejoiceServiceBackgroundTask(this, "", 0, ""));
    }

    @Override
    public void reportDeviceInfo() {
        BackgroundExecutor.execute(new RejoiceServiceSyncTask(this, "", 0, ""));
    }

    @Override
    public void reportRunTime(final int runTime) {
        BackgroundExecutor.execute(new RejoiceServiceIndexedTask(this, "", 0, "", runTime));
    }

    public static class RejoiceServiceIntentBuilder extends ServiceIntentBuilder<RejoiceServiceIntentBuilder> {

        public RejoiceServiceIntentBuilder(Context context) {
            super(context, RejoiceService_.class);
        }

    }

    /**
     * The helpers call the superclass methods, not the overrides in this class, because calling an
     * override from a queued task would queue the same work again.
     */
    void doHeartbeat() {
        super.syncRunStartTime();
    }

    void doRunScreenOffAlert(int kind) {
        super.showRunNotification(kind);
    }

    void doWxSyncAction() {
        super.reportDeviceInfo();
    }

    void loadHealthDataIndexed(int runTime) {
        super.reportRunTime(runTime);
    }
}
