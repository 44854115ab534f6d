package com.talsaro.riding.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.device.Treadmill;

/** Job 4: a run device (a treadmill) found by the hub's scan, and its live figures. */
@RunWith(RobolectricTestRunner.class)
public class RunDeviceTest {

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTreadmillsFigures() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final Treadmill treadmill = new Treadmill("D0:20:00:00:00:02", "YD-T1", 0x0203);
        treadmill.run(600, 1850, 95, 120);
        shadowOf(adapter.getRemoteDevice(treadmill.address)).setName(treadmill.name);
        shadowOf(adapter.getRemoteDevice(treadmill.address)).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.setGattCallback(treadmill.link(gatt, shadowGatt.getGattCallback()));
            for (BluetoothGattService service : treadmill.services()) {
                shadowGatt.addDiscoverableService(service);
            }
            shadowGatt.allowCharacteristicNotification(treadmill.notifyCharacteristic());
        });

        Activity hub = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        hub.findViewById(R.id.device_but_run_net).performClick();
        Intent scanIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(DeviceScanActivity_.class.getName(), scanIntent.getComponent().getClassName());
        assertEquals(2, scanIntent.getIntExtra("type", 0));
        Activity scan = Robolectric.buildActivity(DeviceScanActivity_.class, scanIntent).setup().get();

        // the discovery finds the treadmill
        Intent found = new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND);
        found.putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(treadmill.address));
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        final RecyclerView list = (RecyclerView) scan.findViewById(R.id.device_list_layout);
        await("the treadmill in the list", () -> findText(list, "YD-T1") != null);
        android.view.View row = findText(list, "YD-T1");
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Intent runIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceRunActivity.class.getName(), runIntent.getComponent().getClassName());

        final DeviceRunActivity run = Robolectric.buildActivity(DeviceRunActivity.class, runIntent).setup().get();
        await("the model", () -> "515".equals(run.tanRightButton));
        // after the first second's request: 10:00 run, 1.85 km
        await("the figures", () -> "1.85".equals(text(run, R.id.device_tx_all_distance)));
        assertEquals("10:00", text(run, R.id.device_tx_all_time));
        assertEquals("5'24''", text(run, R.id.device_tx_pace));
    }

    static TextView findText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
