package com.talsaro.riding.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.Riders;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/** Job 2: records go up to the servers when the network allows, and come down with their tracks on another phone. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talsaro.riding")
public class RecordSyncTest {

    private static final String SPORT = "http://api.example/sport/";

    /** Uploads a record with a track of points due north, as RunReporter does; answers its runner_id. */
    private static long uploadFromAnotherPhone(int userId, int kind, int distance, int points) throws Exception {
        JsonObject info = AccountStandIn.post(SPORT + "report_runner_info", "user_id", String.valueOf(userId),
                "kind_id", String.valueOf(kind), "runner_id", "0", "distance", String.valueOf(distance),
                "cost_time", "600", "status", "0", "time", String.valueOf(System.currentTimeMillis() / 1000 - 3600),
                "location_sdk", "1");
        String runnerId = info.get("runner_id").getAsString();
        JsonArray track = new JsonArray();
        for (int i = 0; i < points; i++) {
            GpsPoint point = new GpsPoint(39.9 + i * 0.001, 116.4);
            point.encodeIntro(0, 5, false, i * 111);
            track.add(JsonParser.parseString(point.toJson().toString()));
        }
        CRC32 crc = new CRC32();
        crc.update(track.toString().getBytes(StandardCharsets.UTF_8));
        AccountStandIn.post(SPORT + "report_runner_path_data", "user_id", String.valueOf(userId),
                "runner_id", runnerId, "detail", track.toString(), "detail_crc", String.valueOf(crc.getValue()));
        return Long.parseLong(runnerId);
    }

    @Test
    public void recordsUploadedFromAnotherPhoneComeDownWithTheirTracks() throws Exception {
        int userId = Riders.signIn("换机骑手");
        long ride = uploadFromAnotherPhone(userId, 3, 8200, 4);
        long run = uploadFromAnotherPhone(userId, 0, 3100, 3);

        SyncManager.getScheduler().start();
        final RunDatabaseHelper store = RunDatabaseHelper.getInstance();
        AccountStandIn.await("the ride", () -> store.queryRecentRuns(1, 3).size() == 1);
        RunObject local = store.queryRecentRuns(1, 3).get(0);
        assertEquals(ride, local.getRunner_id());
        assertEquals(8200, local.getDistance(), 0);
        assertEquals(RecordCode.CODE_2, local.getIsup());
        List<GpsPoint> track = store.queryGpsPoints(local.getLocal_id(), local.getLocation_sdk());
        assertEquals(4, track.size());
        assertEquals(39.903, track.get(3).latitude, 1e-9);

        RunObject localRun = store.queryRecentRuns(1, 0).get(0);
        assertEquals(run, localRun.getRunner_id());
        assertEquals(3, store.queryGpsPoints(localRun.getLocal_id(), localRun.getLocation_sdk()).size());
    }

    @Test
    public void aRideFinishedOfflineGoesUpWhenTheNetworkIsBack() throws Exception {
        int userId = Riders.signIn("离线骑手");
        // what the stop of a 4.6 km ride leaves: the record waiting for its upload, and its track
        RunObject ride = new RunObject();
        ride.setLocal_id(System.nanoTime());
        ride.setKind_id(3);
        ride.setDistance(4600);
        ride.setCost_time(900);
        ride.setLocation_sdk(1);
        ride.setTime(System.currentTimeMillis() / 1000 - 900);
        ride.setIsup(RecordCode.CODE_3);
        List<GpsPoint> track = new ArrayList<GpsPoint>();
        track.add(new GpsPoint(39.9, 116.4));
        track.add(new GpsPoint(39.94, 116.4));
        final RunDatabaseHelper store = RunDatabaseHelper.getInstance();
        store.saveRunWithPoints(ride, track);

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SyncManager.getDataPushMgr().pushRecords();
        ShadowLooper.idleMainLooper();
        assertEquals(RecordCode.CODE_3, store.queryRecentRuns(1, 3).get(0).getIsup());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AccountStandIn.await("the upload", () -> store.queryRecentRuns(1, 3).get(0).getIsup() == RecordCode.CODE_2);
        JsonObject sent = AccountStandIn.post("http://u-api.sport.example/sport/get_runner_info",
                "user_id", String.valueOf(userId), "kind_id", "3").getAsJsonArray("infos").get(0).getAsJsonObject();
        assertEquals(4600, sent.get("distance").getAsDouble(), 0);
        assertEquals(store.queryRecentRuns(1, 3).get(0).getRunner_id(), sent.get("runner_id").getAsLong());
    }
}
