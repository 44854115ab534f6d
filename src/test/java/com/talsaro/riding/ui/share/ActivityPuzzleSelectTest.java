package com.talsaro.riding.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.ui.UiPhotos;
import com.talsaro.riding.ui.UiStandIn;
import com.talsaro.riding.ui.share.watermask.ActivityPuzzleMaskLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the puzzle screens (nothing opens them), started by their intent: a ride's picture and a photo, water-marked. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPuzzleSelectTest {

    @Test
    public void makesAPuzzleOfTheRideAndAPhoto() throws Exception {
        int userId = UiStandIn.signIn("拼图的人");
        long localId = UiStandIn.storeRide(userId, System.currentTimeMillis() / 1000 - 7200).getLocal_id();
        Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 160, 90));
        Activity from = Robolectric.setupActivity(Activity.class);
        ActivityPuzzleSelect.start(from, RunRecord.load(KindId.bicycle.ordinal(), localId), new NEBitmap(picture), false);
        ActivityPuzzleSelect select = AccountStandIn.open(ActivityPuzzleSelect.class, shadowOf(from).getNextStartedActivity());

        select.findViewById(R.id.make_puzzle).performClick();
        assertEquals("至少选择一张照片", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.select_pic2).performClick();
        UiPhotos.takePhoto(select);
        assertEquals(View.VISIBLE, select.findViewById(R.id.close_select_pic2).getVisibility());

        select.findViewById(R.id.make_puzzle).performClick();
        ActivityPuzzleMaskLayout puzzle = AccountStandIn.open(ActivityPuzzleMaskLayout.class,
                AccountStandIn.nextStarted(ActivityPuzzleMaskLayout.class));
        puzzle.findViewById(R.id.puzzle_submit).performClick();
        AccountStandIn.nextStarted(ActivityRecordShare.class);
        assertEquals("照片已保存在 相册Talsaro目录下", ShadowToast.getTextOfLatestToast());
    }
}
