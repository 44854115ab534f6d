package com.talsaro.riding.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

@SuppressLint("NewApi")
class BleClientGattCallback extends BluetoothGattCallback {
    final BleClient client;

    BleClientGattCallback(BleClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            client.connected = false;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(BleClient.UUID_SERVICE);
        if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
            return;
        }
        client.dataCharacteristic = service.getCharacteristic(BleClient.UUID_DATA);
        gatt.setCharacteristicNotification(client.dataCharacteristic, true);
        BluetoothGattDescriptor descriptor = client.dataCharacteristic.getDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        client.connected = true;
        client.write(BleClient.TYPE_MODEL);
        client.mainHandler.post(new BleClientStateRunnable(client));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 1 && data[0] == BleClient.HEAD) {
            client.mainHandler.post(new BleClientDataRunnable(client, data.clone()));
        }
    }
}
