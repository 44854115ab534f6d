package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.alipay.PayAliActivity;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.wallet.WxPayActivity;
import com.talsaro.riding.run.outer.RunningActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: the web container of the main tabs: a page's local_call requests and its JS bridge become the app's actions. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    private static final String LOCAL_CALL = "http://web.example/local_call?local_action=";

    private TabSlimActivity_ activity;
    private WebView webView;

    private int openTeamTab() throws Exception {
        int userId = MainStandIn.signIn(MainStandIn.register("网页"));
        activity = Robolectric.buildActivity(TabSlimActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), TabSlimActivity_.class)).setup().get();
        activity.findViewById(R.id.tab_main_activity).performClick();
        webView = webViewIn(((FrameLayout) activity.findViewById(R.id.content)).getChildAt(0));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://web.example/main"));
        return userId;
    }

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent call(String action) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, LOCAL_CALL + action));
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPagesLocalCallOpensTheAppsScreens() throws Exception {
        openTeamTab();
        assertEquals(TeamCreateActivity_.class.getName(), call("start_team_ride").getComponent().getClassName());
        assertEquals(RunningActivity_.class.getName(), call("start_run").getComponent().getClassName());
        assertEquals(TabSlimActivity_.class.getName(), call("open_main").getComponent().getClassName());

        Intent alipay = call("alipay&pay_source=mall&order_id=A17&money=990&reUrl=http://web.example/paid");
        assertEquals(PayAliActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals("A17", alipay.getStringExtra(PayAliActivity.EXTRA_ORDER_ID));
        assertEquals(990, alipay.getIntExtra(PayAliActivity.EXTRA_MONEY, 0));

        // WeChat pay needs WeChat: without it the app says so, with it the pay screen opens
        assertNull(call("pay&arg0=mall&arg1=31&arg2=990&arg3=车灯&arg4=1&arg5=http://web.example/paid"));
        Dialog noWechat = ShadowDialog.getLatestDialog();
        assertNotNull(MainStandIn.findText(MainStandIn.content(noWechat), "提示"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Intent pay = call("pay&arg0=mall&arg1=31&arg2=990&arg3=车灯&arg4=1&arg5=http://web.example/paid");
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(31, pay.getIntExtra("order_id", 0));
        assertEquals(990, pay.getIntExtra("money", 0));

        // a message that the page wants shown
        call("tip&is_show=true&msg=活动已结束");
        assertNotNull(MainStandIn.findText(MainStandIn.content(ShadowDialog.getLatestDialog()), "活动已结束"));
    }

    @Test
    public void aPagesLocalCallJoinsAGroupRunAndDrawsTheShareReward() throws Exception {
        final int userId = openTeamTab();
        call("attend&arg0=77");
        MainStandIn.await("joined", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        assertEquals(14, MainStandIn.post("http://u-api.sports.example/sport/join_group_run", "user_id",
                String.valueOf(userId), "group_run_id", "77").get("code").getAsInt());

        call("drawreward&args1=true");
        MainStandIn.await("the share reward page", () -> String.valueOf(shadowOf(webView).getLastLoadedUrl())
                .startsWith("http://u-grouprun.sports.example/shareclaimed?user_id=" + userId));

        // the page puts a link in the title's right; tapping it opens the link
        call("rightTitleText&arg0=排行&arg1=http://web.example/rank");
        View page = (View) webView.getParent();
        while (page.findViewById(R.id.title_group_run_share) == null) {
            page = (View) page.getParent();
        }
        TextView right = (TextView) page.findViewById(R.id.title_group_run_share);
        assertEquals("排行", right.getText().toString());
        right.performClick();
        assertEquals("http://web.example/rank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theJsBridgeOpensPagesAndKeepsTheShareInfo() throws Exception {
        openTeamTab();
        YDWebJsInterface js = (YDWebJsInterface) shadowOf(webView).getJavascriptInterface("YDJSInterface");

        js.openWindow("http://web.example/detail?id=3");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivityDetail_.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://web.example/detail?id=3", detail.getStringExtra("open_url"));
        js.openWindow("no address here");
        assertNull(shadowOf(activity).getNextStartedActivity());

        js.setPageShareTitle("周末骑行挑战");
        js.setPageShareUrl("http://web.example/share/9");
        assertEquals("周末骑行挑战", AppConfig.getInstance().getShareTitle());
        assertEquals("http://web.example/share/9", AppConfig.getInstance().getShareUrl());

        js.sendPhoneMessage("13800000000", "一起骑车");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getData().toString());
        assertEquals("一起骑车", sms.getStringExtra("sms_body"));

        js.openUrlByBrowser("http://web.example/outside");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://web.example/outside", browser.getData().toString());
    }
}
