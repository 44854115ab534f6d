/*
 * Receives GATT events for the OTA update and turns them into state changes on the owning
 * activity. A connection starts service discovery and the OTA wait. Successful discovery leads to
 * checkOtaService, and write completions and notifications feed the ota object. A disconnect or a
 * failed write sets isConnecting, which ends the polling loop in OtaProgressRunnable.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.talsaro.riding.common.YDLog;

class DeviceGattCallback extends BluetoothGattCallback {
    final DeviceControlActivity owner;

    DeviceGattCallback(DeviceControlActivity activity) {
        super();
        owner = activity;
    }

    @Override
    // 0 -> 设备已断开
    // 2 -> 设备已连接
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Attempts to discover services after successful connection.
            owner.updateFinished = true;
           	// discoverServices is called on the activity's static bluetoothGatt, not on the gatt
           	// argument, and only from inside this log message. Removing the log line therefore
           	// also removes discovery.
           	YDLog.debug(DeviceControlActivity.TAG, "Connected to GATT server and attempting to start service discovery:" + DeviceControlActivity.bluetoothGatt.discoverServices());
            owner.waitAndStartOta();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        	owner.updateFinished = false;
        	owner.ota.otaStop();
        	// Setting isConnecting stops the OTA progress polling before the connection is closed.
        	owner.isConnecting = true;
            YDLog.debug(DeviceControlActivity.TAG, "disconnected callback");
            owner.closeGatt();
        }
    }

    // 0 -> 发现服务成功
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            owner.checkOtaService();
        } else {
        	YDLog.warn(DeviceControlActivity.TAG, "onServicesDiscovered received: " + status);
        }
    }

    // Result of a write operation
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	    if (status == BluetoothGatt.GATT_SUCCESS) {
	    	owner.ota.notifyWriteDataCompleted();
	    } else {
	    	String message = "Gatt write fail,errCode:" + String.valueOf(status);
	    	// UpdateProgressHandler shows message type 2 with key ERROR_CODE as an update failure.
	    	owner.sendStringMessage(2, "ERROR_CODE" , message );
	    	owner.isConnecting =true;
	    }
	}

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    	byte[] thisValue = characteristic.getValue();
        // Raw notification bytes go to the OTA library unparsed.
        owner.ota.otaGetResult(thisValue);
    }
}
