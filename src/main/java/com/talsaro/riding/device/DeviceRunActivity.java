package com.talsaro.riding.device;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.device.ble.BleClient;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.outer.RunningPagerDotsView;
import com.talsaro.riding.run.outer.RunningPagerDotsViewHelper;
import com.talsaro.riding.run.outer.view.RunningDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 跑步设备的实时数据：连上后每秒问一次，数据页和详情页左右切换
 */
public class DeviceRunActivity extends BaseActivity {

    RunningPagerDotsView pagerView;
    BleClient runDevice;
    // 跑步机回报的机型编号
    String tanRightButton = "";
    private DeviceRunLayout dataLayout;
    private DeviceRunDetailView detailView;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        setTitle(name == null || name.length() == 0 ? getString(R.string.jd_scan_device_name_unkonwn) : name);

        dataLayout = DeviceRunLayout_.create(this);
        dataLayout.setOnClickListener(new DeviceRunNextPageListener(this));
        detailView = DeviceRunDetailView_.create(this);
        detailView.setOnClickListener(new DeviceRunPrevPageListener(this));
        List<View> pages = new ArrayList<View>();
        pages.add(dataLayout);
        pages.add(detailView);
        pagerView = RunningPagerDotsViewHelper.build(this);
        pagerView.setPages(pages);
        ((ViewGroup) findViewById(R.id.container)).addView(pagerView);

        runDevice = new BleClient(this);
        runDevice.setDataListener(new DeviceRunDataListener(this));
        runDevice.setStateListener(new DeviceRunStateListener(this));
        runDevice.connect(getIntent().getStringExtra("address"));

        // 给连接留 5 秒，之后每秒取一次数据，断开就退出
        timer = new Timer();
        timer.schedule(new DeviceRunTimerTask(this), 5000, 1000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        runDevice.close();
        super.onDestroy();
    }

    String getLogTag() {
        return DeviceRunActivity.class.getSimpleName();
    }

    /**
     * F8 02 长度 用时(秒,2字节) 距离(米,2字节) 速度(0.1km/h) 卡路里(2字节)，高字节在前
     */
    void handleRunData(byte[] data) {
        if (data.length < 10) {
            return;
        }
        int time = ((data[3] & 0xFF) << 8) + (data[4] & 0xFF);
        int distance = ((data[5] & 0xFF) << 8) + (data[6] & 0xFF);
        float speed = 0.1f * (data[7] & 0xFF);
        int calorie = ((data[8] & 0xFF) << 8) + (data[9] & 0xFF);

        RunningDataView dataView = dataLayout.getDataView();
        dataView.setDistance(distance);
        dataView.setTime(time);
        dataView.setCurrentSpeed(speed);
        dataView.setKcalValue("" + calorie);

        detailView.setDistance(distance);
        detailView.setTime(time);
        detailView.setPace(RunUtils.formatPace(distance, time));
        detailView.setAllData(calorie + "");
    }
}
