/*
 * Click handler that moves DeviceRunActivity's pager back to its first page, index 0.
 */
package com.talsaro.riding.device;

import android.view.View;

class DeviceRunPrevPageListener implements View.OnClickListener {
    final DeviceRunActivity activity;

    DeviceRunPrevPageListener(DeviceRunActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.pagerView.getViewPager().setCurrentItem(0);
    }
}
