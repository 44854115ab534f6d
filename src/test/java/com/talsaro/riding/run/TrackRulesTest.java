package com.talsaro.riding.run;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.domain.RunExpand;
import com.talsaro.riding.run.outer.RunRecordHelper;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.RunLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The rules that a recorded track's distance and the run screen's pace rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talsaro.riding")
public class TrackRulesTest {

    private static void fix(RunLocationListener track, double metresNorth) {
        fix(track, metresNorth, 0);
    }

    private static void fix(RunLocationListener track, double metresNorth, double altitude) {
        MapPoint point = new MapPoint();
        point.setAltitude(altitude);
        point.setLat(39.9 + metresNorth / 111195.0);
        point.setLng(116.4);
        point.setAccuracy(10);
        point.setCoordType(61);
        point.setSource(1);
        track.onLocation(point);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void fixesThatJumpTooFastOrBarelyMoveAddNothingToTheDistance() throws Exception {
        Riders.signIn("轨迹");
        RunObject ride = RunRecordHelper.createRun(RecordState.STATE_FINISHED);
        RunLocationListener track = new RunLocationListener(RuntimeEnvironment.getApplication());
        track.startRun(ride, false);
        fix(track, 0);
        fix(track, 30);
        fix(track, 630);   // 600 m in 3 s: a GPS jump
        fix(track, 60);
        fix(track, 63);    // 3 m: standing still
        fix(track, 93);
        track.pauseRun();
        assertEquals(93, ride.getDistance(), 0.5);
    }

    @Test
    public void theClimbAddsUpOnlyTheRisesBetweenFixes() throws Exception {
        Riders.signIn("爬坡");
        RunObject ride = RunRecordHelper.createRun(RecordState.STATE_FINISHED);
        RunLocationListener track = new RunLocationListener(RuntimeEnvironment.getApplication());
        track.startRun(ride, false);
        fix(track, 0, 50);
        fix(track, 30, 60);
        fix(track, 60, 55);
        fix(track, 90, 75);
        track.pauseRun();
        assertEquals(30, new Gson().fromJson(ride.getExpand(), RunExpand.class).getAltitude(), 0.5);
    }

    @Test
    public void paceIsTheTimeForOneKilometreAndStopsAtTwentyMinutes() {
        assertEquals("5'30''", RunUtils.formatPace(2000, 660));
        assertEquals("20'00''", RunUtils.formatPace(100, 1800));
        assertEquals("0'00''", RunUtils.formatPace(0, 60));
    }
}
