package com.talsaro.riding.device.adapter;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.device.DeviceRunActivity;
import com.talsaro.riding.device.DeviceScanActivity;

/**
 * 点手环：交给扫描页去绑定；点跑步设备：打开它的实时数据页
 */
class DeviceItemClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final DeviceListAdapter.DeviceItem item;

    DeviceItemClickListener(DeviceListAdapter adapter, DeviceListAdapter.DeviceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.deviceType == 3) {
            Intent intent = new Intent(DeviceScanActivity.BAND_TO_CONNECT_ACTION);
            intent.putExtra("address", item.device.getAddress());
            adapter.context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(adapter.context, DeviceRunActivity.class);
            intent.putExtra("address", item.device.getAddress());
            intent.putExtra("name", item.device.getName());
            adapter.context.startActivity(intent);
        }
    }
}
