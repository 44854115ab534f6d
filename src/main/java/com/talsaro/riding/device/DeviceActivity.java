package com.talsaro.riding.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.bracelet.dostyle.BraceletMain_;
import com.talsaro.riding.bracelet.dostyle.DostylePairActivity_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.service.YDBraceletService_;

/**
 * 我的设备：选手环（一代 Y1、三代 V1）或跑步设备
 */
public class DeviceActivity extends BaseActivity {

    private static final int REQUEST_ENABLE_BLUETOOTH = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.device_title));
        setContentView(R.layout.device_layout);

        DeviceActivityClickListener clickListener = new DeviceActivityClickListener(this);
        findViewById(R.id.band_v1_layout).setOnClickListener(clickListener);
        findViewById(R.id.band_y1_layout).setOnClickListener(clickListener);
        findViewById(R.id.device_but_dostyle_send).setOnClickListener(clickListener);
        findViewById(R.id.device_but_no_device).setOnClickListener(clickListener);
        findViewById(R.id.device_but_run_net).setOnClickListener(clickListener);
    }

    public void onBandV1Click() {
        openBand(3, "V1");
    }

    public void onBandY1Click() {
        openBand(1, "Y1");
    }

    /**
     * 没有手环：去商城看看
     */
    public void onDostyleSendClick() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://mall.example/exchange/index");
        startActivity(intent);
    }

    public void onNoDeviceClick() {
        finish();
    }

    /**
     * 跑步设备：经典蓝牙扫描
     */
    public void onRunNetClick() {
        if (ensureBluetoothEnabled(getString(R.string.open_ble_next_run_type))) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.setClass(this, DeviceScanActivity_.class);
            startActivity(intent);
        }
    }

    /**
     * 记下手环型号，绑定过这个手环就进手环首页，否则去配对
     */
    private void openBand(int type, String model) {
        if (!ensureBluetoothEnabled(getString(R.string.open_ble_next_band))) {
            return;
        }
        boolean bound = AppConfig.getInstance().isDeviceBound() && model.equals(AppConfig.getInstance().getDeviceModel());
        AppConfig.getInstance().setDeviceType(type);
        AppConfig.getInstance().setDeviceModel(model);
        if (type == 1) {
            HandlerManager.getInstance().useV2Handler();
        } else {
            HandlerManager.getInstance().useDefaultHandler();
        }
        YDBraceletService_.intent(this).start();

        Intent intent = new Intent();
        if (bound) {
            intent.setClass(this, BraceletMain_.class);
        } else if (type == 1) {
            intent.setClass(this, DostylePairActivity_.class);
        } else {
            intent.putExtra("type", 3);
            intent.setClass(this, DeviceScanActivity_.class);
        }
        startActivity(intent);
    }

    private boolean ensureBluetoothEnabled(String deviceName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.hideTitle();
            dialog.setMessage(String.format(getString(R.string.open_ble_next), deviceName));
            dialog.hideLeftButton();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightButtonText(getString(R.string.common_info_ok));
            dialog.setClickListener(new BluetoothEnableListener(this, REQUEST_ENABLE_BLUETOOTH));
            return false;
        }
        return true;
    }
}
