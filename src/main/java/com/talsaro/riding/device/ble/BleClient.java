package com.talsaro.riding.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talsaro.riding.common.YDLog;

import java.util.UUID;

/**
 * 跑步设备（跑步机）的 BLE 连接。数据包以 0xF8 开头，第二个字节是类型：1 机型，2 跑步数据。
 * 收到的数据在主线程交给 BleDataListener。
 */
@SuppressLint("NewApi")
public class BleClient {
    static final String TAG = BleClient.class.getSimpleName();

    // 串口透传服务：一个特征，既写也通知
    static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID UUID_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    static final byte HEAD = (byte) 0xF8;
    static final byte TYPE_MODEL = 0x01;
    static final byte TYPE_RUN_DATA = 0x02;

    public interface BleDataListener {
        void onDataReceived(byte[] data, String dataStr);
    }

    public interface BleStateListener {
        void onCompleted();
    }

    private final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGattCharacteristic dataCharacteristic;
    boolean connected = false;
    BleDataListener dataListener;
    BleStateListener stateListener;

    public BleClient(Context context) {
        this.context = context;
    }

    public void setDataListener(BleDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setStateListener(BleStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, new BleClientGattCallback(this));
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 问跑步机要一次当前的跑步数据
     */
    public void requestData() {
        write(TYPE_RUN_DATA);
    }

    void write(byte type) {
        if (connected) {
            dataCharacteristic.setValue(new byte[]{HEAD, type});
            YDLog.debug(TAG, "write " + type + ":" + gatt.writeCharacteristic(dataCharacteristic));
        }
    }

    public void close() {
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }
}
