package com.talsaro.riding.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.AppConfig;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

/**
 * 手环服务：绑定 BLEService，按应用里的广播连接、断开、重连绑定的手环，连上后读一次固件版本和今天的步数
 */
@EService
public class YDBraceletService extends Service {

    BLEService bleService = null;
    private final BraceletServiceConnection connection = new BraceletServiceConnection(this);
    private final BandCommandReceiver commandReceiver = new BandCommandReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, BLEService.class), connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADDRESS_BINDED");
        filter.addAction("action_device_disconnect");
        filter.addAction("com.talsaro.sport.bluetooth.le.action_ble_reconnect");
        filter.addAction(BLEService.ACTION_GATT_SERVICES_DISCOVERED);
        registerReceiver(commandReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(commandReceiver);
        unbindService(connection);
        super.onDestroy();
    }

    /**
     * 今天到现在的步数、卡路里、距离（一代手环回实时步数）。手环的命令共用一个写特征，两条命令依次发，不然后一条会盖掉前一条
     */
    @Background(serial = "band")
    public void loadDailyUseTime() {
        if (AppConfig.getInstance().getDeviceType() == 1) {
            HandlerManager.getInstance().getHandler().requestRealtimeStep();
        }
    }

    /**
     * 固件版本，设置里检查升级时要用
     */
    @Background(serial = "band")
    public void readFirmwareVersion() {
        if (AppConfig.getInstance().getDeviceType() == 1) {
            BraceletManager.getInstance().requestFirmwareVersion();
        }
    }

    class BandCommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BLEService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                readFirmwareVersion();
                loadDailyUseTime();
            } else if (bleService == null) {
                return;
            } else if ("action_device_disconnect".equals(action)) {
                bleService.close();
                AppConfig.getInstance().setDeviceConnected(false);
            } else if (AppConfig.getInstance().isDeviceBound()) {
                // ACTION_ADDRESS_BINDED 与重连
                bleService.connect(AppConfig.getInstance().getDeviceAddress());
            }
        }
    }
}
