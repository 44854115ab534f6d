package com.talsaro.riding.bracelet.dostyle;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.ble.BleCommandHandler;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.service.BLEService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 手环首页：每天的步数、睡眠，同步与设置的入口
 */
@EActivity
public class BraceletMain extends BaseActivity {
	private static final int MENU_SYNC = 1;
	private static final int MENU_SETTING = 2;

	public static Context context = null;

	// 重连倒计时（秒），见 BleReconnectTimerTask
	int reconnectCount = 0;
	Timer reconnectTimer = null;
	boolean reconnecting = false;
	// 连上手环后自动同步一次
	boolean syncRequested = true;
	// 首页的视图，同步进度也显示在这里
	BraceletMainView progressDialog = null;
	// 三代手环：还没取的天号
	List<Integer> dayIndexes = new ArrayList<Integer>();
	int currentDayIndex = 0;
	BraceletMainCallback distributionCallback = null;
	private BandStateReceiver stateReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTitle(getString(R.string.jd_dostyle_device));
		setRightButtonImage(android.R.drawable.ic_menu_more);

		progressDialog = BraceletMainViewImpl.create(this);
		distributionCallback = new BraceletMainCallback(this);
		progressDialog.setNextDistributionListener(distributionCallback);
		((ViewGroup) findViewById(R.id.container)).addView(progressDialog);

		stateReceiver = new BandStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED");
		filter.addAction(BLEService.ACTION_DATA_AVAILABLE);
		filter.addAction("action_reconnect_device");
		registerReceiver(stateReceiver, filter);

		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			SportsDialog dialog = new SportsDialog(this);
			dialog.show();
			dialog.hideTitle();
			dialog.setMessage(String.format(getString(R.string.open_ble_next), getString(R.string.open_ble_next_band)));
			dialog.setLeftButtonText(getString(R.string.common_info_cancl));
			dialog.setRightButtonText(getString(R.string.common_info_ok));
			dialog.setClickListener(new BluetoothEnableListener(this));
		} else if (AppConfig.getInstance().getDeviceType() == 3 && AppConfig.getInstance().getBoolean("bracelet_red_tips", true)) {
			showRedTips();
		}
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		stop();
		context = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			load();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRightButtonClick() {
		PopupMenu popup = new PopupMenu(this, rightButton);
		popup.getMenu().add(0, MENU_SYNC, 0, R.string.bracelet_menu_sync);
		popup.getMenu().add(0, MENU_SETTING, 1, R.string.bracelet_menu_setting);
		popup.setOnMenuItemClickListener(new MenuCallback(this));
		popup.show();
	}

	private void showRedTips() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.red_tips_layout);
		dialog.findViewById(R.id.red_tips_ok).setOnClickListener(new RedTipsDismissListener(this, dialog));
		dialog.findViewById(R.id.red_tips_close).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * 手环已经连着就当刚连上；绑定了却没连上时，请手环服务去连
	 */
	@Background
	public void load() {
		if (AppConfig.getInstance().isDeviceConnected()) {
			onConnected();
			return;
		}
		if (AppConfig.getInstance().isDeviceBound()) {
			sendBroadcast(new Intent("ACTION_ADDRESS_BINDED"));
		}
		refresh();
	}

	@UiThread
	public void refresh() {
		if (AppConfig.getInstance().isDeviceConnected()) {
			progressDialog.hideGuide();
		} else {
			progressDialog.refreshGuide();
		}
		progressDialog.resumeFootprint();
	}

	/**
	 * 手环刚连上，稍等再同步
	 */
	@Background
	public void sync() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		progressDialog.prepareSync();
	}

	@Background
	public void stop() {
		if (AppConfig.getInstance().isDeviceConnected()) {
			BraceletManager.getInstance().stopSync();
		}
	}

	/**
	 * 断开重连，并开始 50 秒的倒计时
	 */
	@Background
	public void startReconnect() {
		if (reconnecting) {
			return;
		}
		reconnecting = true;
		reconnectCount = 0;
		progressDialog.reconnectDevice();
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new BleReconnectTimerTask(this, true), 0, 1000);
	}

	final void onConnected() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		reconnecting = false;
		reconnectCount = 0;
		refresh();
		if (syncRequested) {
			syncRequested = false;
			sync();
		}
	}

	class BandStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				onConnected();
			} else if ("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				refresh();
				progressDialog.showNotConnected();
			} else if ("action_reconnect_device".equals(action)) {
				startReconnect();
			} else if (BleCommandHandler.TYPE_DATA_DISTRIBUTION.equals(intent.getStringExtra("type"))) {
				// 三代手环：按天号一天一天地取
				dayIndexes.clear();
				dayIndexes.addAll(intent.getIntegerArrayListExtra("distribution"));
				new BraceletModeUpdater(distributionCallback).run();
			} else if (BleCommandHandler.TYPE_SYNC_DATA_NULL.equals(intent.getStringExtra("type"))) {
				progressDialog.hideLoadDevice();
				Toast.makeText(BraceletMain.this, R.string.bracelet_sync_null_data_tips, Toast.LENGTH_SHORT).show();
			} else if (BleCommandHandler.TYPE_REALTIME_STEP.equals(intent.getStringExtra("type"))) {
				progressDialog.handleIntent(intent);
			}
		}
	}

	static class MenuCallback implements PopupMenu.OnMenuItemClickListener {
		final BraceletMain outer;

		MenuCallback(BraceletMain outer) {
			this.outer = outer;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == MENU_SYNC && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				SportsDialog dialog = new SportsDialog(outer);
				dialog.show();
				dialog.hideTitle();
				dialog.setMessage(String.format(outer.getString(R.string.open_ble_next), outer.getString(R.string.open_ble_next_band)));
				dialog.setLeftButtonText(outer.getString(R.string.common_info_cancl));
				dialog.setRightButtonText(outer.getString(R.string.common_info_ok));
				dialog.setClickListener(new BluetoothSettingsListener(this));
			} else {
				new BraceletMenuListener(outer).onOptionSelected(item.getItemId());
			}
			return true;
		}
	}
}
