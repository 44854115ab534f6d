/*
 * Stand-in for a Bluetooth LE device (the wristbands, the treadmill), which can't be had: the device's side of one
 * GATT connection that the app opened. The host links it to the connection (under Robolectric: the shadow
 * BluetoothGatt's callback becomes this peer, its discoverable services are the peer's services); the peer then
 * accepts the connection, passes the framework's callbacks on to the app's callback, reads each command the app
 * writes and answers with notifications of at most 20 bytes, delivered on the main looper as the radio would.
 */
package standin.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class GattPeer extends BluetoothGattCallback {

    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MTU_PAYLOAD = 20;

    public final String address;
    public final String name;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /** every command the app wrote, as written */
    private final List<byte[]> commands = new ArrayList<byte[]>();

    /** A device with one service; notify and write may be the same characteristic. */
    GattPeer(String address, String name, UUID serviceUuid, UUID notifyUuid, UUID writeUuid) {
        this.address = address;
        this.name = name;
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        notifyCharacteristic = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | (notifyUuid.equals(writeUuid)
                        ? BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE : 0),
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        if (notifyUuid.equals(writeUuid)) {
            writeCharacteristic = notifyCharacteristic;
        } else {
            writeCharacteristic = new BluetoothGattCharacteristic(writeUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(writeCharacteristic);
        }
    }

    /** The device's GATT table, as service discovery finds it. */
    public List<BluetoothGattService> services() {
        return Collections.unmodifiableList(services);
    }

    /** One more service of the device, its characteristics to be added. */
    BluetoothGattService addService(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    public BluetoothGattCharacteristic notifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * The app opened a connection to this device: from now on the framework's callbacks come here and go on to the
     * app's callback. The device accepts the connection.
     */
    public BluetoothGattCallback link(final BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        radio.post(new Runnable() {
            @Override
            public void run() {
                gatt.connect();
            }
        });
        return this;
    }

    /** The commands the app has written so far. */
    public synchronized List<byte[]> commands() {
        return new ArrayList<byte[]>(commands);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicWrite(gatt, characteristic, status);
        if (characteristic.getUuid().equals(writeCharacteristic.getUuid()) && characteristic.getValue() != null) {
            byte[] command = characteristic.getValue().clone();
            synchronized (this) {
                commands.add(command);
            }
            onCommand(command);
        } else if (characteristic.getValue() != null) {
            onWrite(characteristic.getUuid(), characteristic.getValue().clone());
        }
    }

    /** One command the app wrote. */
    abstract void onCommand(byte[] command);

    /** What the app wrote to another of the device's characteristics. */
    void onWrite(UUID characteristic, byte[] value) {
    }

    /** The device restarts after that many milliseconds: the app's connection drops. */
    void restart(long delayMillis) {
        final BluetoothGatt link = gatt;
        radio.postDelayed(new Runnable() {
            @Override
            public void run() {
                link.disconnect();
            }
        }, delayMillis);
    }

    /** Sends one frame to the app, split into notifications as the link carries them. */
    void send(byte[] frame) {
        send(notifyCharacteristic, frame);
    }

    /** Sends one frame to the app as notifications of that characteristic. */
    void send(final BluetoothGattCharacteristic characteristic, byte[] frame) {
        for (int start = 0; start < frame.length; start += MTU_PAYLOAD) {
            final byte[] chunk = new byte[Math.min(MTU_PAYLOAD, frame.length - start)];
            System.arraycopy(frame, start, chunk, 0, chunk.length);
            radio.post(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(chunk);
                    app.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }
    }
}
