/*
 * Shows a two-button login prompt on the given context, with cancel on the left and go-to-login on
 * the right. showMessageLoginDialog shows the caller's text and uses a listener that starts login
 * for a result. showLoginDialog shows a fixed not-logged-in hint and starts login without a
 * result.
 */
package com.talsaro.riding.common;

import android.content.Context;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportsDialog;

//登陆提示辅助类
public class LoginPromptHelper {

    Context context;
    /**
     * Analytics event id that both listeners read directly, along with context, through their
     * owner reference.
     */
    String eventId = "dialogLogin";


    public LoginPromptHelper(Context context) {
        this.context = context;
    }

    public void showMessageLoginDialog(String message) {
        SportsDialog dialog = new SportsDialog(context);
        // The texts and the click listener are applied after the dialog is already showing.
        dialog.show();
        dialog.setLeftButtonText(context.getString(R.string.but_activity_sport_cancl));
        dialog.setRightButtonText(context.getString(R.string.auto_run_hint_go_login));
        dialog.setMessage(message);
        dialog.hideTitle();
        dialog.setClickListener(new LoginResultListener(this));
    }


    public void showLoginDialog() {
        SportsDialog dialog = new SportsDialog(context);
        dialog.show();
        dialog.setLeftButtonText(context.getString(R.string.but_activity_sport_cancl));
        dialog.setRightButtonText(context.getString(R.string.auto_run_hint_go_login));
        dialog.setMessage(context.getString(R.string.person_not_login_hint));
        dialog.hideTitle();
        dialog.setClickListener(new LoginPromptListener(this));
    }
}
