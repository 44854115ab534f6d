package com.talsaro.riding.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.talsaro.common.net.NetResult;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.person.ActivityAccountMerge;
import com.talsaro.riding.person.ActivitySetting_;
import com.talsaro.riding.register.AccountStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: bind a phone to the account from the account page; unbind QQ and WeChat there. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    private String qqOpenId;
    private int userId;

    @Before
    public void signInWithQq() throws Exception {
        AccountStandIn.start();
        qqOpenId = "QQBIND" + AccountStandIn.newPhone();
        final NetResult[] result = new NetResult[1];
        // signed in through the app's own QQ sign-in (registers the QQ user on the stand-in)
        LoginController.getInstance().loginByQq(qqOpenId, "token-" + qqOpenId, r -> result[0] = r);
        AccountStandIn.await("the QQ sign-in", () -> result[0] != null);
        assertTrue(result[0].getMessage(), result[0].ok());
        userId = AppConfig.getInstance().getUserId();
        AccountStandIn.await("the bind info", () -> BindManager.getInstance().isQqBound());
    }

    private static ActivitySetting_ openAccountPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetting_.class);
        intent.putExtra("type", 1);
        return Robolectric.buildActivity(ActivitySetting_.class, intent).setup().get();
    }

    /** The row of the account page's list that shows that label. */
    private static View row(ActivitySetting_ page, String label) {
        View list = page.findViewById(R.id.list);
        View text = AccountStandIn.findText(list, label);
        assertNotNull("no row " + label, text);
        while (text.getParent() != list) {
            text = (View) text.getParent();
        }
        return text;
    }

    private Intent bindingIntent;

    private PhoneBindingActivity_ openPhoneBinding(ActivitySetting_ page) throws Exception {
        AccountStandIn.clickText(row(page, "手机号"), "绑定");
        bindingIntent = AccountStandIn.nextStarted(PhoneBindingActivity_.class);
        return AccountStandIn.open(PhoneBindingActivity_.class, bindingIntent);
    }

    @Test
    public void bindsAnUnusedPhoneAfterItsCodeIsChecked() throws Exception {
        ActivitySetting_ page = openAccountPage();
        PhoneBindingActivity_ binding = openPhoneBinding(page);
        String phone = AccountStandIn.newPhone();
        AccountStandIn.type(binding, R.id.phone_bind_edit, phone);
        AccountStandIn.clickText(binding, "绑定");
        AccountStandIn.clickDialogText("确认");

        Intent checkIntent = AccountStandIn.nextStarted(PhoneBindCheckActivity_.class);
        PhoneBindCheckActivity_ check = AccountStandIn.open(PhoneBindCheckActivity_.class, checkIntent);
        AccountStandIn.type(check, R.id.bind_check_edit_code, AccountStandIn.smsCode(phone));
        AccountStandIn.clickText(check, "验证并绑定");
        AccountStandIn.await("the binding", check::isFinishing);

        assertEquals(phone, AccountStandIn.bindInfo(userId).get("phone_num").getAsString());
        assertTrue(BindManager.getInstance().isPhoneBound());
        // the results go back as Android hands them: the binding page closes, the account page shows the phone bound
        shadowOf(binding).receiveResult(checkIntent, Activity.RESULT_OK, null);
        assertTrue(binding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        shadowOf(page).receiveResult(bindingIntent, Activity.RESULT_OK, null);
        assertNotNull(AccountStandIn.findText(row(page, "手机号"), "已绑定"));
    }

    @Test
    public void aPhoneOfAnotherAccountLeadsToMergingTheAccounts() throws Exception {
        String phone = AccountStandIn.newPhone();
        JsonObject other = AccountStandIn.register(phone, "ride2016", "另一个账号");
        PhoneBindingActivity_ binding = openPhoneBinding(openAccountPage());
        AccountStandIn.type(binding, R.id.phone_bind_edit, phone);
        AccountStandIn.clickText(binding, "绑定");
        AccountStandIn.clickDialogText("确认");

        PhoneAffirmActivity_ affirm = AccountStandIn.open(PhoneAffirmActivity_.class,
                AccountStandIn.nextStarted(PhoneAffirmActivity_.class));
        AccountStandIn.type(affirm, R.id.affirm_edit_code, AccountStandIn.smsCode(phone));
        AccountStandIn.clickText(affirm, "验证并合并");
        AccountStandIn.nextStarted(ActivityAccountMerge.class);
        assertFalse(BindManager.getInstance().isPhoneBound());
        assertEquals(other.get("user_id").getAsInt(),
                AccountStandIn.post("http://api.sport.example/sport/get_phone_registerd", "phone", phone)
                        .get("user_id").getAsInt());
    }

    @Test
    public void unbindsQqWhenAnotherSignInIsLeft() throws Exception {
        AccountStandIn.post("http://u-api.sports.example/bind/new_bind", "user_id", String.valueOf(userId),
                "phone_num", AccountStandIn.newPhone());
        BindManager.getInstance().fetchBindInfo();
        AccountStandIn.await("the bind info", () -> BindManager.getInstance().isPhoneBound());
        ActivitySetting_ page = openAccountPage();
        AccountStandIn.clickText(row(page, "QQ帐号"), "解绑");
        AccountStandIn.clickDialogText("解绑");

        AccountStandIn.await("the unbinding", () -> !BindManager.getInstance().isQqBound());
        assertTrue(AccountStandIn.bindInfo(userId).get("qq_openid").isJsonNull());
    }

    @Test
    public void theOnlySignInIsNotUnbound() throws Exception {
        ActivitySetting_ page = openAccountPage();
        AccountStandIn.clickText(row(page, "QQ帐号"), "解绑");
        assertEquals("只有一种登录方式无法解除绑定", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(BindManager.getInstance().isQqBound());
    }

    @Test
    public void unbindsWechatWhenAnotherSignInIsLeft() throws Exception {
        AccountStandIn.post("http://u-api.sports.example/bind/new_bind", "user_id", String.valueOf(userId),
                "weixin_openid", "wx_" + qqOpenId);
        BindManager.getInstance().fetchBindInfo();
        AccountStandIn.await("the bind info", () -> BindManager.getInstance().isWeixinBound());
        ActivitySetting_ page = openAccountPage();
        AccountStandIn.clickText(row(page, "微信帐号"), "解绑");
        AccountStandIn.clickDialogText("解绑");

        AccountStandIn.await("the unbinding", () -> !BindManager.getInstance().isWeixinBound());
        assertTrue(BindManager.getInstance().isQqBound());
        assertTrue(AccountStandIn.bindInfo(userId).get("weixin_openid").isJsonNull());
    }
}
