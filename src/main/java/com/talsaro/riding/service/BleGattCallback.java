package com.talsaro.riding.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.talsaro.riding.bracelet.ble.BleCommandHandler;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;

@SuppressLint("NewApi")
class BleGattCallback extends BluetoothGattCallback {
    final BLEService service;

    BleGattCallback(BLEService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.broadcastUpdate(BLEService.ACTION_GATT_CONNECTED);
            YDLog.info(BLEService.TAG, "Connected to GATT server, discovering services:" + gatt.discoverServices());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            YDLog.info(BLEService.TAG, "Disconnected from GATT server.");
            AppConfig.getInstance().setDeviceConnected(false);
            service.broadcastUpdate(BLEService.ACTION_GATT_DISCONNECTED);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService bandService = gatt.getService(BleCommandHandler.uuid);
        if (status != BluetoothGatt.GATT_SUCCESS || bandService == null) {
            YDLog.warn(BLEService.TAG, "onServicesDiscovered received: " + status);
            return;
        }
        BluetoothGattCharacteristic notify = bandService.getCharacteristic(BLEService.UUID_NOTIFY);
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(BLEService.UUID_CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        HandlerManager.getInstance().getHandler().attach(bandService.getCharacteristic(BLEService.UUID_WRITE), service);
        AppConfig.getInstance().setDeviceConnected(true);
        service.broadcastUpdate(BLEService.ACTION_GATT_SERVICES_DISCOVERED);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            HandlerManager.getInstance().getHandler().onNotify(BLEService.ACTION_DATA_AVAILABLE, characteristic);
        } catch (Throwable t) {
            // 校验不过的包由命令处理器抛出，丢掉即可
            YDLog.warn(BLEService.TAG, "bad packet from the band: " + t);
        }
    }
}
