package com.talsaro.riding.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.ActivityQQHelathBindStatus;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.Riders;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 6: today's ride goes to QQ Health from the QQ Health screen's sync button. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talsaro.riding")
public class QqHealthSyncTest {

    @Test
    public void todaysRideIsSyncedToQqHealth() throws Exception {
        Riders.signIn("QQ骑手");
        // a ride of 8.2 km this morning, already in the rider's records
        RunObject ride = new RunObject();
        ride.setLocal_id(System.nanoTime());
        ride.setKind_id(3);
        ride.setDistance(8200);
        ride.setCost_time(1800);
        ride.setTime(System.currentTimeMillis() / 1000 - 60);
        ride.setIsup(RecordCode.CODE_2);
        RunDatabaseHelper.getInstance().saveRunWithPoints(ride, new ArrayList<GpsPoint>());
        // the QQ account that the rider signed in with
        AppConfig.getInstance().setQqOpenId("2C1D8A0B5E7F4C3A9B6D1E0F2A3B4C5D");
        AppConfig.getInstance().setQqAccessToken("5F1E2D3C4B5A69788796A5B4C3D2E1F0");

        final ActivityQQHelathBindStatus screen = Robolectric.buildActivity(ActivityQQHelathBindStatus.class).setup().get();
        final TextView lastSync = (TextView) screen.findViewById(R.id.labelLastSyncTime);
        assertEquals("没有同步记录", lastSync.getText().toString());
        screen.findViewById(R.id.bnTrySync).performClick();
        AccountStandIn.await("the sync", () -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8200, AppConfig.getInstance().getInt("qq_synced_distance", 0));
        assertNotEquals("没有同步记录", lastSync.getText().toString());
    }

    @Test
    public void withoutAQqAccountTheSyncFails() throws Exception {
        Riders.signIn("没绑QQ");
        final boolean[] synced = {true};
        DataSyncHelper.getInstance().syncWithNotify(DataSyncHelper.NotifyWay.kNotifyToast, DataSyncHelper.getSyncText(),
                Robolectric.buildActivity(Activity.class).setup().get(), success -> synced[0] = success);
        assertFalse(synced[0]);
    }
}
