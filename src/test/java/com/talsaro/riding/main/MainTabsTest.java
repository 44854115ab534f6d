package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Job 1: the four tabs of the main screen, the notification poll and its dialog, double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private TabSlimActivity_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabSlimActivity_.class);
        return Robolectric.buildActivity(TabSlimActivity_.class, intent).setup().get();
    }

    private static View shown(TabSlimActivity_ activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(R.id.content);
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0);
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

    @Test
    public void eachTabShowsItsPage() throws Exception {
        int userId = MainStandIn.signIn(MainStandIn.register("换页"));
        TabSlimActivity_ activity = open();
        assertTrue(shown(activity) instanceof MessageTabView);

        activity.findViewById(R.id.tab_main_run).performClick();
        View discover = shown(activity);
        assertTrue(discover instanceof WebViewHeader);
        assertNotNull(MainStandIn.findText(discover, "发现"));
        String url = shadowOf(webViewIn(discover)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://web.example/discoverMain"));
        assertTrue(url, url.contains("user_id=" + userId));

        activity.findViewById(R.id.tab_main_activity).performClick();
        View team = shown(activity);
        assertNotNull(MainStandIn.findText(team, "团队"));
        url = shadowOf(webViewIn(team)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://web.example/main"));

        activity.findViewById(R.id.tab_main_person).performClick();
        assertTrue(shown(activity) instanceof PersonTabView);

        activity.findViewById(R.id.tab_main_msg).performClick();
        assertTrue(shown(activity) instanceof MessageTabView);
    }

    @Test
    public void aNotificationIsShownAndTheAnswerReported() throws Exception {
        JsonObject me = MainStandIn.register("收通知");
        final int userId = MainStandIn.signIn(me);
        MainStandIn.post("http://api.sport.example/standin/send_user_notify", "user_id", String.valueOf(userId),
                "title", "骑行活动", "content", "周末一起骑行", "button_cnt", "2", "right_but_text", "去看看");
        TabSlimActivity_ activity = open();

        final Dialog[] dialog = new Dialog[1];
        MainStandIn.await("the notification", () -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] != null && dialog[0].isShowing()
                    && MainStandIn.findText(MainStandIn.content(dialog[0]), "骑行活动") != null;
        });
        assertNotNull(MainStandIn.findText(MainStandIn.content(dialog[0]), "周末一起骑行"));
        MainStandIn.clickText(MainStandIn.content(dialog[0]), "去看看");
        assertFalse(dialog[0].isShowing());

        MainStandIn.await("the answer reported", () -> {
            try {
                return MainStandIn.post("http://rest.cyclehub.example/notify/get_user_notify",
                        "user_id", String.valueOf(userId)).get("cnt").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainStandIn.signIn(MainStandIn.register("退出"));
        TabSlimActivity_ activity = open();
        activity.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("the second back should end the app");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }
}
