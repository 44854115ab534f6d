/*
 * Dialog handler whose right button opens the phone input screen in verify mode; the left button
 * does nothing.
 */
package com.talsaro.riding.main;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.register.InputPhoneActivity_;

class VerifyPhoneAction implements SportsDialog.SportsDialogListener {

    final GroupRunTabView owner;

    VerifyPhoneAction(GroupRunTabView tg) {
        this.owner = tg;
    }
    @Override
    public void onRightClick() {
        Intent i = new Intent();
        i.setClass(owner.getContext(), InputPhoneActivity_.class);
        // Tells the phone screen to verify an existing number rather than run a new registration.
        i.putExtra("isverify", true);//验证手机号
        owner.activity.startActivity(i);
    }

    @Override
    public void onLeftClick() {

    }
}
