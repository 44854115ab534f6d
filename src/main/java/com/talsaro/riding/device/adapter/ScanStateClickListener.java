package com.talsaro.riding.device.adapter;

import android.view.View;

class ScanStateClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;

    ScanStateClickListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPhaseChanged(adapter.scanState == 0 ? 0 : 1);
        }
    }
}
