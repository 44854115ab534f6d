/*
 * Shows the band's name, version, producer and id as stored in AppConfig. init asks
 * BraceletManager to read the device info, shows the stored values at once, then schedules a
 * background task that shows them again 3 s later.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dostyle_me_layout)
public class DostyleAboutMeActivity extends BaseActivity {

    @ViewById(R.id.about_me_device_name)
    protected TextView deviceNameView;

    @ViewById(R.id.about_me_device_version)
    protected TextView deviceVersionView;

    @ViewById(R.id.about_me_device_produce)
    protected TextView deviceProduceView;

    @ViewById(R.id.about_me_device_id)
    protected TextView deviceIdView;

    @AfterViews
    public void init() {
        BraceletManager.getInstance().readDeviceInfo();
        showDeviceInfo();
        refreshDeviceInfoDelayed();
    }

    @UiThread
    public void showDeviceInfo() {
        deviceNameView.setText(AppConfig.getInstance().getDeviceName());
        deviceVersionView.setText(AppConfig.getInstance().getDeviceVersion());
        deviceProduceView.setText(AppConfig.getInstance().getDeviceProducer());
        deviceIdView.setText(AppConfig.getInstance().getDeviceId());
    }

    /**
     * Sleeps 3 s, then calls showDeviceInfo again to display what AppConfig holds at that moment.
     * An interrupt only cuts the pause short.
     */
    @Background
    public void refreshDeviceInfoDelayed() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showDeviceInfo();
    }
}
