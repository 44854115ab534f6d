/*
 * Click handler that moves DeviceRunActivity's pager to its second page, index 1.
 */
package com.talsaro.riding.device;

import android.view.View;

class DeviceRunNextPageListener implements View.OnClickListener {
    final DeviceRunActivity activity;

    DeviceRunNextPageListener(DeviceRunActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onClick(View arg2) {
        activity.pagerView.getViewPager().setCurrentItem(1);
    }
}
