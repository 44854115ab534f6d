package com.talsaro.riding.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talsaro.open.wechat.WechatManager;
import com.talsaro.platform.LoginCallback;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 6: WeChat's callback activities, started by WeChat (its stand-in) as the WeChat app starts them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the Activity that WeChat started, as Android would. */
    private Activity runWhatWeChatStarted(Class<? extends Activity> expected) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private List<Intent> payBroadcasts() {
        final List<Intent> received = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter("paySuccess");
        filter.addAction("payFailed");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return received;
    }

    private static PayReq payRequest(String prepayId) {
        PayReq req = new PayReq();
        req.prepayId = prepayId;
        return req;
    }

    @Test
    public void reportsAPaymentThatWasNotMade() {
        List<Intent> received = payBroadcasts();
        WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID").sendReq(payRequest("wx201"));
        Activity callback = runWhatWeChatStarted(WXPayEntryActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals("payFailed", received.get(0).getAction());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void reportsAPaymentMadeWithItsPrepayId() {
        List<Intent> received = payBroadcasts();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXApiImpl.answerNext(paid);
        WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID").sendReq(payRequest("wx202"));
        runWhatWeChatStarted(WXPayEntryActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("paySuccess", received.get(0).getAction());
        assertEquals("wx202", received.get(0).getStringExtra("prepayId"));
    }

    @Test
    public void handsASignInAnswerToTheWeChatSignIn() {
        final List<String> outcome = new ArrayList<String>();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wxcode-42";
        WXApiImpl.answerNext(granted);
        WechatManager.getInstance().login(null, new LoginCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onError(String error) {
                outcome.add("error " + error);
            }

            @Override
            public void onCancel() {
                outcome.add("cancel");
            }
        });
        Activity callback = runWhatWeChatStarted(WXEntryActivity.class);
        assertEquals("success", outcome.get(0));
        assertEquals("wxcode-42", WechatManager.getInstance().getCode());
        assertTrue(callback.isFinishing());
    }
}
