package com.talsaro.riding.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.run.StartRunActivity_;
import com.talsaro.riding.run.outer.RunningActivity;
import com.talsaro.riding.run.outer.RunningActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the smart-key entry points, started by their intent, hand on to the screen they stand for. */
@RunWith(RobolectricTestRunner.class)
public class SmartKeyTest {

    private static Intent handOn(Class<? extends Activity> entry) {
        Activity activity = Robolectric.buildActivity(entry).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsARide() {
        Intent next = handOn(SmartKeyStartBicycleActivity.class);
        assertEquals(RunningActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(RunningActivity.currentTypeKey, 0));
    }

    @Test
    public void opensTheRunStart() {
        assertEquals(StartRunActivity_.class.getName(), handOn(SmartKeyStartRunActivity.class).getComponent().getClassName());
    }

    @Test
    public void opensTheCoachList() {
        Intent next = handOn(SmartKeyStartCoachActivity.class);
        assertEquals(WebActivityDetail_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(WebActivityDetail_.URL_EXTRA).startsWith("http://app.example/coach/coachList"));
    }
}
