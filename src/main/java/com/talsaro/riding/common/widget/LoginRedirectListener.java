package com.talsaro.riding.common.widget;

import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.register.LoginActivity;

/**
 * “需要先登录”对话框：右边按钮去登录页
 */
class LoginRedirectListener implements SportsDialog.SportsDialogListener {
    final Context context;

    LoginRedirectListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onLeftClick() {
    }
}
