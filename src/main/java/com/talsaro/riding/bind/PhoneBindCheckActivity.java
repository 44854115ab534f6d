package com.talsaro.riding.bind;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bind.api.BindApi;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.domain.VerifyResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/*
 * 绑定手机：短信验证后把手机号绑到当前账号
 * */
@EActivity(R.layout.phone_bind_check_layout)
public class PhoneBindCheckActivity extends BaseActivity {
    @RestService
    protected RegisterService registerService;
    @RestService
    protected BindApi bindApi;
    @ViewById(R.id.bind_check_tx_phone)
    protected TextView phoneText = null;
    @ViewById(R.id.bind_check_edit_code)
    protected EditText codeEdit = null;
    private String phone = "";

    @AfterViews
    public void init() {
        setTitle(getString(R.string.bind_check_title));
        phone = getIntent().getStringExtra(PhoneBindingActivity.PHONE_EXTRA);
        phoneText.setText("(+86)" + phone);
        requestCode();
    }

    @Background
    public void requestCode() {
        try {
            registerService.requestPhoneCode(phone);
        } catch (Throwable e) {
            showMessage("发送验证码失败");
        }
    }

    @Click(R.id.bind_check_btn_verify)
    public void onVerifyClick() {
        String code = codeEdit.getText().toString().trim();
        if (code.length() < 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.bind_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        verifyAndBind(phone, code);
    }

    @Background
    public void verifyAndBind(String phone, String code) {
        try {
            VerifyResult verify = registerService.checkCode(phone, code);
            if (verify.getCode() != 0) {
                showMessage(verify.getMsg());
                return;
            }
            BaseResult result = bindApi.bindPhone(AppConfig.getInstance().getUserId(), phone);
            if (result.getCode() == 0) {
                onBindSuccess();
            } else {
                showMessage(result.getMsg());
            }
        } catch (Throwable e) {
            showMessage("网络异常，请稍后再试");
        }
    }

    @UiThread
    public void onBindSuccess() {
        hideLoading();
        Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
        BindManager.getInstance().setPhoneNum(phone);
        BindManager.getInstance().fetchBindInfo();
        setResult(RESULT_OK);
        finish();
    }

    @UiThread
    public void showMessage(String msg) {
        hideLoading();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
