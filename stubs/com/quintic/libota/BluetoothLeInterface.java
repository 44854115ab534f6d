// Stand-in for the Quintic OTA library: the band's GATT connection and its OTA service, whose characteristic that
// takes writes carries the firmware's packets and whose notifying characteristics carry the band's answers.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public abstract class BluetoothLeInterface {

    boolean otaServiceFound;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic packetCharacteristic;

    public boolean bleInterfaceInit(BluetoothGatt gatt) {
        this.gatt = gatt;
        packetCharacteristic = null;
        BluetoothGattService service = gatt == null ? null : gatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE);
        if (service != null) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    gatt.setCharacteristicNotification(characteristic, true);
                }
                if (packetCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    packetCharacteristic = characteristic;
                }
            }
        }
        otaServiceFound = service != null;
        return otaServiceFound;
    }
}
