/*
 * Routes clicks from DeviceActivity's views to the matching handler method by view id, so one
 * instance can serve all five buttons.
 */
package com.talsaro.riding.device;

import android.view.View;

import com.talsaro.riding.R;

class DeviceActivityClickListener implements View.OnClickListener {
    final DeviceActivity activity;

    DeviceActivityClickListener(DeviceActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Each case returns straight after its handler. A click on a view whose id is not one of
        // the five listed falls through to default and is ignored.
        switch (view.getId()) {
            case R.id.band_v1_layout:
                activity.onBandV1Click();
                return;
            case R.id.band_y1_layout:
                activity.onBandY1Click();
                return;
            case R.id.device_but_dostyle_send:
                activity.onDostyleSendClick();
                return;
            case R.id.device_but_no_device:
                activity.onNoDeviceClick();
                return;
            case R.id.device_but_run_net:
                activity.onRunNetClick();
                return;
            default:
                return;
        }
    }
}
