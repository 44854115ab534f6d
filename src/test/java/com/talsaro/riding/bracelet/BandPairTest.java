package com.talsaro.riding.bracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.DostyleConnectActivity_;
import com.talsaro.riding.bracelet.dostyle.DostylePairActivity_;
import com.talsaro.riding.bracelet.dostyle.DostylePairResultActivity_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.device.DeviceActivity;
import com.talsaro.riding.device.DeviceScanActivity_;
import com.talsaro.riding.main.TabSlimActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.V1Band;
import standin.device.Y1Band;

/** Job 1: pairing a band, from the person tab's device hub, for both band models. */
@RunWith(RobolectricTestRunner.class)
public class BandPairTest {

    @Test
    public void pairsAY1BandFoundInTheScanList() throws Exception {
        BandHost host = new BandHost();
        host.signIn("手环主人");
        Y1Band band = new Y1Band("C0:10:00:00:00:01", "Y01", "105", "Talsaro");
        host.bringInRange(band);

        Activity main = Robolectric.buildActivity(TabSlimActivity_.class,
                new Intent(host.app, TabSlimActivity_.class)).setup().get();
        main.findViewById(R.id.tab_main_person).performClick();
        final View tab = main.findViewById(R.id.listPerson);
        BandHost.await("the device cell", () -> BandHost.findText(tab, "我的设备") != null);
        BandHost.clickText(tab, "我的设备");
        Activity hub = Robolectric.buildActivity(DeviceActivity.class, host.awaitStarted(DeviceActivity.class)).setup().get();

        hub.findViewById(R.id.band_y1_layout).performClick();
        Intent guide = host.awaitStarted(DostylePairActivity_.class);
        host.runStartedServices();
        Robolectric.buildActivity(DostylePairActivity_.class, guide).setup().get()
                .findViewById(R.id.jd_dostyle_but_next).performClick();
        Activity scan = Robolectric.buildActivity(DostyleConnectActivity_.class,
                host.awaitStarted(DostyleConnectActivity_.class)).setup().get();
        BandHost.await("the LE scan", () -> !shadowOf(host.adapter).getLeScanCallbacks().isEmpty());

        host.advertise(band);
        final ListView list = (ListView) scan.findViewById(R.id.connect_listview);
        BandHost.await("the band in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Y1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 0, 0);

        Intent result = host.awaitStarted(DostylePairResultActivity_.class);
        assertTrue(result.getBooleanExtra("result", false));
        assertTrue(AppConfig.getInstance().isDeviceBound());
        assertEquals(band.address, AppConfig.getInstance().getDeviceAddress());
        assertTrue(AppConfig.getInstance().isDeviceConnected());
        // once connected, the band service reads the band's firmware version
        BandHost.await("the firmware version", () -> "105".equals(AppConfig.getInstance().getDeviceVersion()));

        Activity done = Robolectric.buildActivity(DostylePairResultActivity_.class, result).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.connect_llt_success).getVisibility());
        BandHost.await("the pair screens closing", () -> done.isFinishing() && scan.isFinishing());
    }

    @Test
    public void pairsAV1BandFromTheLeScan() throws Exception {
        BandHost host = new BandHost();
        host.signIn("手环主人");
        V1Band band = new V1Band("C0:30:00:00:00:03");
        host.bringInRange(band);

        Activity hub = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        hub.findViewById(R.id.band_v1_layout).performClick();
        Intent scanIntent = host.awaitStarted(DeviceScanActivity_.class);
        assertEquals(3, scanIntent.getIntExtra("type", 0));
        host.runStartedServices();
        Activity scan = Robolectric.buildActivity(DeviceScanActivity_.class, scanIntent).setup().get();

        host.advertise(band);
        final RecyclerView list = (RecyclerView) scan.findViewById(R.id.device_list_layout);
        BandHost.await("the band in the list", () -> BandHost.findText(list, band.address) != null);
        BandHost.clickText(list, band.address);

        Intent result = host.awaitStarted(DostylePairResultActivity_.class);
        assertTrue(result.getBooleanExtra("result", false));
        assertEquals(band.address, AppConfig.getInstance().getDeviceAddress());
        assertTrue(AppConfig.getInstance().isDeviceConnected());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aBandThatNeverAnswersEndsInThePairFailure() throws Exception {
        BandHost host = new BandHost();
        host.signIn("手环主人");
        Activity hub = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        hub.findViewById(R.id.band_v1_layout).performClick();
        Intent scanIntent = host.awaitStarted(DeviceScanActivity_.class);
        Activity scan = Robolectric.buildActivity(DeviceScanActivity_.class, scanIntent).setup().get();

        // no band in range: the 10 s scan runs out
        BandHost.idleFor(11000);
        Intent result = host.awaitStarted(DostylePairResultActivity_.class);
        assertEquals(false, result.getBooleanExtra("result", true));
        assertEquals(false, AppConfig.getInstance().isDeviceBound());
        Activity failed = Robolectric.buildActivity(DostylePairResultActivity_.class, result).setup().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.connect_faild_reconnect).getVisibility());
        assertTrue(scan.isFinishing());
    }
}
