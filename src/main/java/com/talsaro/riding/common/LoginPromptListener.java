/*
 * Handles clicks for the plain login prompt. Both buttons record an analytics event under the
 * helper's event id, and the right button also starts LoginActivity from the helper's context.
 */
package com.talsaro.riding.common;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.register.LoginActivity;

class LoginPromptListener implements SportsDialog.SportsDialogListener {
    final LoginPromptHelper owner;
    LoginPromptListener(LoginPromptHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick() {
        // "loginOk" and "loginCancl" are the event values that tell the two buttons apart.
        MobclickAgent.onEvent(owner.context, owner.eventId, "loginOk");
        Intent intent = new Intent();
        intent.setClass(owner.context, LoginActivity.class);
        owner.context.startActivity(intent);
    }

    @Override
    public void onLeftClick() {
        MobclickAgent.onEvent(owner.context, owner.eventId, "loginCancl");
    }
}
