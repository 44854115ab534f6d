package com.talsaro.riding.register;

import android.text.Editable;
import android.text.TextWatcher;

// 填了验证码才能点下一步
class PhoneCodeTextWatcher implements TextWatcher {
    final PhoneCodeActivity activity;

    PhoneCodeTextWatcher(PhoneCodeActivity phonecodeactivity) {
        activity = phonecodeactivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
