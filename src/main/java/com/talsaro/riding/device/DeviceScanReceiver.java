package com.talsaro.riding.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.DostylePairResultActivity_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.device.adapter.DeviceListAdapter;

class DeviceScanReceiver extends BroadcastReceiver {

    final DeviceScanActivity activity;

    DeviceScanReceiver(DeviceScanActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !activity.foundAddresses.containsKey(device.getAddress())) {
                activity.foundAddresses.put(device.getAddress(), "classic");
                DeviceListAdapter.DeviceItem item = new DeviceListAdapter.DeviceItem();
                item.device = device;
                item.connectionType = 2; // classic
                item.deviceType = 2; // run device
                Message msg = new Message();
                msg.obj = item;
                // message 1: new device found
                msg.what = 1;
                activity.handler.sendMessage(msg);
            }
        } else if (DeviceScanActivity.BAND_TO_CONNECT_ACTION.equals(action)) {
            // the user picked a band: bind it and wait for the band service to connect
            activity.handler.removeMessages(2);
            activity.stopLeScan();
            activity.busy = true;
            AppConfig.getInstance().setDeviceAddress(intent.getStringExtra("address"));
            AppConfig.getInstance().setDeviceBound(true);
            activity.sendBroadcast(new Intent("ACTION_ADDRESS_BINDED"));
            activity.showProgress(activity.getString(R.string.jd_dostyle_connect) + "...");
        } else if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            if (activity.busy) {
                activity.busy = false;
                activity.hideProgress();
                Intent result = new Intent(activity.getApplicationContext(), DostylePairResultActivity_.class);
                result.putExtra("type", activity.scanType);
                result.putExtra("result", true);
                activity.startActivity(result);
                activity.finish();
            }
        } else if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            if (activity.busy) {
                activity.busy = false;
                activity.hideProgress();
                activity.showPairFailure();
            }
        } else if ("com.talsaro.sport.bluetooth.le.restart".equals(action)) {
            SportsDialog dialog = new SportsDialog(activity);
            dialog.show();
            dialog.hideTitle();
            dialog.setMessage(activity.getString(R.string.jd_device_restart_tip));
            dialog.hideLeftButton();
            dialog.setRightButtonText("OK");
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.deviceAdapter.setScanState(1);
        }
    }
}
