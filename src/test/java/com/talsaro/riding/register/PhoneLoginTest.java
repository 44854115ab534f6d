package com.talsaro.riding.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.register.data.AccountDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: sign in by phone and password, from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private String phone;
    private JsonObject user;

    @Before
    public void registerOnTheServer() throws Exception {
        AccountStandIn.start();
        phone = AccountStandIn.newPhone();
        user = AccountStandIn.register(phone, "ride2016", "骑手甲");
        // the guide was seen before
        RuntimeEnvironment.getApplication().getSharedPreferences("itTwo", Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
    }

    private PhoneLoginActivity openPhoneLogin() throws Exception {
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        Intent login = AccountStandIn.nextStarted(LoginActivity.class);
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_GUIDE, false));
        LoginActivity loginActivity = AccountStandIn.open(LoginActivity.class, login);
        AccountStandIn.clickText(loginActivity, "手机号登录");
        return AccountStandIn.open(PhoneLoginActivity.class, AccountStandIn.nextStarted(PhoneLoginActivity.class));
    }

    @Test
    public void signsInAndOpensTheMainScreen() throws Exception {
        PhoneLoginActivity activity = openPhoneLogin();
        AccountStandIn.type(activity, R.id.register_edit_name, phone);
        AccountStandIn.type(activity, R.id.register_edit_pass, "ride2016");
        AccountStandIn.clickText(activity, "登录");

        AccountStandIn.nextStarted(TabSlimActivity_.class);
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isLoggedIn());
        assertEquals(user.get("user_id").getAsInt(), config.getUserId());
        assertEquals("骑手甲", config.getNick());
        assertEquals(1, config.getSex());
        assertFalse(config.getToken() == null || config.getToken().isEmpty());
        AccountDatabase accounts = new AccountDatabase(activity);
        accounts.open();
        assertArrayEquals(new String[]{phone}, accounts.getAccounts());
        accounts.close();
    }

    @Test
    public void aSignedInUserStartsOnTheMainScreen() throws Exception {
        PhoneLoginActivity activity = openPhoneLogin();
        AccountStandIn.type(activity, R.id.register_edit_name, phone);
        AccountStandIn.type(activity, R.id.register_edit_pass, "ride2016");
        AccountStandIn.clickText(activity, "登录");
        AccountStandIn.nextStarted(TabSlimActivity_.class);

        // the next start: the head url comes from the stored user, so the welcome screen goes on to the main screen
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        AccountStandIn.nextStarted(TabSlimActivity_.class);
        assertTrue(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordIsToldAndNothingStored() throws Exception {
        PhoneLoginActivity activity = openPhoneLogin();
        AccountStandIn.type(activity, R.id.register_edit_name, phone);
        AccountStandIn.type(activity, R.id.register_edit_pass, "ride2015");
        AccountStandIn.clickText(activity, "登录");

        AccountStandIn.await("the answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInvalidPhoneIsNotSent() throws Exception {
        PhoneLoginActivity activity = openPhoneLogin();
        AccountStandIn.type(activity, R.id.register_edit_name, "12345");
        AccountStandIn.type(activity, R.id.register_edit_pass, "ride2016");
        AccountStandIn.clickText(activity, "登录");
        assertEquals("手机号码不合法...", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }
}
