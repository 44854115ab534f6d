/*
 * Collects and checks a phone number for registration, password reset or phone verification,
 * chosen by boolean intent extras. initPage adapts the screen to the mode and pre-fills the number
 * the device reports. The submit click validates the number, stores it in the shared register info
 * and app config, and shows a confirmation dialog. checkPhoneRegistered queries the server off the
 * UI thread and, by reply code and mode, opens the password, already-registered or phone-code
 * screen, or shows a toast. The phoneFromSystem and savedPhone pair decides whether the SMS code
 * step can be skipped.
 */
package com.talsaro.riding.register;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.store.KindSelectionStore;
import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.input_phone_activity_layout)
public class InputPhoneActivity extends BaseActivity {
    public static final String IS_VERIFY_EXTRA = "isverify";
    @RestService
    protected RegisterService restService;
    /**
     * Set once in initPage from the "reset" extra; it changes the title, the next screen chosen
     * and the extras passed on.
     */
    private boolean resetMode = false;
    private boolean verifyMode = false;

    @AfterViews
    public void initPage()
    {
        setTitle(getString(R.string.register_input_phone));
        resetMode = getIntent().getBooleanExtra("reset", false);
        verifyMode = getIntent().getBooleanExtra(IS_VERIFY_EXTRA, false);
        if(resetMode)
        {
            setTitle("修改密码");
            phoneButton.setText("下一步");
            tipText.setVisibility(View.GONE);
        }

        // Applied after the reset block, so when both extras are true the verify title and button
        // text win, while the tip stays hidden.
        if(verifyMode)
        {
            setTitle("手机号码验证");
            phoneButton.setText("发送验证码");
            tipText.setText("验证成功后，密码默认是手机号的后六位。");
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        String phoneText = "";
        // getLine1Number may return null or an empty string; the check below treats either as no
        // number.
        if(mTelephonyMgr != null) phoneText = mTelephonyMgr.getLine1Number();
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        if(phoneText != null && phoneText.length() > 0) {
            // Every "+86" in the reported number is removed, e.g. "+86" followed by eleven digits
            // becomes just the eleven digits. The stripped value is kept for the comparison in
            // checkPhoneRegistered.
            savedPhone = phoneText.replace("+86","");
            phoneEdit.setText(savedPhone);
            phoneFromSystem = true;
        }
        if(phoneFromSystem)
            MobclickAgent.onEvent(this,eventKey,"get_phone_suc");
        else
            MobclickAgent.onEvent(this,eventKey,"get_phone_fail");
        // the stored setting can force the verification code step
        if(1 == Tools.getInstance().getInt("is_need_phone_code",0))
            phoneFromSystem = false;
    }
    String eventKey = "phoneCode";
    @ViewById(R.id.input_phone_edit)
    protected EditText phoneEdit = null;
    /**
     * True only when the number came from the device and no stored setting forces the code step.
     * With an unchanged number it lets checkPhoneRegistered go straight to the password screen.
     */
    private boolean phoneFromSystem = false;
    private String savedPhone = "";
    private String phone = "";
    @ViewById(R.id.input_phone_but)
    protected Button phoneButton = null;
    @ViewById(R.id.textView1)
    protected TextView tipText = null;
    @Click(R.id.input_phone_but)
    public void onSubmitClick()
    {
        MobclickAgent.onEvent(this, eventKey, "sendCode");
        // The text is read once here and kept in phone, which the background check and the
        // navigation methods use later.
        this.phone = phoneEdit.getText().toString();

        if(StringUtils.isPhoneNumber(phone))
        {
            // A valid number is saved before the user confirms it in the dialog.
            KindSelectionStore.getInstance().getRegisterInfo().setPhone(phone);
            AppConfig.getInstance().savePhone(phone);
            SportsDialog dialog = new SportsDialog(InputPhoneActivity.this);
            dialog.show();
            dialog.setTitle(getString(R.string.register_alert_title));
            dialog.setMessage(getString(R.string.register_alert_message,phoneEdit.getText().toString()));
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("确认");
            dialog.setClickListener(new InputPhoneDialogListener(this));
        } else
        {
            Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
        }
    }

    @Background
    public void checkPhoneRegistered()
    {
        try{
            // Runs on a background thread, so the blocking REST call stays off the UI thread; the
            // open and show methods it calls run on the UI thread.
            IsRegisterResult res = this.restService.checkRegister(phone);
            if(res != null)
            {
                // A code of 0 is handled as an existing account: reset mode continues with its
                // user id, and normal mode opens the already-registered screen. Any other code is
                // handled as no account: reset mode shows a toast, and normal mode continues
                // registration.
                if(res.getCode() == 0)
                {
                    if(resetMode)
                    {
                        KindSelectionStore.getInstance().getRegisterInfo().setUserId(res.getUser_id());

                        // The SMS code is skipped only if the number is the one read from the
                        // device and the user did not edit it; the comparison ignores case.
                        if(phoneFromSystem  && phone.equalsIgnoreCase(savedPhone))
                            openPassword();
                        else{
                            // The code is requested before the code screen opens; if the request
                            // throws, the catch below means no screen opens.
                            this.restService.requestPhoneCode(phone);
                            openPhoneCode();
                        }
                    }
                    else
                        openHasRegister();
                }else {
                    if(resetMode)
                        showUserNotFound();
                    else{
                        if(phoneFromSystem  && phone.equalsIgnoreCase(savedPhone))
                            openPassword();
                        else{
                            this.restService.requestPhoneCode(phone);
                            openPhoneCode();
                        }
                    }

                }
            }
        }catch (Throwable e)
        {

        }
        // Reached after success, a null reply or any exception, because every Throwable is caught
        // above.
        hideLoading();
    }

    /**
     * Guards openPhoneCode against opening the code screen twice; onResume clears it when the user
     * returns.
     */
    private boolean navigated = false;

    @Override
    protected void onResume() {
        super.onResume();
        navigated = false;
    }

    @UiThread
    public void showUserNotFound()
    {
        Toast.makeText(getApplicationContext(),
                "用户不存在,请注册...", Toast.LENGTH_SHORT)
                .show();
    }

    @UiThread
    public void openHasRegister(){
        Intent intent = new Intent();
        intent.setClass(this, HasRegisterActivity_.class);
        intent.putExtra("phone", phone);
        // All three next screens are started with request code 1.
        this.startActivityForResult(intent, 1);
    }

    @UiThread
    public void openPassword(){
        Intent intent = new Intent();
        intent.setClass(this, PasswordActivity_.class);
        if(resetMode)
            intent.putExtra("reset",true);
        this.startActivityForResult(intent, 1);
    }

    @UiThread
    public void openPhoneCode(){
        // A second call before onResume is ignored, e.g. two quick submissions that both reach
        // here open only one code screen.
        if(!navigated) {
            KindSelectionStore.getInstance().getRegisterInfo().setPhone(phone);
            AppConfig.getInstance().savePhone(phone);
            Intent intent = new Intent();
            intent.setClass(this, PhoneCodeActivity_.class);
            intent.putExtra("phone", phone);
            if (resetMode)
                intent.putExtra("reset", true);
            // The verify flag is forwarded in both states, unlike the reset flag, which is only
            // added when true.
            intent.putExtra(IS_VERIFY_EXTRA,verifyMode);
            startActivityForResult(intent, 1);
            navigated = true;
        }

    }

    @Click(R.id.textView1)
    public void openProtocol(){
        // In verify mode the tip shows the password note instead of the terms link, so clicks on
        // it do nothing.
        if(!verifyMode) {
            Intent intent = new Intent();
            intent.setClass(this, WebActivityDetail_.class);
            intent.putExtra("open_url", "http://terms.example/terms_of_service.html");
            startActivity(intent);
            MobclickAgent.onEvent(this, "protocolClick");
        }
    }
}
