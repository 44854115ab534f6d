/*
 * Handles the reply broadcasts for ActivityShealth. Every broadcast first dismisses the progress
 * that the toggle click showed. For the result action, it sets the switch image to off with
 * syncEnabled true, turns the result code into a message and shows it as a toast. Code -1 is the
 * only code here that turns sync on: it sets syncEnabled false, shows the on image and stores
 * step_count_type 1. Code 0 also opens a SportsDialog whose right button sends code 2.
 */
package com.talsaro.riding.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;

class ShealthStatusReceiver extends BroadcastReceiver
{

    final ActivityShealth shealth;

    ShealthStatusReceiver(ActivityShealth activityShealth) {
        this.shealth = activityShealth;
    }

    public void onReceive(Context context, Intent intent) {
        String info;
        this.shealth.dismissProgress();
        // The action check ignores case. Any other action still dismisses the progress but changes
        // nothing else.
        if (intent.getAction().equalsIgnoreCase("shealth_action_result")) {
            // A broadcast without the extra counts as code 1, which gives an empty message.
            int error = intent.getIntExtra("shealth_action_result", 1);
            this.shealth.switchIcon.setImageResource(R.drawable.checkbox_0);
            // This is set before the switch, so every code except -1 leaves the switch in its off
            // state.
            this.shealth.syncEnabled = true;
            switch (error) {
                case -5:
                    info = "S健康未打开，请打开后尝试";
                    break;
                case -4:
                    info = "S健康服务已断开，请重新开启";
                    break;
                case -3:
                    info = "";
                    break;
                case -2:
                    info = "S健康正在初始化";
                    break;
                case -1:
                    this.shealth.syncEnabled = false;
                    info = "S健康计步已开启";
                    this.shealth.switchIcon.setImageResource(R.drawable.checkbox_1);
                    AppConfig.getInstance().putInt("step_count_type", 1);
                    break;
                case 0:
                    info = "无法连接到S健康";

                    // A new dialog is built for each result, so each code 0 broadcast opens one
                    // more dialog.
                    SportsDialog dialog = new SportsDialog(this.shealth);
                    dialog.show();
                    dialog.setTitle("");
                    dialog.setMessage("乐骑未获取到S健康计步权限，是否开启");
                    dialog.setLeftButtonText("");
                    dialog.setRightButtonText("");
                    dialog.setClickListener(new ShealthDialogListener(this));
                    break;
                case 1:
                    info = "";
                    break;
                case 2:
                    info = "";
                    break;
                case 3:
                    info = "";
                    break;
                case 4:
                    info = "S健康版本过低";
                    break;
                case 5:
                    info = "S健康连接超时";
                    break;
                case 6:
                    info = "";
                    break;
                case 7:
                    info = "";
                    break;
                case 8:
                    info = "";
                    break;
                default:
                    info = "";
                    break;
            }
            this.shealth.showToast(info);
        }
    }
}
