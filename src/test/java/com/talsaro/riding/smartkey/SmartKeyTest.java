package com.talsaro.riding.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.StartRunActivity_;
import com.talsaro.riding.run.outer.RunningActivity;
import com.talsaro.riding.run.outer.RunningActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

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
    public void startsARideFromTheHuaweiVoiceLink() throws Exception {
        StandInServer.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        JsonObject user = AccountStandIn.register(AccountStandIn.newPhone(), "secret1", "语音骑手");
        AppConfig.getInstance().setUserIdAndToken(user.get("user_id").getAsInt(), user.get("xyy").getAsString());
        app.getSharedPreferences("itTwo", 0).edit().putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
        app.getSharedPreferences("mySP", 0).edit().putBoolean("isFirstLuncherd", false).commit();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("huaweiVoice://open?app_key_open_from=huaweizhinengyuyin"
                + "&app_key_open_sport=qixing&app_key_sport_opreate=kaishi"));
        assertEquals(WelcomeActivity_.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(WelcomeActivity_.class, link.setClass(app, WelcomeActivity_.class)).setup();
        AccountStandIn.nextStarted(SmartKeyStartBicycleActivity.class);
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
