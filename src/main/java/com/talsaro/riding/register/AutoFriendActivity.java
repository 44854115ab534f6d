package com.talsaro.riding.register;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.PhotoUploader;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.controller.api.AccountApi;
import com.talsaro.riding.main.TabSlimActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.store.KindSelectionStore;
import com.talsaro.riding.service.RejoiceService_;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 注册的最后一步：加好友的设置，然后提交注册
 * */
@EActivity(R.layout.auto_friend_layout)
public class AutoFriendActivity extends BaseActivity {
    private String eventKey = "inputInfo";
    @ViewById(R.id.auto_friend_cb_allow)
    protected CheckBox allowCheck = null;
    @ViewById(R.id.auto_friend_cb_auto)
    protected CheckBox autoCheck = null;

    @AfterViews
    public void initView() {
        setTitle(getString(R.string.register_auto_friend_title));
        allowCheck.setChecked(KindSelectionStore.getInstance().isSelectionPending());
        autoCheck.setChecked(KindSelectionStore.getInstance().isOptionsLoaded());
    }

    @Click(R.id.auto_friend_btn)
    public void onButtonClick() {
        MobclickAgent.onEvent(this, eventKey, "register");
        KindSelectionStore store = KindSelectionStore.getInstance();
        store.setAllowBeAddFriend(allowCheck.isChecked());
        store.setAutoAddFriend(autoCheck.isChecked());
        KindSelectionStore.RegisterInfo info = store.getRegisterInfo();
        showLoading();
        AccountApi.register(info.getPhone(), info.getPassword(), info.getNick(), String.valueOf(info.getSex()),
                DeviceInfo.getDeviceId(getApplicationContext()), null, new AutoFriendRegisterCallback(this));
    }

    final void onRegistered(NetResult result) {
        hideLoading();
        if (!result.ok()) {
            Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        LoginController.saveLogin(result);
        AppConfig.getInstance().savePhone(KindSelectionStore.getInstance().getRegisterInfo().getPhone());
        String headPath = AppConfig.getInstance().getHeadImagePath();
        if (!TextUtils.isEmpty(headPath) && new File(headPath).exists()) {
            PhotoUploader.getInstance().upload(getApplicationContext(), headPath, AppConfig.getInstance().getUserId() + ".jpg");
        }
        RejoiceService_.builder(this).start();
        Intent intent = new Intent();
        intent.setClass(this, TabSlimActivity_.class);
        intent.putExtra(TabSlimActivity.FROM_REGIST_KEY, true);
        startActivity(intent);
        ActivityBase.finishAll();
    }
}
