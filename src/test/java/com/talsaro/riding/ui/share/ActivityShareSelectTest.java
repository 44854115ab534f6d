package com.talsaro.riding.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.main.WalletActivity_;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.ui.UiPhotos;
import com.talsaro.riding.ui.UiStandIn;
import com.talsaro.riding.ui.share.watermask.ActivityWaterMaskEdit;
import com.talsaro.riding.ui.share.watermask.FilterCell;
import com.talsaro.riding.ui.share.watermask.ImageFilterType;
import com.talsaro.riding.ui.share.watermask.MaskCell;
import com.talsaro.riding.ui.share.watermask.WaterMaskTemplate;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.umeng.socialize.controller.SocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Jobs 3 and 4: the share targets of a ride's picture, opened as the ride's review opens them; water-marking a photo
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareSelectTest {

    // a signed-in user's ride and its picture, handed to the share targets as ActivityRecordReview.shareRecord does
    static ActivityShareSelect open(boolean rewardPending) throws Exception {
        Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        return open(rewardPending, picture);
    }

    static ActivityShareSelect open(boolean rewardPending, Bitmap picture) throws Exception {
        int userId = UiStandIn.signIn("分享的人");
        long localId = UiStandIn.storeRide(userId, System.currentTimeMillis() / 1000 - 7200).getLocal_id();
        RunRecord record = RunRecord.load(KindId.bicycle.ordinal(), localId);
        File file = StoragePaths.newTmpFile();
        ImageUtil.saveBitmap(picture, file, Bitmap.CompressFormat.JPEG, 80);
        Activity review = Robolectric.setupActivity(Activity.class);
        ActivityShareSelect.start(review, record, file, new NEBitmap(picture), new NEBitmap(picture.copy(Bitmap.Config.ARGB_8888, false)), rewardPending);
        return AccountStandIn.open(ActivityShareSelect.class, shadowOf(review).getNextStartedActivity());
    }

    @Test
    public void weChatFriendGoesToAChatAndMomentsToTheTimeline() throws Exception {
        ActivityShareSelect select = open(false);
        select.findViewById(R.id.firend_line_layout).performClick();
        SendMessageToWX.Req toFriend = (SendMessageToWX.Req) WXApiImpl.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        assertEquals("骑行就用踏风单车", toFriend.message.title);

        select.findViewById(R.id.qzone_layout).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXApiImpl.lastRequest()).scene);
    }

    // a detailed full-size picture, above 30 KB even at the lowest quality, still goes with a thumbnail
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weChatGetsTheThumbnailOfADetailedPicture() throws Exception {
        int[] pixels = new int[1080 * 1920];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        ActivityShareSelect select = open(false, Bitmap.createBitmap(pixels, 1080, 1920, Bitmap.Config.ARGB_8888));
        select.findViewById(R.id.firend_line_layout).performClick();
        assertTrue(((SendMessageToWX.Req) WXApiImpl.lastRequest()).message.thumbData.length > 30 * 1024);
    }

    @Test
    public void waterMarksAPhotoFromTheAlbumWithAFilterAndAMask() throws Exception {
        ActivityShareSelect select = open(false);
        select.findViewById(R.id.water_mask_layout).performClick();
        UiPhotos.pickFromAlbum(select);
        ActivityWaterMaskEdit edit = AccountStandIn.open(ActivityWaterMaskEdit.class,
                AccountStandIn.nextStarted(ActivityWaterMaskEdit.class));

        edit.findViewById(R.id.bn_select_filter).performClick();
        assertTrue(((Checkable) clickCell(edit, FilterCell.class, ImageFilterType.Inkwell.ordinal())).isChecked());
        WaterMaskTemplate mask = WaterMaskManager.getAvailableMasks(ActivityShareSelect.recordInfo)[1];
        edit.findViewById(R.id.bn_select_mask).performClick();
        clickCell(edit, MaskCell.class, 1);
        ViewGroup layout = (ViewGroup) edit.findViewById(R.id.water_mask_layout);
        assertEquals(1 + mask.getElements().length, layout.getChildCount());
        // the mask's elements are sized for the screen (not for the photo's theme, 0 or 1)
        ShadowLooper.idleMainLooper();
        int widest = 0;
        for (int i = 1; i < layout.getChildCount(); i++) {
            widest = Math.max(widest, layout.getChildAt(i).getWidth());
        }
        assertTrue(widest > 50);

        edit.findViewById(R.id.bn_submit).performClick();
        AccountStandIn.nextStarted(ActivityRecordShare.class);
        assertEquals("照片已保存在 相册Talsaro目录下", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Talsaro").listFiles();
        assertTrue(saved.length > 0 && saved[0].length() > 0);
    }

    // the index-th cell of the filter or mask panel that shows, clicked; answers the cell
    private static BaseOverlay clickCell(ActivityWaterMaskEdit edit, Class<? extends BaseOverlay> type, int index)
            throws InterruptedException {
        final List<View> cells = new ArrayList<View>();
        AccountStandIn.await("the panel", () -> {
            cells.clear();
            collectCells(edit.getWindow().getDecorView(), type, cells);
            return cells.size() > index;
        });
        cells.get(index).findViewById(R.id.image_content).performClick();
        return BaseOverlay.fromView(cells.get(index));
    }

    private static void collectCells(View view, Class<? extends BaseOverlay> type, List<View> cells) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(BaseOverlay.fromView(view))) {
            cells.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), type, cells);
            }
        }
    }

    @Test
    public void sharedToWeiboThenTheRedPacketOpens() throws Exception {
        ActivityShareSelect select = open(true);
        SocialService.answerNext(SocialService.STATUS_SHARED);
        select.findViewById(R.id.sinaweibo_layout).performClick();
        AccountStandIn.await("the share's answer", () -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Intent wallet = AccountStandIn.nextStarted(WalletActivity_.class);
        Reward reward = (Reward) wallet.getSerializableExtra("reward");
        assertNotNull(reward);
        assertEquals(14000, reward.getRe_type());
    }
}
