package com.talsaro.riding.ui.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.register.AccountStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Job 1: on the first launch the welcome screen shows the guide; its pages, then on to login; not shown again. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

    @Test
    public void firstLaunchShowsTheGuidePagesThenLogin() throws Exception {
        StandInServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeActivity_.class, launch).setup();
        Intent shown = nextStarted(app);
        assertEquals(ActivityGuide.class.getName(), shown.getComponent().getClassName());

        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class, shown).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.vg_dot_container);
        View startNow = guide.findViewById(R.id.guide_but_now);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, startNow.getVisibility());

        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, startNow.getVisibility());

        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertEquals(View.VISIBLE, startNow.getVisibility());

        startNow.performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("guide", false));
        assertTrue(guide.isFinishing());

        // the next launch goes on without the guide
        Robolectric.buildActivity(WelcomeActivity_.class, launch).setup();
        assertNotEquals(ActivityGuide.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        final Intent[] next = new Intent[1];
        AccountStandIn.await("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
