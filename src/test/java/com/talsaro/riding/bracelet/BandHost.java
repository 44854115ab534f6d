package com.talsaro.riding.bracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.service.BLEService;
import com.talsaro.riding.register.AccountStandIn;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import standin.device.GattPeer;

/**
 * The host's part in the band jobs, done as Android and the world would: Bluetooth on, a device (a stand-in of
 * standin.device) in range, advertising to LE scans, found by discovery and accepting GATT connections; the band
 * services that the app starts run, and BLEService can be bound. Each test starts from a new app process: the last
 * test's background work is over and the band singletons that a process keeps are dropped. Also: a user signed in on the servers' stand-in, and waiting for the
 * app's background work.
 */
final class BandHost {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);

    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    BandHost() throws InterruptedException {
        // the last test's process is gone, and its background work (and what it posted) with it
        BackgroundExecutor.cancelAll("delay", true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        for (int i = 0; i < 750; i++) {
            ShadowLooper.idleMainLooper();
            if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(20);
        }
        ReflectionHelpers.setField(HandlerManager.getInstance(), "handler", null);
        ReflectionHelpers.setStaticField(AlarmDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(StepDatabase.class, "instance", null);
        StepDatabase.init(app);
        shadowOf(adapter).setEnabled(true);
        BLEService bleService = Robolectric.buildService(BLEService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                bleService.onBind(new Intent(app, BLEService.class)));
    }

    /** The device is switched on nearby: connections to its address reach it. */
    BluetoothDevice bringInRange(final GattPeer peer) {
        BluetoothDevice device = adapter.getRemoteDevice(peer.address);
        shadowOf(device).setName(peer.name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.setGattCallback(peer.link(gatt, shadowGatt.getGattCallback()));
            for (BluetoothGattService service : peer.services()) {
                shadowGatt.addDiscoverableService(service);
            }
            shadowGatt.allowCharacteristicNotification(peer.notifyCharacteristic());
        });
        return device;
    }

    /** The device's advertisement reaches the app's running LE scans. */
    void advertise(GattPeer peer) {
        BluetoothDevice device = adapter.getRemoteDevice(peer.address);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -55, new byte[0]);
        }
    }

    /** A classic discovery finds the device. */
    void discover(GattPeer peer) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(peer.address));
        app.sendBroadcast(found);
    }

    /** Runs the services that the app started, as Android would. */
    void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** A new user registered on the stand-in and signed in, as the app stores a login answer. */
    int signIn(String nick) throws Exception {
        String phone = "138" + String.format("%08d", phones.incrementAndGet() % 100000000L);
        JsonObject user = post("http://api.sport.example/sport/register", "phone", phone, "passwd", "secret1",
                "nick", nick, "sex", "0", "device_id", "robolectric");
        int userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        AppConfig.getInstance().setNick(nick);
        return userId;
    }

    /** A form POST to the servers' stand-in, answered as JSON. */
    static JsonObject post(String url, String... namesAndValues) throws Exception {
        return AccountStandIn.post(url, namesAndValues);
    }

    /** Runs the main looper until the condition holds (background work posts back to it); fails after 20 s. */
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

    /** The Activity of that class that the app started next, once it has; fails after 20 s. */
    Intent awaitStarted(final Class<?> type) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(type.getSimpleName(), () -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Lets that much time pass on the main looper's clock. */
    static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The first visible TextView under root showing that text, or null. */
    static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text as a user would: the nearest view holding it that takes clicks. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" on the screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
