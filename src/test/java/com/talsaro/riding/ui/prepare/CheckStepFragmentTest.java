package com.talsaro.riding.ui.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the step-check guide page (nothing opens it): customising the step count, then on. */
@RunWith(RobolectricTestRunner.class)
public class CheckStepFragmentTest {

    @Test
    public void customisesTheStepCountThenGoesOn() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CheckStepFragment()).commit();
        ShadowLooper.idleMainLooper();
        Button start = (Button) host.findViewById(R.id.bt_share_start);
        assertFalse(AppConfig.getInstance().isStepCountCustomized());

        start.performClick();
        assertEquals("结束定制", start.getText().toString());
        start.performClick();
        assertEquals("立即体验", start.getText().toString());
        assertTrue(AppConfig.getInstance().isStepCountCustomized());
        start.performClick();
        assertTrue(host.isFinishing());
    }
}
