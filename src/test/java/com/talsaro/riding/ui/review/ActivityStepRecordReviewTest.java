package com.talsaro.riding.ui.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.ui.UiPhotos;
import com.talsaro.riding.ui.UiStandIn;
import com.talsaro.riding.ui.share.ActivityRecordShare;
import com.talsaro.riding.ui.share.watermask.ActivityWaterMaskEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Job 2: a day's steps, opened as the calendar opens it (ActivityStepRecordReview.launch): the steps, the walking
 * level the server gives them and how they compare with the day's other walkers; sharing them, or water-marking a
 * photo with them; nothing to share when the server can't give the level.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStepRecordReviewTest {

    @Test
    public void showsTheDaysStepsAndLevel() throws Exception {
        long now = System.currentTimeMillis();
        UiStandIn.walk("邻居甲", 3000, now);
        UiStandIn.walk("邻居乙", 8000, now);
        UiStandIn.signIn("走路的人");

        ActivityStepRecordReview review = open(now, 6500);
        final View content = review.findViewById(android.R.id.content);
        AccountStandIn.await("the level", () -> AccountStandIn.findText(content, "再走3500步升级为万步先锋") != null);
        assertNotNull(AccountStandIn.findText(content, "超过附近50%的人"));
        // each figure under its own label
        assertEquals("步数", label(AccountStandIn.findText(content, "6500")));
        View calories = AccountStandIn.findText(content, "消耗热量");
        assertTrue(text(((View) calories.getParent()).findViewById(R.id.run_item_data)).endsWith("Kcal"));
        assertFalse(review.isProgressShowing());

        review.findViewById(R.id.bn_to_share).performClick();
        AccountStandIn.nextStarted(ActivityRecordShare.class);
    }

    @Test
    public void withoutTheLevelThereIsNothingToShare() throws Exception {
        StandInServer.ensureStarted();
        // nobody signed in: the server knows no such user
        ActivityStepRecordReview review = open(System.currentTimeMillis(), 5000);
        AccountStandIn.await("the answer", () -> "获取信息失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.findViewById(R.id.bn_to_share).isEnabled());
        assertFalse(review.findViewById(R.id.bn_to_water_mask).isEnabled());
    }

    @Test
    public void waterMarksAPhotoWithTheDaysSteps() throws Exception {
        UiStandIn.signIn("拍照的人");
        ActivityStepRecordReview review = open(System.currentTimeMillis(), 4200);
        final View content = review.findViewById(android.R.id.content);
        AccountStandIn.await("the level", () -> !review.isProgressShowing());

        review.findViewById(R.id.bn_to_water_mask).performClick();
        UiPhotos.takePhoto(review);
        ActivityWaterMaskEdit edit = AccountStandIn.open(ActivityWaterMaskEdit.class, AccountStandIn.nextStarted(ActivityWaterMaskEdit.class));
        assertFalse("the editor has the day's record", edit.isFinishing());
        assertTrue(((ViewGroup) edit.findViewById(R.id.water_mask_layout)).getChildCount() > 1);
    }

    private static String label(View figure) {
        return text(((View) figure.getParent()).findViewById(R.id.run_item_hint));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // as the calendar's step row opens it
    private static ActivityStepRecordReview open(long ts, int steps) {
        Activity calendar = Robolectric.setupActivity(Activity.class);
        ActivityStepRecordReview.launch(calendar, ts, steps, false);
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityStepRecordReview.class, intent).setup().get();
    }
}
