/*
 * Shows the outcome of a bracelet pairing attempt, read from the boolean "result" extra, and
 * closes the pairing screens. On success it marks the device connected, waits one second in
 * finishAfterDelay, then closes the pairing, connect and result screens. On failure it shows a
 * reconnect button, which closes those screens, clears the stored device and restarts the connect
 * flow for the current device type.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.device.DeviceScanActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dostyle_connect_result)
public class DostylePairResultActivity extends ActivityBase {
    public boolean connected = false;
    @ViewById(R.id.connect_llt_success)
    protected LinearLayout successLayout;

    @ViewById(R.id.connect_faild_reconnect)
    protected Button reconnectButton;

    @ViewById(R.id.connect_llt_fail)
    protected LinearLayout failLayout;

    public static final String RESULT_EXTRA = "result";

    public void disconnectDevice()
    {
        AppConfig.getInstance().setDeviceConnected(false);
        AppConfig.getInstance().setDeviceAddress("");

        AppConfig.getInstance().clearDeviceInfo();

        sendBroadcast(new Intent("action_device_disconnect"));
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Replaces the stored intent so refreshView reads the new result rather than the one the
        // screen was first opened with.
        setIntent(intent);

        refreshView();
    }

    @AfterViews
    public void refreshView() {

        // A missing extra counts as failure, because the default is false.
        connected = getIntent().getBooleanExtra(RESULT_EXTRA, false);
        if (connected) {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);

            reconnectButton.setVisibility(View.GONE);

            finishAfterDelay();
        } else {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);

            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    @Background
    public void finishAfterDelay() {
        // Because of @Background, the subclass runs this body off the UI thread, so the one-second
        // sleep does not freeze the screen.
        AppConfig.getInstance().resetRunType();
        AppConfig.getInstance().setDeviceConnected(true);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        finishPairScreens();
    }

    @Click(R.id.connect_faild_reconnect)
    public void onReconnectClick() {
        // Screens are finished before the device state is cleared and the next screen is started.
        // Only device types 1 and 3 restart a flow; any other type just closes the screens.
        finishPairScreens();

        disconnectDevice();
        if (AppConfig.getInstance().getDeviceType() == 1)
        {
            Intent intent = new Intent();
            intent.setClass(DostylePairResultActivity.this, DostyleConnectActivity_.class);

            startActivity(intent);
        } else if (AppConfig.getInstance().getDeviceType() == 3) {
            Intent i = new Intent();
            i.putExtra("type", 3);
            i.setClass(DostylePairResultActivity.this, DeviceScanActivity_.class);
            startActivity(i);
        }
    }

    public void finishPairScreens()
    {
        // Both static instance fields are null-checked because either screen may not be set.
        if (DostylePairActivity.instance != null)
        {
            DostylePairActivity.instance.finish();
        }

        if (DostyleConnectActivity.instance != null)
        {
            DostyleConnectActivity.instance.finish();
        }


        finish();
    }
}
