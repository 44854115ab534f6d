package com.talsaro.riding.ui;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The ui tests' side of the servers' stand-in (the rest is AccountStandIn's): a user signed in as the app stores a
 * login, a day's steps as another phone uploads them, and a ride as the app keeps it (uploaded, and on the phone
 * with its track).
 */
public final class UiStandIn {

    /** the points of a stored ride's track: one a minute */
    public static final int POINTS = 60;

    private UiStandIn() {
    }

    /**
     * Registers a user and stores it as signed in, as the app does with a login answer, on a phone with its storage
     * mounted; answers the user id. Like AccountStandIn.start, drops what an earlier test left in the app's statics
     * (a water-mask loader or update check still under way), as a new process starts without them.
     */
    public static int signIn(String nick) throws Exception {
        AccountStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[]{"pendingLoader", "updateChecker"}) {
            Field field = WaterMaskManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", nick);
        int userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        AppConfig.getInstance().setNick(nick);
        return userId;
    }

    /** A new user's steps of the day of timeMs, as the user's phone uploads them (StepPushUploader). */
    public static void walk(String nick, int steps, long timeMs) throws Exception {
        AccountStandIn.start();
        int userId = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", nick).get("user_id").getAsInt();
        AccountStandIn.post("http://report-segstep.sport.example/sport/report_runner_info_step_batch", "user_id",
                String.valueOf(userId), "steps_array_json",
                "[{\"run_ts\":" + timeMs / 1000 + ",\"step\":" + steps + ",\"cost_time\":3600,\"index\":0}]");
    }

    /** A 12 km ride of an hour that started at startSec, on the stand-in and in the run database. */
    public static RunObject storeRide(int userId, long startSec) throws Exception {
        JsonObject uploaded = AccountStandIn.post("http://u-api.example/sport/report_runner_info",
                "user_id", String.valueOf(userId), "kind_id", String.valueOf(KindId.bicycle.ordinal()),
                "distance", "12000", "cost_time", "3600", "time", String.valueOf(startSec), "location_sdk", "1");
        RunObject ride = new RunObject();
        ride.setLocal_id(System.currentTimeMillis());
        ride.setRunner_id(uploaded.get("runner_id").getAsLong());
        ride.setUser_id(userId);
        ride.setKind_id(KindId.bicycle.ordinal());
        ride.setTime(startSec);
        ride.setCost_time(3600);
        ride.setDistance(12000);
        ride.setLocation_sdk(1);
        ride.setIsup(RecordCode.CODE_2);
        List<GpsPoint> points = new ArrayList<>();
        for (int i = 0; i < POINTS; i++) {
            GpsPoint point = new GpsPoint(30.0 + i * 0.002, 120.0 + i * 0.001);
            point.time = (startSec + i * 60) * 1000;
            point.altitude = 10 + (i % 10);
            point.speed = 3.3f + (i % 5) * 0.2f;
            points.add(point);
        }
        RunDatabaseHelper.getInstance().saveRunWithPoints(ride, points);
        return ride;
    }
}
