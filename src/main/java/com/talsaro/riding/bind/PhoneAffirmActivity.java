package com.talsaro.riding.bind;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.person.ActivityAccountMerge;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.domain.VerifyResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/*
 * 要绑定的手机号已经注册了别的账号：短信验证后合并两个账号
 * */
@EActivity(R.layout.phone_affirm_layout)
public class PhoneAffirmActivity extends BaseActivity {
    @RestService
    protected RegisterService registerService;
    @ViewById(R.id.affirm_tx_message)
    protected TextView messageText = null;
    @ViewById(R.id.affirm_edit_code)
    protected EditText codeEdit = null;
    String phoneNumber = "";

    @AfterViews
    public void init() {
        setTitle(getString(R.string.bind_affirm_title));
        phoneNumber = getIntent().getStringExtra(PhoneBindingActivity.PHONE_EXTRA);
        messageText.setText(getString(R.string.bind_affirm_message, phoneNumber));
        requestCode();
    }

    @Background
    public void requestCode() {
        try {
            registerService.requestPhoneCode(phoneNumber);
            codeSent();
        } catch (Throwable e) {
            showMessage("发送验证码失败");
        }
    }

    @UiThread
    public void codeSent() {
        Toast.makeText(getApplicationContext(), "验证码已发送，注意查收。", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.affirm_btn_confirm)
    public void onConfirm() {
        if (codeEdit.getText().toString().trim().length() < 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.bind_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        verifyCode();
    }

    // 验证通过时带回手机号那个账号的登录凭证，拿去合并
    @Background
    public void verifyCode() {
        try {
            VerifyResult result = registerService.checkCode(phoneNumber, codeEdit.getText().toString().trim());
            if (result.getCode() == 0) {
                openAccountMerge(result.getXyy(), result.getUser_id());
            } else {
                showMessage(result.getMsg());
            }
        } catch (Throwable e) {
            showMessage("网络异常，请稍后再试");
        }
    }

    @UiThread
    public void openAccountMerge(String xyy, int userId) {
        hideLoading();
        ActivityAccountMerge.start(this, new PhoneAffirmCallback(this), xyy, userId);
    }

    @UiThread
    public void showMessage(String msg) {
        hideLoading();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
