package com.talsaro.riding.bind;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/*
 * 绑定手机：手机号没注册过的，验证后绑定到当前账号；注册过的，验证后合并账号
 * */
@EActivity(R.layout.phone_bind)
public class PhoneBindingActivity extends BaseActivity {
    public static final String PHONE_EXTRA = "phone";
    @RestService
    protected RegisterService registerService;
    @ViewById(R.id.phone_bind_edit)
    protected EditText phoneEdit = null;
    @ViewById(R.id.phone_bind_btn)
    protected Button bindButton = null;
    private SportsDialog dialog;
    private String phone = "";

    @AfterViews
    public void init() {
        setTitle(getString(R.string.bind_phone_title));
    }

    @Click(R.id.phone_bind_btn)
    public void verificationCode() {
        phone = phoneEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phone)) {
            Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.register_alert_title));
        dialog.setMessage(getString(R.string.register_alert_message, phone));
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("确认");
        dialog.setClickListener(new PhoneBindingDialogListener(this));
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Background
    public void checkPhoneAndProceed() {
        try {
            openAffirm(registerService.checkRegister(phone));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // code 0：手机号已经是别的账号的，去合并；否则验证后绑定
    @Background
    public void openAffirm(IsRegisterResult result) {
        if (result == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, result.getCode() == 0 ? PhoneAffirmActivity_.class : PhoneBindCheckActivity_.class);
        intent.putExtra(PHONE_EXTRA, phone);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
