/*
 * Screen that toggles S Health syncing. onCreate reads step_count_type from AppConfig to choose
 * the checkbox image and the syncEnabled flag. It then sets a click listener for the toggle and
 * registers a receiver for the "shealth_action_result" broadcast. onDestroy unregisters that
 * receiver.
 */
package com.talsaro.riding.person;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.ui.base.ActivitySportBase;

public class ActivityShealth extends ActivitySportBase {
    ImageView switchIcon;
    private LinearLayout switchLayout;
    boolean syncEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shealth);
        setTitle("三星S健康同步");
        switchIcon = (ImageView)findViewById(R.id.shealth_switch_button);
        switchLayout = (LinearLayout)findViewById(R.id.shealth_switch_layout);

        // A value of 1 shows checkbox_1 and disables sync. Any other value, including the default
        // 0, shows checkbox_0 and enables it.
        if(AppConfig.getInstance().getInt("step_count_type", 0) == 1) {
            switchIcon.setImageResource(R.drawable.checkbox_1);
            syncEnabled = false;
        }else {
            switchIcon.setImageResource(R.drawable.checkbox_0);
            syncEnabled = true;
        }

        /**
         * s健康同步控制点击事件
         */
        switchLayout.setOnClickListener(new ShealthToggleClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("shealth_action_result");
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Set in a field initializer, so the receiver exists before onCreate registers it, and
     * onDestroy unregisters that same object.
     */
    public BroadcastReceiver resultReceiver = new ShealthStatusReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }
}
