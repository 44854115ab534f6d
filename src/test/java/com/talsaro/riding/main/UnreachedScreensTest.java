package com.talsaro.riding.main;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 7: the lock-screen ride panel, which nothing in the app opens, works when started by its intent. The panel fits
 * its unlock hint to the text's measured width, so the test draws with the native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreachedScreensTest {

    @Test
    public void theLockScreenPanelShowsTheRideInProgress() throws Exception {
        MainStandIn.signIn(MainStandIn.register("锁屏"));
        AppConfig.getInstance().setRunType(3);
        AppConfig.getInstance().setCurrentDistance(3300);
        AppConfig.getInstance().setRunTimeText("00:12:30");

        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class)).setup().get();
        View root = screen.findViewById(android.R.id.content);
        assertNotNull(MainStandIn.findText(root, "里程"));
        assertNotNull(MainStandIn.findText(root, "3.3"));
        assertNotNull(MainStandIn.findText(root, "00:12:30"));
        screen.finish();
    }
}
