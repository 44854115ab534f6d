/*
 * Bluetooth LE pairing screen. When its views are ready it clears any saved bound device,
 * broadcasts a disconnect and begins an LE scan with the callback created in onCreate. Scanning
 * stops in onPause and restarts in onResume, guarded by the scanning flag. bindDevice stores the
 * chosen address, marks it bound, broadcasts that and shows a loading dialog. GattStateReceiver
 * then waits for GATT broadcasts and opens DostylePairResultActivity_ with result true on service
 * discovery or false on disconnect, finishing this screen either way. Methods marked @Background
 * or @UiThread are moved to their threads when run through DostyleConnectActivity_.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.domain.BlueObjce;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NewApi")
@EActivity(R.layout.dostyle_layout)
public class DostyleConnectActivity extends ActivityBase {

	@ViewById(R.id.connect_listview_head_line)
	protected View headLine;
	@ViewById(R.id.connect_listview_foot_line)
	protected View footLine;
	@ViewById(R.id.connect_listview)
	protected ListView deviceListView;
	@ViewById(R.id.connect_text)
	protected TextView statusText;

	/**
	 * startScan sets this to true and onPause sets it to false; it keeps repeated startScan calls
	 * from starting a second scan.
	 */
	boolean scanning;
	/**
	 * Time the latest scan started, in milliseconds since the epoch.
	 */
	long scanStartTime;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * List handed to each new adapter built in refreshDeviceList.
	 */
	ArrayList<BlueObjce> devices = new ArrayList<BlueObjce>();
	DeviceListAdapter adapter;
	BluetoothAdapter.LeScanCallback scanCallback = null;
	HashMap<String, String> deviceNames = new HashMap<String, String>();
	/**
	 * Points at the latest activity whose views were set up; this class assigns it and never
	 * clears it.
	 */
	public static DostyleConnectActivity instance = null;
	private LoadingDialog loadingDialog;
	private static final long SCAN_TIMEOUT_MS = 10000;
	private GattStateReceiver gattReceiver;

	@AfterViews
	public void setupViews() {
		instance = this;

		// Runs off the UI thread and ends by calling startScan, so a scan begins once the old
		// binding is cleared.
		disconnectDevice();
		deviceListView.setOnItemClickListener(new DostyleConnectItemClickListener(this));
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// Without an adapter the screen closes at once and no receiver is registered, which
		// onDestroy accounts for.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, getString(R.string.jd_ble_not_support_tips),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			gattReceiver = new GattStateReceiver();
			IntentFilter intent = new IntentFilter();
			intent.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			intent.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED");
			intent.addAction("com.talsaro.sport.bluetooth.le.restart");
			// The receiver stays registered until onDestroy; its onReceive runs on the main
			// thread.
			registerReceiver(gattReceiver, intent);
		}
	}

	@Background
	public void disconnectDevice() {
		// Clearing the stored binding before scanning means no device stays bound unless
		// bindDevice is reached again.
		AppConfig.getInstance().setDeviceBound(false);
		AppConfig.getInstance().setDeviceAddress("");
		AppConfig.getInstance().clearDeviceInfo();
		sendBroadcast(new Intent("action_device_disconnect"));
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the receiver is only registered when a Bluetooth adapter was found
		if (gattReceiver != null) {
			unregisterReceiver(gattReceiver);
		}
	}

	/**
	 * Reports failure to DostylePairResultActivity_ with extras type 1 and result false, then
	 * finishes so Back does not return here.
	 */
	public void showPairFailed() {
		hideProgress();
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.setClass(getApplicationContext(),
				DostylePairResultActivity_.class);
		intent.putExtra("result", false);
		startActivity(intent);
		finish();
	}

	@Background
	public void bindDevice(BlueObjce d, boolean isJDBand) {
		// The address is saved before the bound flag and the broadcast, so listeners reading
		// AppConfig on ACTION_ADDRESS_BINDED see the new address.
		AppConfig.getInstance().setDeviceAddress(d.getAddress());
		AppConfig.getInstance().setDeviceBound(true);

		Intent intent = new Intent();
		intent.setAction("ACTION_ADDRESS_BINDED");
		sendBroadcast(intent);
		// The dialog stays up until a GATT broadcast reaches GattStateReceiver, whose handlers
		// hide it.
		showProgress();
	}

	@UiThread
	public void showProgress() {
		// Built once and reused on later calls.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getString(R.string.jd_dostyle_connect) + "...");
		}
		loadingDialog.show();
	}

	@UiThread
	public void hideProgress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@UiThread
	public void startScan() {
		// A scan already running is left alone; onPause clears the flag so the next onResume can
		// start a new one.
		if (scanning) {
			return;
		}
		scanStartTime = System.currentTimeMillis();
		scanning = true;
		// If the adapter is still null here it is fetched on demand. If it is still null after
		// that, no scan starts, yet scanning stays true.
		if (bluetoothAdapter != null) {
			try {
				// Failures from startLeScan are printed and otherwise ignored, and scanning
				// remains true.
				bluetoothAdapter.startLeScan(scanCallback);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} else {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null) {
				try {
					bluetoothAdapter.startLeScan(scanCallback);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	class GattStateReceiver extends BroadcastReceiver {
		/**
		 * Gives code that holds this receiver a reference to the outer activity, such as the
		 * dialog listener created below.
		 */
		final DostyleConnectActivity activity = DostyleConnectActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The disconnect and discovery branches exclude each other, but the restart check
			// below is separate and is tested for every broadcast.
			if (intent.getAction().equalsIgnoreCase(
					"com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
				showPairFailed();
			} else if (intent.getAction().equalsIgnoreCase(
					"com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
				hideProgress();
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(),
						DostylePairResultActivity_.class);
				intent2.putExtra("result", true);
				startActivity(intent2);
				finish();
			}
			if ("com.talsaro.sport.bluetooth.le.restart".equalsIgnoreCase(intent
					.getAction())) {
				SportsDialog dialog = new SportsDialog(DostyleConnectActivity.this);
				dialog.show();
				dialog.hideTitle();
				dialog.setMessage(DostyleConnectActivity.this.getString(R.string.jd_device_restart_tip));
				dialog.hideLeftButton();
				dialog.setRightButtonText("OK");
				// The listener is given this receiver, not the activity.
				dialog.setClickListener(new DostyleConnectDialogListener(this));
			}
		}
	}

	@UiThread
	public void refreshDeviceList() {
		// A fresh adapter is built on every refresh instead of notifying the old one.
		adapter = new DeviceListAdapter(this);
		adapter.setDevices(devices);
		deviceListView.setAdapter(adapter);
		// With an empty list the status text and divider lines keep their current state; nothing
		// here hides them again.
		if (devices.size() > 0) {
			statusText.setText(getString(R.string.jd_scan_connect_ble_tips));
			headLine.setVisibility(View.VISIBLE);
			footLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startScan();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before the subclass sets the layout and runs setupViews, so it already
		// exists when the first scan starts.
		scanCallback = new DostyleConnectScanCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before stopping, so a later startScan is not blocked even if stopLeScan throws.
		scanning = false;
		if (bluetoothAdapter != null) {
			try {
				bluetoothAdapter.stopLeScan(scanCallback);
			} catch (Throwable t) {
			}
		}
	}
}
