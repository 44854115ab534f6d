package com.talsaro.riding.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.squareup.okhttp.Call;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.open.qq.QqAuthManager;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.bind.TencentLoginManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.main.TabSlimActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.ui.base.ActivitySportBase;

/*
 * 登录：QQ、微信、手机号登录，或去注册
 * */

public class LoginActivity extends ActivitySportBase implements YDNetWorkBase.OnNetFinishedListener {
    public static final String EXTRA_GUIDE = "guide";
    // 1 表示从QQ登录进来
    int inviteSource = 0;
    private String eventName = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitle(getString(R.string.login_title));
        View.OnClickListener clickListener = new LoginClickListener(this);
        findViewById(R.id.login_btn_qq).setOnClickListener(clickListener);
        findViewById(R.id.login_btn_wechat).setOnClickListener(clickListener);
        findViewById(R.id.login_btn_phone).setOnClickListener(clickListener);
        findViewById(R.id.login_btn_register).setOnClickListener(clickListener);
    }

    @Override
    protected boolean showBackButton() {
        return !getIntent().getBooleanExtra(EXTRA_GUIDE, false);
    }

    public void loginByQq() {
        MobclickAgent.onEvent(this, eventName, "qq");
        QqAuthManager.getInstance().login(this, new LoginSuccessCallback(this));
    }

    public void loginByWechat() {
        MobclickAgent.onEvent(this, eventName, "wechat");
        WechatManager.getInstance().login(this, new WechatLoginCallback(this));
    }

    public void openPhoneLogin() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    public void openRegister() {
        MobclickAgent.onEvent(this, eventName, "register");
        startActivityForResult(new Intent(this, InputPhoneActivity_.class), 1);
    }

    public void showProgressDialog() {
        showProgress(R.string.logining_server);
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    /** 登录请求进行中，可以取消 */
    public void trackLoginRequest(Call call) {
        showCancelableProgress(getString(R.string.logining_server), call);
    }

    public void showErrorToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // QQ、微信登录的结果
    @Override
    public void onNetFinished(NetResult result) {
        new LoginNetCallback(this).onNetFinished(result);
    }

    public void goToMainAndFinish() {
        importOldUserData();
        TencentLoginManager.getInstance(getApplicationContext()).reset();
        Intent intent = new Intent();
        intent.setClass(this, TabSlimActivity_.class);
        TabSlimActivity.putCurrentPageExtras(intent);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    // 老版本按设备生成的用户，数据并到登录的账号上
    private void importOldUserData() {
        int oldUserId = getSharedPreferences("mySP", 0).getInt("oldUserId", -1);
        if (oldUserId == -1) {
            return;
        }
        YDHttpParams params = new YDHttpParams();
        params.put("devide_user_id", oldUserId);
        params.put("combine_user_id", AppConfig.getInstance().getUserId());
        YdRequestClient.getInstance().post2("http://api.sports-app.example/sport/data_import/from_devide_to_combine",
                params, new UserIdPreferenceCallback(this));
    }
}
