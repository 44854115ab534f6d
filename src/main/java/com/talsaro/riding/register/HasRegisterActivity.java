package com.talsaro.riding.register;

import android.content.Intent;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 手机号已经注册过：去登录或者找回密码
 * */
@EActivity(R.layout.has_register_layout)
public class HasRegisterActivity extends BaseActivity {
    @ViewById(R.id.has_register_tx_message)
    protected TextView messageText = null;

    @AfterViews
    public void initView() {
        setTitle(getString(R.string.register_has_title));
        messageText.setText(getString(R.string.register_has_message, getIntent().getStringExtra("phone")));
    }

    @Click(R.id.has_register_btn_login)
    public void openLogin() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
        finish();
    }

    @Click(R.id.has_register_btn_reset)
    public void openResetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, InputPhoneActivity_.class);
        intent.putExtra("reset", true);
        startActivity(intent);
        finish();
    }
}
