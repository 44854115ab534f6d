package com.talsaro.riding.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.talsaro.riding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: from the launcher, a stored user reaches the main tab screen through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aStoredUserGoesFromTheLauncherToTheMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RejoiceApplication);
        MainStandIn.signIn(MainStandIn.register("晨骑"));
        MainStandIn.launchedBefore();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity_.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class, launch).setup().get();
        Intent next = MainStandIn.awaitStarted(welcome);
        assertEquals(TabSlimActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        TabSlimActivity_ main = Robolectric.buildActivity(TabSlimActivity_.class, next).setup().get();
        View root = main.findViewById(android.R.id.content);
        for (String tab : new String[] {"消息", "发现", "团队", "我"}) {
            assertNotNull("tab " + tab, MainStandIn.findText(root, tab));
        }
        assertTrue(((RadioButton) main.findViewById(R.id.tab_main_msg)).isChecked());
        FrameLayout content = (FrameLayout) main.findViewById(R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof MessageTabView);
        assertTrue(((MessageTabView) content.getChildAt(0)).isLoggedIn());
    }
}
