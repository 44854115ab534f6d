package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talsaro.common.net.NetResult;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.person.domain.SysMessage;
import com.talsaro.riding.person.wallet.WxPayActivity;
import com.talsaro.riding.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the system messages, and paying an order through WeChat (unpaid unless WeChat says paid). */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndPayTest {

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInUsers.register("收消息的人");
        StandInUsers.signIn(me);
    }

    @Test
    public void showsTheSystemMessagesAndOpensTheirLink() throws Exception {
        StandInUsers.post("http://u-api.sportsapp.example/standin/send_sys_msg", "user_id",
                String.valueOf(StandInUsers.id(me)), "title", "周末骑行活动", "msg", "周六早上八点集合", "type", "1",
                "url", "http://circle.example/activity/1");
        // the app fetches the messages at its start (TabSlimActivity)
        final int[] unread = {-1};
        new SysMessage(RuntimeEnvironment.getApplication()).initMessageNotify(new SysMessage.onMessageCallback() {
            @Override
            public void messageSuccess(NetResult result, int newMsgCount) {
                unread[0] = newMsgCount;
            }
        });
        StandInUsers.await("the messages", () -> unread[0] >= 0);
        assertEquals(1, unread[0]);

        Activity activity = Robolectric.buildActivity(ActivityMessage.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMessage.class)).setup().get();
        View list = activity.findViewById(R.id.msg_list_view);
        assertNotNull(StandInUsers.findText(list, "周六早上八点集合"));
        StandInUsers.clickText(list, "周末骑行活动");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityDetail_.class.getName(), link.getComponent().getClassName());
        assertEquals("http://circle.example/activity/1", link.getStringExtra("open_url"));
    }

    private static ActivityController<WxPayActivity> pay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WxPayActivity.class);
        intent.putExtra(WxPayActivity.EXTRA_MONEY, 500);
        intent.putExtra(WxPayActivity.EXTRA_GOODS_NAME, "团骑报名费");
        intent.putExtra(WxPayActivity.EXTRA_PAY_SOURCE, "group_run");
        intent.putExtra(WxPayActivity.EXTRA_PAY_SUCC_URL, "http://circle.example/pay/ok");
        return Robolectric.buildActivity(WxPayActivity.class, intent).setup();
    }

    /** WeChat answers by starting the app's pay entry screen. */
    private static void wechatAnswers() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] entry = new Intent[1];
        StandInUsers.await("WeChat's answer", () -> (entry[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), entry[0].getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, entry[0]).setup();
    }

    @Test
    public void aCancelledPaymentStaysUnpaid() throws Exception {
        WxPayActivity activity = pay().get();
        wechatAnswers();
        StandInUsers.await("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidOrderReturnsTheSuccessPage() throws Exception {
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WXApiImpl.answerNext(paid);
        WxPayActivity activity = pay().get();
        wechatAnswers();
        StandInUsers.await("the payment", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://circle.example/pay/ok", shadowOf(activity).getResultIntent().getStringExtra("open_url"));
    }
}
