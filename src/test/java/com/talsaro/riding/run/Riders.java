package com.talsaro.riding.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.service.RejoiceService_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The rides' side of the phone: a signed-in rider, the GPS that the location stand-ins listen to, and the run
 * service that Android would bind for the app. The tests that use it instrument the app's package, so that the
 * app's clock is Robolectric's: it starts at the real time and goes on as the main looper idles.
 */
public final class Riders {

    /** the run service of the last test, ended as Android ends it with its process */
    private static ServiceController<RejoiceService_> service;

    private Riders() {
    }

    /** A rider registered on the stand-in and signed in as the app stores a login; the GPS on; answers the id. */
    public static int signIn(String nick) throws Exception {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        try {
            SyncManager.cancelSyncTasks();
        } catch (IllegalArgumentException e) {
            // the last test's push manager: its receiver went with that test's Application
        }
        AccountStandIn.start();
        SyncManager.cancelSyncTasks();
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", nick);
        AppConfig.getInstance().setUserIdAndToken(user.get("user_id").getAsInt(), user.get("xyy").getAsString());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (service != null) {
            service.destroy();
        }
        service = Robolectric.buildService(RejoiceService_.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RejoiceService_.class),
                service.get().onBind(null));
        return user.get("user_id").getAsInt();
    }

    /** count GPS fixes due north of 39.9 N 116.4 E, from the from-th on, 30 m apart, one every 3 s (the scan span). */
    public static void ride(int from, int count) {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (int i = from; i < from + count; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9 + i * 0.00027);
            fix.setLongitude(116.4);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        }
    }
}
