package com.talsaro.riding.register;

import android.text.Editable;
import android.text.TextWatcher;

// 输入满11位手机号才能点下一步
class PhoneTextWatcher implements TextWatcher {
    final InputPhoneActivity activity;

    PhoneTextWatcher(InputPhoneActivity inputphoneactivity) {
        activity = inputphoneactivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.phoneButton.setEnabled(s.toString().trim().length() == 11);
    }
}
