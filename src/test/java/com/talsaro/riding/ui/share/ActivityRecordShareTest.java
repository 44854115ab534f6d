package com.talsaro.riding.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.ui.UiStandIn;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.controller.SocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job 3: a ride's picture shared with a mood (emoticon and text), opened as the water-mark editor opens it: published
 * to the feed on the stand-in, then its page shared to the platform the user checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecordShareTest {

    private static ActivityRecordShare open() throws Exception {
        int userId = UiStandIn.signIn("晒图的人");
        long localId = UiStandIn.storeRide(userId, System.currentTimeMillis() / 1000 - 7200).getLocal_id();
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        File file = StoragePaths.newTmpFile();
        ImageUtil.saveBitmap(picture, file, Bitmap.CompressFormat.JPEG, 80);
        Activity editor = Robolectric.setupActivity(Activity.class);
        ActivityRecordShare.start(editor, RunRecord.load(KindId.bicycle.ordinal(), localId), file, new NEBitmap(picture));
        return AccountStandIn.open(ActivityRecordShare.class, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void publishesTheRideWithAMoodAndSharesItsPageToMoments() throws Exception {
        ActivityRecordShare share = open();
        share.findViewById(R.id.image_selected_emo).performClick();
        share.getWindow().getDecorView().findViewById(3).performClick();
        TextView text = (TextView) share.findViewById(R.id.edit_content);
        assertEquals("酷酷地完成了", text.getText().toString());

        BaseReq before = WXApiImpl.lastRequest();
        share.findViewById(R.id.bn_submit).performClick();
        AccountStandIn.await("the share to WeChat", () -> WXApiImpl.lastRequest() != before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiImpl.lastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://share.example/shuiyin/"));
        // a ride is told as a ride, with the mood first
        assertTrue(req.message.description, req.message.description.startsWith("酷酷地完成了，骑行12.0公里"));
    }

    @Test
    public void theOperatorsShareTextGivesThePacePerKilometre() throws Exception {
        OnlineConfigAgent.setConfigParams("share_summary_record_wechat", "{type}{distance}，平均配速{avg_pace}");
        try {
            ActivityRecordShare share = open();
            share.findViewById(R.id.ck_share_wechat_session).performClick();
            BaseReq before = WXApiImpl.lastRequest();
            share.findViewById(R.id.bn_submit).performClick();
            AccountStandIn.await("the share to WeChat", () -> WXApiImpl.lastRequest() != before);
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiImpl.lastRequest();
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            // 12 km in an hour: 5 minutes a kilometre
            assertTrue(req.message.description, req.message.description.endsWith("骑行12.0公里，平均配速5'00''"));
        } finally {
            OnlineConfigAgent.setConfigParams("share_summary_record_wechat", "");
        }
    }

    @Test
    public void sharesToWeiboWithThePublishedPicture() throws Exception {
        ActivityRecordShare share = open();
        share.findViewById(R.id.ck_share_weibo).performClick();
        SocialService.answerNext(SocialService.STATUS_SHARED);
        share.findViewById(R.id.bn_submit).performClick();
        AccountStandIn.await("the share's answer", () -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(share.imageUrl, share.imageUrl.startsWith("http://7xl49i.com1.z0.glb.clouddn.com/"));
    }
}
