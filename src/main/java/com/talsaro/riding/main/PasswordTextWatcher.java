package com.talsaro.riding.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 组队密码输入：输入框只接收按键，数字依次填到6个密码格里，填满后加入队伍
 */
class PasswordTextWatcher implements TextWatcher {
    final TeamPasswordActivity activity;

    PasswordTextWatcher(TeamPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        String input = s.toString();
        s.clear();
        boolean added = false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isDigit(c) && activity.pwdBuffer.length() < activity.pwdViews.length) {
                activity.pwdViews[activity.pwdBuffer.length()].setText(String.valueOf(c));
                activity.pwdBuffer.append(c);
                added = true;
            }
        }
        if (added && activity.pwdBuffer.length() == activity.pwdViews.length) {
            activity.joinTeam(Integer.parseInt(activity.pwdBuffer.toString()));
        }
    }
}
