package com.talsaro.riding.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.person.ActivitySetting_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: signing out from the account page leaves the app signed out, no user id or token kept, on the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Before
    public void signIn() throws Exception {
        AccountStandIn.start();
        String phone = AccountStandIn.newPhone();
        AccountStandIn.register(phone, "ride2016", "要退出的人");
        final NetResult[] result = new NetResult[1];
        LoginController.getInstance().loginByPhone(phone, "ride2016", r -> result[0] = r);
        AccountStandIn.await("the sign-in", () -> result[0] != null);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        RuntimeEnvironment.getApplication().getSharedPreferences("itTwo", Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
    }

    @Test
    public void signsOutAndTheAppAsksToSignInAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetting_.class);
        intent.putExtra("type", 1);
        ActivitySetting_ account = Robolectric.buildActivity(ActivitySetting_.class, intent).setup().get();
        AccountStandIn.clickText(account.findViewById(R.id.list),
                RuntimeEnvironment.getApplication().getString(R.string.login_out_hint));

        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertEquals(-1, AppConfig.getInstance().getUserId());
        assertNull(AppConfig.getInstance().getToken());
        assertTrue(AppConfig.getInstance().needRelogin());
        assertFalse(BindManager.getInstance().isPhoneBound());
        AccountStandIn.open(WelcomeActivity_.class, AccountStandIn.nextStarted(WelcomeActivity_.class));
        Intent login = AccountStandIn.nextStarted(LoginActivity.class);
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_GUIDE, false));

        // the account page now offers signing in
        ActivitySetting_ again = Robolectric.buildActivity(ActivitySetting_.class, intent).setup().get();
        AccountStandIn.clickText(again.findViewById(R.id.list),
                RuntimeEnvironment.getApplication().getString(R.string.auto_run_hint_go_login));
        assertEquals(LoginActivity.class.getName(), AccountStandIn.nextStarted(LoginActivity.class)
                .getComponent().getClassName());
    }
}
