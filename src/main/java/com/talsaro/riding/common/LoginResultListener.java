/*
 * Handles the message login prompt like LoginPromptListener, but it starts LoginActivity for a
 * result with request code 102, so the host Activity's onActivityResult receives the outcome.
 */
package com.talsaro.riding.common;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.register.LoginActivity;

class LoginResultListener implements SportsDialog.SportsDialogListener {
    final LoginPromptHelper owner;


    LoginResultListener(LoginPromptHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick() {
        MobclickAgent.onEvent(owner.context, owner.eventId, "loginOk");
        Intent intent = new Intent();
        // The context must be an Activity; otherwise the cast on the next line throws
        // ClassCastException from the click handler.
        intent.setClass(owner.context, LoginActivity.class);
        ((Activity)owner.context).startActivityForResult(intent,102);

    }

    @Override
    public void onLeftClick() {
        MobclickAgent.onEvent(owner.context, owner.eventId, "loginCancl");
    }
}
