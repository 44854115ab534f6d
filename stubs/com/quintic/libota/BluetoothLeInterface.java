// Stand-in for the Quintic OTA library: the bracelet's GATT connection, checked for the OTA service.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;

public abstract class BluetoothLeInterface {

    boolean otaServiceFound;

    public boolean bleInterfaceInit(BluetoothGatt gatt) {
        otaServiceFound = gatt != null && gatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE) != null;
        return otaServiceFound;
    }
}
