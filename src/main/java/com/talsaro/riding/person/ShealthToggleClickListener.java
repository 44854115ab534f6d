/*
 * Toggles shealth step sync from the switch in ActivityShealth.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;

class ShealthToggleClickListener implements View.OnClickListener
{
  final ActivityShealth shealth;

  ShealthToggleClickListener(ActivityShealth shealth)
  {
    this.shealth = shealth;
  }

  public void onClick(View v)
  {
    // A false syncEnabled means sync is on. This branch turns it off at once with the off image,
    // step_count_type 0 and a broadcast with code 0.
    if (!this.shealth.syncEnabled)
    {
        this.shealth.syncEnabled = true;
        this.shealth.switchIcon.setImageResource(R.drawable.checkbox_0);
        this.shealth.showToast("三星S健康同步已关闭");
        AppConfig.getInstance().putInt("step_count_type", 0);

      Intent intent = new Intent("shealth_action");
      intent.putExtra("shealth_action", 0);
      shealth.sendBroadcast(intent);
    }
    else
    {
        // Turning sync on waits for a reply: progress is shown and code 1 is broadcast, and
        // ShealthStatusReceiver later dismisses the progress and sets the final state.
        this.shealth.showProgress("", false, null);
        Intent intent = new Intent("shealth_action");
        intent.putExtra("shealth_action", 1);
        shealth.sendBroadcast(intent);
    }
  }
}
