/*
 * Screen where the user enters the SMS verification code sent to a phone number. init reads the
 * phone and flags from the intent and watches the SMS inbox and the code field; submitCode hands
 * the code to verifyCode, which calls RegisterService off the UI thread and, on a match, either
 * changes the account's phone number and finishes with a result or opens the password page. The
 * help dialog lets the user ask for a new code through requestSmsCode. The verifying and
 * passwordPageOpened flags keep a check or the password page from starting twice.
 */
package com.talsaro.riding.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.SmsContentObserver;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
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
 * 输入验证码
 * */
@EActivity(R.layout.phone_code_layout)
public class PhoneCodeActivity extends BaseActivity {

    public static final String PHONE_EXTRA = "phone";

    /**
     * init reads this flag with the literal "isverify", which matches this constant.
     */
    public static final String VERIFY_EXTRA = "isverify";
    private String phone = "";
    /**
     * Set from the "reset" extra and passed on to the password page.
     */
    private boolean isReset = false;
    /**
     * When true a matching code changes the account's phone number instead of leading to the
     * password page.
     */
    private boolean isVerify = false;

    @ViewById(R.id.phone_code_phone)
    protected TextView phoneText = null;

    /**
     * Guards verifyCode against overlapping runs; held for the duration of one check.
     */
    private boolean verifying = false;

    @ViewById(R.id.phone_code_edit)
    protected EditText codeEdit = null;

    @ViewById(R.id.phone_code_but)
    protected Button submitButton;
    private String code = "";// 用户输入的验证码
    @RestService
    protected RegisterService registerService = null;
    @RestService
    protected UserRestClient userService;

    @AfterViews
    public void init() {
        setTitle(getString(R.string.register_phone_code));
        phone = getIntent().getStringExtra(PHONE_EXTRA);
        // The number is shown with a fixed +86 prefix; a missing extra would show as "(+86)null".
        phoneText.setText("(+86)" + phone);
        isReset = getIntent().getBooleanExtra("reset", false);
        isVerify = getIntent().getBooleanExtra("isverify", false);

        // In phone-change mode the submit button's label is replaced, since a successful check
        // finishes this screen instead of opening another.
        if (isVerify) {
            submitButton.setText("完成");
        }
		/*
		 * 监听短信变化
		 */
        try {

            SmsContentObserver smsContentObserver = new SmsContentObserver(
                    this, new Handler(), codeEdit);

            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsContentObserver);

        } catch (Throwable t) {
        }
        codeEdit.addTextChangedListener(new PhoneCodeTextWatcher(this));
    }

    /**
     * Prevents a second PasswordActivity_ launch until this screen resumes again.
     */
    private boolean passwordPageOpened = false;

    @Click(R.id.phone_code_but)
    public void submitCode() {// 到设置密码页面
        code = codeEdit.getText().toString();
        // An empty code does nothing; any non-empty text, even one character, is sent for
        // checking.
        if (code.length() >= 1) {
            // The loading indicator is shown before the background check; verifyCode dismisses it
            // on every path except the early return, where the check already running will dismiss
            // it.
            showLoading();
            verifyCode();
        }
    }

    @Background(id = "checkVerify")
    public void verifyCode() {
        // Returns before the try, so the finally block does not clear the flag that the running
        // check still holds.
        if (verifying) {
            return;
        }
        verifying = true;
        try {
            VerifyResult retVal = registerService.checkCode(phone,
                    code);
            dismissProgress();
            // Result code 8 shows the server's message, 0 means the code matched, and any other
            // code only closes the progress indicator.
            if (retVal.getCode() == 8) {
                showToast(retVal.getMsg());
            } else if (retVal.getCode() == 0) {
                if (isVerify) {// 更换手机号码
                    // changePhone result: 0 succeeds, 2 means the number is already registered,
                    // anything else shows a generic error.
                    BaseResult bRetVal = registerService.changePhone(AppConfig.getInstance().getToken(), phone, AppConfig.getInstance().getUserId());
                    if (bRetVal.getCode() == 0) {
                        showToast("修改成功");
                        finishWithResult();
                    } else if (bRetVal.getCode() == 2) {
                        showToast("手机号已经注册过");
                    } else {
                        showToast("修改出错");
                    }

                } else {
                    onVerifyPassed();
                }
            }
        } catch (Exception e) {
            dismissProgress();
            showToast("网络异常，请稍后再试");
        } finally {
            // Cleared whether the check succeeded, failed or threw, so the user can submit again.
            verifying = false;
        }
    }

    /**
     * Returns RESULT_OK with AppConfig.typeKey set to sportTypeA to the caller, then closes the
     * screen.
     */
    public void finishWithResult() {
        Intent it = new Intent();
        it.putExtra(AppConfig.typeKey, AppConfig.sportTypeA);
        setResult(RESULT_OK, it);
        finish();
    }

    @UiThread
    public void dismissProgress() {
        hideLoading();
    }

    @UiThread
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    @Click(R.id.phone_code_text_resend)
    public void showHelpDialog() {
        // The dialog is shown before its texts are set; only the right button does anything,
        // asking for a new code.
        SportsDialog dlg = new SportsDialog(PhoneCodeActivity.this);
        dlg.show();
        dlg.setMessage(getString(R.string.register_no_phone_code));
        dlg.setLeftButtonText(getString(R.string.register_no_phone_left));
        dlg.hideTitle();
        dlg.setRightButtonText(getString(R.string.register_no_phone_right));
        dlg.setClickListener(new PhoneCodeDialogListener(this));
    }

    @Background
    public void requestSmsCode() {
        // Failures are only printed; the success toast appears only when the request returned
        // without throwing.
        try {
            registerService.requestPhoneCode(phone);
            showSendSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void showSendSuccess() {
        Toast toast = Toast.makeText(this, "发送成功，注意查收。", Toast.LENGTH_LONG);
        toast.show();
    }

    @UiThread
    public void onVerifyPassed() {
        openPasswordPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so after coming back from the password page it can be opened
        // again by a new check.
        passwordPageOpened = false;
    }

    public void openPasswordPage() {
        if (!passwordPageOpened) {
            Intent it = new Intent();
            it.setClass(this, PasswordActivity_.class);

            if (isReset) {
                it.putExtra("reset", true);
            }
            // Request code 1; the reset flag is forwarded only when set.
            startActivityForResult(it, 1);
            passwordPageOpened = true;
        }
    }
}
