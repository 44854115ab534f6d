/*
 * Phone-number login screen. onCreate sets the layout, binds the views and one shared click
 * listener, and fills the phone field's suggestions from the stored account list; a new intent
 * refreshes those suggestions. login checks the input and hands the phone and password to
 * LoginController under a progress dialog the user can cancel, and onLoginSuccess opens the main
 * tabs and restarts RejoiceService_. The forgot-password and register links both open
 * InputPhoneActivity_, told apart by the reset extra and the request code.
 */
package com.talsaro.riding.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.bind.TencentLoginManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.main.TabSlimActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.register.data.AccountDatabase;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.ui.base.ActivitySportBase;

/*
 * 手机登陆
 * */

public class PhoneLoginActivity extends ActivitySportBase {
    /**
     * getClass() is evaluated per instance, so a subclass instance gets its own class name.
     */
    public String tag = getClass().getSimpleName();
    protected AutoCompleteTextView phoneInput = null;
    protected EditText passwordInput = null;
    protected Button loginButton = null;
    protected TextView registerNowText = null;
    protected TextView forgetPassText = null;
    /**
     * Intent extra; when true the back button is hidden.
     */
    public static final String EXTRA_GUIDE = "guide";
    private AccountDatabase accountStore;
    /**
     * Umeng event id under which the forgot-password and register actions are counted.
     */
    private String eventName = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so this comes before
        // setContentView and here also before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_activity);
        bindViews();
        setLoginTitle();
        loadAccountHistory();
    }

    @Override
    protected boolean isNavBarOverlay() {
        return true;
    }

    private void bindViews() {
        phoneInput = (AutoCompleteTextView) findViewById(R.id.register_edit_name);
        passwordInput = (EditText) findViewById(R.id.register_edit_pass);
        loginButton = (Button) findViewById(R.id.register_but_login);
        registerNowText = (TextView) findViewById(R.id.register_but_register_now);
        forgetPassText = (TextView) findViewById(R.id.register_text_forget);
        bindListeners();
    }

    private void bindListeners() {
        // One listener instance serves the forgot, login and register-now views.
        View.OnClickListener clickListener = new PhoneLoginClickListener(this);
        findViewById(R.id.register_text_forget).setOnClickListener(clickListener);
        findViewById(R.id.register_but_login).setOnClickListener(clickListener);
        findViewById(R.id.register_but_register_now).setOnClickListener(clickListener);
    }

    public void setLoginTitle() {
        setTitle("手机登录");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets showBackButton and other getIntent callers see the new
        // extras.
        setIntent(intent);
        loadAccountHistory();
    }

    @Override
    protected boolean showBackButton() {
        Intent intent = getIntent();
        // A missing extra counts as false, so the back button shows by default.
        return !intent.getBooleanExtra(EXTRA_GUIDE, false);
    }

    public void loadAccountHistory() {

        // Suggestions appear after the first typed character.
        phoneInput.setThreshold(1);
        accountStore = new AccountDatabase(this.getApplicationContext());
        try {
            accountStore.open();
            String[] acts = accountStore.getAccounts();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.auto_edittext_item,
                    R.id.textContent, acts);
            phoneInput.setAdapter(adapter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        accountStore.close();
    }

    public void forgetPassword() {
        Intent it = new Intent();
        it.setClass(this, InputPhoneActivity_.class);
        it.putExtra("reset", true);
        // Request code 2 marks the password reset flow, 1 the registration flow in register.
        startActivityForResult(it, 2);
        MobclickAgent.onEvent(this, eventName, "forgetPass");
    }

    public void login() {
        // Both fields must be non-empty and the phone must pass StringUtils.isPhoneNumber; each
        // failure shows a toast and returns before any request.
        if (phoneInput.getText().toString().length() < 1
                || this.passwordInput.getText().toString().length() < 1) {
            Toast.makeText(this, "用户名或密码不能为空...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
            Toast.makeText(this, "手机号码不合法...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Session state is set to 0 before the request starts.
        AppConfig.getInstance().setSessionState(0);
        // Whatever loginByPhone returns is handed to showCancelableProgress with the message;
        // PhoneLoginNetCallback receives the response.
        showCancelableProgress("登录中...", LoginController.getInstance().loginByPhone(phoneInput.getText().toString(), this.passwordInput.getText().toString(), new PhoneLoginNetCallback(this)));
    }

    protected void onLoginSuccess() {
        // The main screen is opened first; the service is then stopped, reloadFlag set and the
        // service started again, so the flag is already true when the new start is requested.
        goToMain();
        RejoiceService_.builder(this).stop();
        AppConfig.reloadFlag.set(true);
        Intent it = new Intent(this, RejoiceService_.class);
        startService(it);
    }

    public void goToMain() {
        // TencentLoginManager is reset before the main screen opens; this activity itself is not
        // finished here.
        TencentLoginManager.getInstance(getApplicationContext()).reset();
        Intent intent = new Intent();
        intent.setClass(this, TabSlimActivity_.class);
        TabSlimActivity.putCurrentPageExtras(intent);
        startActivity(intent);
    }

    public void register() {
        Intent it = new Intent();
        it.setClass(this, InputPhoneActivity_.class);
        startActivityForResult(it, 1);
        MobclickAgent.onEvent(this, eventName, "register");
        // Unlike forgetPassword, register sets session state to 0, after starting the next screen.
        AppConfig.getInstance().setSessionState(0);
    }

}
