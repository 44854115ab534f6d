/*
 * Lists nearby Bluetooth devices so the user can pick one to connect. The "type" extra selects the
 * mode: 3 runs a BLE scan whose results come through DeviceScanLeCallback and are posted to the
 * handler as message 1, and 2 runs classic discovery. Message 2, posted ten seconds after a BLE
 * scan starts, stops the scan and reports a pairing failure. DeviceScanPageListener lets the list
 * stop or restart scanning. The helper classes share the handler, adapter and foundAddresses, so
 * startScan needs initViews to have built the adapter first.
 */
package com.talsaro.riding.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.DostylePairResultActivity_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.device.adapter.DeviceListAdapter;
import com.talsaro.riding.person.BaseActivity;

import java.util.HashMap;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.device_scan_layout)
public class DeviceScanActivity extends BaseActivity {

    /**
     * Custom broadcast action that is added to the scan receiver's filter alongside the discovery
     * and GATT actions.
     */
    public static String BAND_TO_CONNECT_ACTION = "BAND_TO_CONNECT";
    @ViewById(R.id.device_list_layout)
    protected RecyclerView deviceList;

    DeviceListAdapter deviceAdapter;

    /**
     * Ten seconds, used both for the BLE timeout message and for the classic-discovery timeout
     * task.
     */
    private static final long scanTimeout = 10 * 1000;

    BluetoothAdapter bluetoothAdapter;
    private Set<BluetoothDevice> bondedDevices;
    private long scanStartTime;

    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult restarts the scan when
     * the answer is RESULT_OK.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 2;

    private LoadingDialog progressDialog;

    /**
     * Addresses already listed in this scan. DeviceScanLeCallback uses it to post each device only
     * once, and startScan clears it so a rescan lists devices again.
     */
    HashMap<String, String> foundAddresses = new HashMap<>();

    /**
     * Only created when scanType is 3. It stays null otherwise, and stopLeScan then does nothing.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    /**
     * 3 ble scan, 2 pair scan
     */
    int scanType = -1;
    boolean busy = false;


    /**
     * Returns true when Bluetooth is on or the device has no adapter. Otherwise it shows a
     * one-button dialog whose OK opens the system enable prompt through ScanEnableListener, and it
     * returns false without waiting for the answer.
     */
    public boolean ensureBluetoothEnabled(int requestCode) {
        boolean enabled = true;
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null && !ba.isEnabled()) {
            enabled = false;
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.hideTitle();
            // The message names the run device in classic-discovery mode and the band for any
            // other scanType.
            if (scanType == 2) {
                dialog.setMessage(String.format(getString(R.string.open_ble_next), getString(R.string.open_ble_next_run_type)));
            } else {
                dialog.setMessage(String.format(getString(R.string.open_ble_next), getString(R.string.open_ble_next_band)));
            }
            dialog.hideLeftButton();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightButtonText(getString(R.string.common_info_ok));
            dialog.setClickListener(new ScanEnableListener(this, requestCode));
        }
        return enabled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                // Only an accepted prompt restarts scanning; a refusal does nothing here.
                if (resultCode == Activity.RESULT_OK) {
                    startScan();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @AfterViews
    @SuppressLint("NewApi")
    public void initViews() {
        setTitle("硬件接入");
        // init data
        scanType = getIntent().getIntExtra("type", -1);
        // Its result is not checked, so the list, the receiver and startScan below are set up
        // whether or not Bluetooth is on.
        ensureBluetoothEnabled(REQUEST_ENABLE_BLUETOOTH);

        // init List
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before startScan, which clears it and sets its hint.
        deviceAdapter = new DeviceListAdapter(this);
        deviceList.setAdapter(deviceAdapter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (scanType == 3) {
            try {
                leScanCallback = new DeviceScanLeCallback(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction(BAND_TO_CONNECT_ACTION);
        filter.addAction("com.talsaro.sport.bluetooth.le.restart");
        // Registered before scanning starts; onDestroy unregisters it.
        registerReceiver(scanReceiver, filter);

        // start scan
        startScan();
        deviceAdapter.setDeviceListListener(new DeviceScanPageListener(this));
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so device-found and timeout
     * messages update the adapter on that thread.
     */
    Handler handler = new DeviceScanHandler(this);

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Drops a pending BLE timeout so that showPairFailure cannot run after the activity is
        // gone.
        handler.removeMessages(2);
        deviceAdapter.clearDevices();
        unregisterReceiver(scanReceiver);
        stopLeScan();
        foundAddresses.clear();
        leScanCallback = null;
        bluetoothAdapter = null;
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void stopLeScan() {
        // Either one may be null: the adapter after onDestroy, and the callback whenever scanType
        // is not 3.
        if (bluetoothAdapter != null && leScanCallback != null) {
            try {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats the scan as failed. It forgets any stored bound device in AppConfig, opens the
     * pairing result screen with result false, and closes this activity.
     */
    public void showPairFailure() {
        handler.removeMessages(2);
        stopLeScan();
        AppConfig.getInstance().setDeviceBound(false);
        AppConfig.getInstance().setDeviceAddress("");
        AppConfig.getInstance().clearDeviceInfo();
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.setClass(getApplicationContext(), DostylePairResultActivity_.class);
        intent.putExtra("result", false);
        startActivity(intent);
        finish();
    }

    /**
     * Reuses one LoadingDialog, so repeated calls only change its message. The user cannot dismiss
     * it; only hideProgress can.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(DeviceScanActivity.this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Resets the list and the dedupe map, then starts the scan for the current mode. A BLE scan
     * gets the timeout message that ends in showPairFailure, while classic discovery gets
     * DeviceScanTimeoutTask, which only changes the list's scan state.
     */
    @SuppressLint("NewApi")
    final void startScan() {
        // message 2 is the BLE scan timeout
        handler.removeMessages(2);
        scanStartTime = System.currentTimeMillis();
        deviceAdapter.setScanState(0);
        deviceAdapter.clearDevices();
        foundAddresses.clear();
        deviceAdapter.setHint("正在查找可连接的设备");
        if (scanType == 3) {
            // Any earlier BLE scan is stopped first, so the callback is not left running from a
            // previous scan.
            stopLeScan();
            try {
                bluetoothAdapter.startLeScan(leScanCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(2, scanTimeout);
        } else if (scanType == 2) {
            // run device
            bondedDevices = bluetoothAdapter.getBondedDevices();
            // A discovery already in progress is cancelled so that startDiscovery begins a fresh
            // run.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // start a new discovery
            bluetoothAdapter.startDiscovery();
            scheduleScanTimeout();
        }
    }

    private void scheduleScanTimeout() {
        handler.postDelayed(new DeviceScanTimeoutTask(this), scanTimeout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key. Every other key returns false without
        // reaching the superclass handler.
        boolean val = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                val = false;
                break;

        }
        return val;
    }

    /**
     * Created at construction with a reference to this activity; initViews registers it and
     * onDestroy unregisters it.
     */
    private final BroadcastReceiver scanReceiver = new DeviceScanReceiver(this);

}
