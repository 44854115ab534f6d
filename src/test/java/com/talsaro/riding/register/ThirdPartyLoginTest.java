package com.talsaro.riding.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: sign in with QQ and with WeChat from the login page; the first sign-in registers the user. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void openTheApp() throws Exception {
        AccountStandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("itTwo", Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
    }

    private static LoginActivity openLogin() throws Exception {
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        return AccountStandIn.open(LoginActivity.class, AccountStandIn.nextStarted(LoginActivity.class));
    }

    private static int signInWithQq(String openId) throws Exception {
        Tencent.answerNext(new JSONObject().put("openid", openId).put("access_token", "token-" + openId)
                .put("expires_in", "7776000"));
        AccountStandIn.clickText(openLogin(), "QQ登录");
        AccountStandIn.nextStarted(TabSlimActivity_.class);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        return AppConfig.getInstance().getUserId();
    }

    @Test
    public void qqSignInRegistersTheFirstTimeAndFindsTheUserAfter() throws Exception {
        String openId = "QQOPENID" + AccountStandIn.newPhone();
        int userId = signInWithQq(openId);
        // registered with the nick of the QQ profile
        String qqNick = AccountStandIn.post("https://graph.qq.com/user/get_user_info", "openid", openId)
                .get("nickname").getAsString();
        assertEquals(qqNick, AppConfig.getInstance().getNick());
        JsonObject user = AccountStandIn.userInfo(userId);
        assertEquals(qqNick, user.get("nick").getAsString());
        assertEquals(openId, AccountStandIn.bindInfo(userId).get("qq_openid").getAsString());

        AppConfig.getInstance().clearUserData();
        assertEquals(userId, signInWithQq(openId));
    }

    @Test
    public void aFailedQqAuthorizationLeavesTheUserSignedOut() throws Exception {
        Tencent.answerNext(new UiError(-6, "授权失败", null));
        LoginActivity login = openLogin();
        AccountStandIn.clickText(login, "QQ登录");
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static int signInWithWechat(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        WXApiImpl.answerNext(resp);
        AccountStandIn.clickText(openLogin(), "微信登录");
        // WeChat answers through the app's WXEntryActivity
        AccountStandIn.open(WXEntryActivity.class, AccountStandIn.nextStarted(WXEntryActivity.class));
        AccountStandIn.nextStarted(TabSlimActivity_.class);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        return AppConfig.getInstance().getUserId();
    }

    @Test
    public void wechatSignInRegistersTheFirstTimeAndFindsTheUserAfter() throws Exception {
        String code = "wxcode" + AccountStandIn.newPhone();
        int userId = signInWithWechat(code);
        JsonObject bind = AccountStandIn.bindInfo(userId);
        assertEquals("wx_" + code, bind.get("weixin_openid").getAsString());
        assertEquals(AccountStandIn.userInfo(userId).get("nick").getAsString(), AppConfig.getInstance().getNick());

        AppConfig.getInstance().clearUserData();
        assertEquals(userId, signInWithWechat(code));
    }

    @Test
    public void aCancelledWechatSignInStaysOnTheLoginPage() throws Exception {
        LoginActivity login = openLogin();
        AccountStandIn.clickText(login, "微信登录");
        AccountStandIn.open(WXEntryActivity.class, AccountStandIn.nextStarted(WXEntryActivity.class));
        assertFalse(login.isFinishing());
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }
}
