package com.talsaro.riding.register;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.store.KindSelectionStore;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/*
 * 设置密码：注册时记下密码进入下一步，找回密码时直接改密码
 * */
@EActivity(R.layout.pass_word_layout)
public class PasswordActivity extends BaseActivity {

    @RestService
    protected UserRestClient userService;
    @ViewById(R.id.invite_tx_hint)
    protected TextView inviteHintText = null;
    @ViewById(R.id.pass_word_editText1)
    protected EditText passwordEdit1 = null;
    @ViewById(R.id.pass_word_editText2)
    protected EditText passwordConfirmEdit = null;
    @ViewById(R.id.pass_word_phone)
    protected TextView phoneText = null;
    private boolean resetMode = false;
    private String password = "";

    @AfterViews
    public void initView() {
        resetMode = getIntent().getBooleanExtra("reset", false);
        setTitle(resetMode ? "重置密码" : "设置密码");
        phoneText.setText("(+86)" + KindSelectionStore.getInstance().getRegisterInfo().getPhone());
    }

    @Click(R.id.pass_word_but_next)
    public void onNextClick() {
        password = passwordEdit1.getText().toString();
        if (password.length() < 6) {
            Toast.makeText(getApplicationContext(), "密码至少6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(passwordConfirmEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
            return;
        }
        if (resetMode) {
            showLoading();
            submitPassword();
        } else {
            KindSelectionStore.getInstance().getRegisterInfo().setPassword(password);
            Intent intent = new Intent();
            intent.setClass(this, InputUserInfoActivity_.class);
            startActivityForResult(intent, 1);
        }
    }

    @Background
    public void submitPassword() {
        try {
            BaseResult result = userService.modifyPassword(KindSelectionStore.getInstance().getRegisterInfo().getUserId(), password);
            if (result != null && result.getCode() == 0) {
                returnResult();
            } else {
                showError(result == null ? "修改密码失败" : result.getMsg());
            }
        } catch (Throwable e) {
            showError("网络异常，请稍后再试");
        }
    }

    @UiThread
    public void returnResult() {
        hideLoading();
        Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @UiThread
    public void showError(String result) {
        hideLoading();
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }
}
