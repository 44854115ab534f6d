/*
 * Shares a finished run, ride or step record to WeChat friends or timeline, QQ, Qzone or Weibo,
 * showing a thumbnail and editable text beforehand. start or startWithReward leaves the record,
 * image file and bitmap in static fields, and onCreate moves them into instance fields. A submit
 * click goes through dispatchShare, which first publishes the record with RunDynamicUploader; the
 * listener callback onFailed stores the returned share_url and reward flag, then calls
 * dispatchShare again. QQ, Qzone and Weibo also need imageUrl and start uploadShareImage while it
 * is null. A granted reward is shown from onResume or onShareSuccess, and an EmptyApi event
 * cancels it.
 */
package com.talsaro.riding.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.Clock;
import com.talsaro.common.image.DateUtils;
import com.talsaro.common.image.StringUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.controller.api.EmptyApi;
import com.talsaro.riding.controller.api.QiniuUrlApi;
import com.talsaro.riding.controller.api.RunDynamicUploader;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.main.WalletActivity_;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.widget.CheckableGroup;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.platform.ShareContent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 跑步（骑行）集锦
 *
 * 分享跑步（骑行）统计到微信，朋友圈 QQ空间等渠道
 */
public class ActivityRecordShare extends ActivitySportBase implements View.OnClickListener, RunDynamicUploader.UploadListener, ShareEmoSelector.EmoCallback {

    /**
     * Templates with {distance} and {burn_cal} are filled by
     * ShareTextFormatter.replacePlaceholders in buildSummary; outside reward mode they serve as
     * fallbacks for Tools string lookups.
     */
    private static final String SHARE_TEXT_ALT_A = "跑了{distance}，消耗{burn_cal}";
    private static final String SHARE_TEXT_ALT_B = "跑了{distance}，消耗{burn_cal}";
    /**
     * In the step templates, the two %d take the step count and calories and %s takes the step
     * level name; buildSummary formats them only in reward mode.
     */
    private static final String STEP_SHARE_TEXT_WITH_AT = "我用@行乐汇 健走了%d步，消耗%d卡路里获得“%s”的称号";
    private static final String STEP_SHARE_TEXT = "我用行乐汇健走了%d步，消耗%d卡路里获得“%s”的称号";
    private static final String STEP_SHARE_TEXT_ALT_E = "我用行乐汇健走了%d步，消耗%d卡路里获得“%s”的称号";
    private static final String STEP_SHARE_TEXT_ALT_F = "我用行乐汇健走了%d步，消耗%d卡路里获得“%s”的称号";
    private static final String STEP_SHARE_TEXT_ALT_G = "我用行乐汇健走了%d步，消耗%d卡路里获得“%s”的称号";

    /**
     * Hand-off slots between the static start methods and onCreate, since the Intent carries no
     * extras; onCreate reads each one and then sets it to null.
     */
    private static RunRecord pendingRecord;
    private static File pendingFile;
    private static NEBitmap pendingBitmap;

    private static final String PUBLISH_TAG = "Publish";
    private static final String SPORT_SHARE_TEXT_WITH_AT = "我用@行乐汇 跑了{distance}，消耗{burn_cal}";
    private static final String SPORT_SHARE_TEXT = "跑了{distance}，消耗{burn_cal}";
    private static final String SPORT_SHARE_TEXT_ALT = "跑了{distance}，消耗{burn_cal}";

    private Tencent tencent;

    private RunRecord runRecord;
    private File recordImageFile;
    private NEBitmap thumbnail;

    private ImageView emoImage;


    private CheckableGroup shareButtons;
    private NEImageView contentImage;
    private EditText contentEditText;

    ShareEmoSelector shareHelper;
    private String titlePrefix;

    private RunDynamicUploader uploadTask;
    private String shareUrl = null;

    // 分享后可能有红包奖励
    private boolean rewardPending = false;
    private boolean rewarded = false;
    /**
     * Static, so its value comes from whichever start method ran last and is shared by every
     * instance; it switches the text, title, image and eligibility rules.
     */
    private static boolean rewardMode = false;

    /**
     * Used as the share image for QQ, Qzone and Weibo only while rewardMode is true (see
     * getShareImage).
     */
    private static String rewardImagePath = "";

    /**
     * Used only by shareToWeibo.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Clears rewardMode but leaves rewardImagePath as it is; getShareImage ignores that path while
     * rewardMode is false.
     */
    public static void start(Context context, RunRecord runRecord, File recordFile, NEBitmap recordBitmap) {
        Intent intent = new Intent(context, ActivityRecordShare.class);
        pendingRecord = runRecord;
        pendingFile = recordFile;
        pendingBitmap = recordBitmap;

        rewardMode = false;
        context.startActivity(intent);
    }

    /**
     * Same hand-off as start, plus the reward image path, and it turns rewardMode on.
     */
    public static void startWithReward(Context context, RunRecord runRecord, File recordFile, NEBitmap recordBitmap, String rewardImagePath1){
        Intent intent = new Intent(context, ActivityRecordShare.class);
        pendingFile = recordFile;
        pendingBitmap = recordBitmap;

        rewardMode = true;
        pendingRecord = runRecord;
        rewardImagePath = rewardImagePath1;
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pendingRecord is cleared at once, so a relaunch that does not go through a start method
        // finds null and finishes. EventBus registration runs before that check, and onDestroy
        // unregisters on both paths.
        runRecord = pendingRecord;
        pendingRecord = null;
        EventBus.getDefault().register(this);
        if (runRecord == null) {
            finish();
            return;
        }
        // A non-null pendingRecord assumes pendingBitmap is also set. Only the 72-size thumbnail
        // is kept and the full bitmap is released here; the thumbnail is released in onDestroy.
        thumbnail = pendingBitmap.createThumbnail(72);
        pendingBitmap.release();
        recordImageFile = pendingFile;
        pendingBitmap = null;
        pendingFile = null;
        setContentView(R.layout.activity_record_share);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        contentImage = (NEImageView) findViewById(R.id.image_content);
        emoImage = (ImageView) findViewById(R.id.image_selected_emo);
        contentEditText = (EditText) findViewById(R.id.edit_content);
    }

    private void setupViews() {
        contentImage.setNeBitmap(thumbnail);
        shareButtons = new CheckableGroup();
        shareButtons.addItemsFrom((ViewGroup) findViewById(R.id.share_bn_container), false);
        findViewById(R.id.bn_submit).setOnClickListener(this);
        // WeChat timeline is the default channel until the user picks another.
        shareButtons.check(R.id.ck_share_wechat_timeline);

        shareHelper = new ShareEmoSelector(this, runRecord.getUserId(), this);
        // The emo selector starts hidden; its choices come back through onEmoChosen.
        shareHelper.setDialogVisible(false);
        emoImage.setOnClickListener(new ShareButtonClickListener(this));
    }

    private void setEditText(String content) {
        contentEditText.setText(content);
        // Puts the cursor after the inserted text.
        contentEditText.setSelection(content.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (thumbnail != null) {
            thumbnail.release();
        }
    }

    /**
     * Any EmptyApi event on the bus clears a pending reward, so showRewardIfNeeded will not open
     * the wallet afterwards.
     */
    public void onEvent(EmptyApi event){
       rewardPending = false;
    }

    @Override
    public void onClick(View view) {
        SportReport.reportMessage(PUBLISH_TAG, "from=sportlineshare");
        dispatchShare();
    }

    //
    // 只有获得了 share url 才能分享
    //
    final void dispatchShare() {
        // Two-phase dispatch. The first click has no shareUrl, so it publishes and returns. When
        // the publish result arrives, onFailed sets shareUrl and calls this method again, and that
        // call reaches the channel switch.
        if (shareUrl == null) {
            requestShareUrl();
            return;
        }

        switch (shareButtons.getCheckedId()) {
            case R.id.ck_share_wechat_timeline:
                shareToWechat(true);
                break;
            case R.id.ck_share_wechat_session:
                shareToWechat(false);
                break;
            case R.id.ck_share_qq_session:
                shareToQq();
                break;
            case R.id.ck_share_qzone:
                shareToQzone();
                break;
            case R.id.ck_share_weibo:
                shareToWeibo();
                break;
        }
        // Set after every pass through the switch, so onResume, which runs when the user comes
        // back from the other app, can show a pending reward even if no SDK callback arrives.
        shareInProgress = true;
    }

    boolean shareInProgress = false; //分享可能就会直接退回

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset first, so the reward check runs only once per dispatch.
        if (shareInProgress) {
            shareInProgress = false;
            showRewardIfNeeded();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to the shared dispatcher and, once it has been created, to the Tencent
        // SDK so that QqShareListener receives its callbacks.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, intent);
        if (tencent != null)
            tencent.onActivityResult(requestCode, resultCode, intent);
    }

    //
    // 上传分享图片，取得图片地址
    //
    private void uploadShareImage() {
        // The upload name is the uploader's picture id plus ".jpg"; the result goes to
        // RecordShareUploadCallback while a cancelable progress dialog is shown.
        showCancelableProgress(QiniuUrlApi.fetchQiniuUrl(uploadTask.getPicId() + ".jpg",
                new RecordShareUploadCallback(this)));
    }

    private void requestShareUrl() {
        // The uploader is created once and reused on later clicks. The published text is the emo
        // tag prefix followed by whatever is currently in the edit box.
        if (uploadTask == null) {
            uploadTask = new RunDynamicUploader(recordImageFile, runRecord);
        }
        showCancelableProgress(uploadTask);
        uploadTask.publish(titlePrefix + contentEditText.getText().toString(), this);
    }

    String imageUrl;


    //
    // 分享到新浪微博
    //
    private void shareToWeibo() {
        // Weibo sharing waits until imageUrl is set; until then each attempt only starts an image
        // upload.
        if (imageUrl == null) {
            uploadShareImage();
        } else {
            socialService.setShareContent(buildSummary());
            socialService.setShareMedia(new UMImage(this, getShareImage()));
            socialService.directShare(this, SHARE_MEDIA.SINA, new RecordShareSnsListener(this));

        }
    }

    private void ensureTencent() {
        // A single Tencent instance is created lazily and is then reused by both QQ and Qzone.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    //
    // 分享到QQ
    //
    private void shareToQq() {
        // Like Weibo, QQ sharing does nothing but request the image upload while imageUrl is null.
        if (imageUrl == null) {
            uploadShareImage();
        } else {
            ensureTencent();

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", buildTitle());
            params.putString("summary", buildSummary());
            String appName = getString(R.string.app_name);
            params.putString("appName", appName);

            // The link opened from QQ is the share URL returned by the publish step.
            String url = shareUrl;
            params.putString("targetUrl", url);

            String image = getShareImage();
            params.putString("imageUrl", image);
            tencent.shareToQQ(this, params, new QqShareListener());
        }
    }

    /**
     * Receives both successful and failed publish results. On success it stores share_url, and
     * only when the record is recent enough it also reads share_reward; a value of 1 sets
     * rewarded, which also switches buildSummary to the reward texts. It then re-enters
     * dispatchShare. On failure it only shows the server message.
     */
    @Override
    public void onFailed(NetResult netObject) {
        dismissProgress();
        if (netObject.ok()) {
            shareUrl = netObject.getJson().optString("share_url");
            if (isRewardEligible()) {
                rewarded = netObject.getJson().optInt("share_reward") == 1;
                if (rewarded) {
                    rewardPending = true;
                }
            }
            dispatchShare();
        } else {
            showToast(netObject.getMessage());
        }
    }

    @Override
    public void onEmoChosen(int emoId, String tag, String emoContent, int emoIndex1) {
        // Replaces the edit text with the emo text, keeps the tag as the publish prefix, and uses
        // emoIndex1 as a drawable resource id.
        setEditText(emoContent);
        titlePrefix = tag;
        emoImage.setImageResource(emoIndex1);
    }

    private void showRewardIfNeeded() {
        // Cleared before the launch so that onResume and onShareSuccess together open the wallet
        // at most once per grant.
        if (rewardPending) {
            rewardPending = false;
            Reward reward = new Reward();
            reward.setRe_type(14000);
            reward.setRe_button("领取红包");
            reward.setRe_title(getResources().getString(R.string.share_reward_title));
            Intent intent = new Intent(this, WalletActivity_.class);
            intent.putExtra("reward", reward);
            startActivity(intent);
        }
    }

    // 分享成功时调用
    final void onShareSuccess() {
        // Called from QqShareListener.onComplete.
        showToast("分享成功");
        showRewardIfNeeded();
    }

    // 用户取消了分享
    final void onShareCancelled() {
        // Clearing the flag stops onResume from showing a reward after a cancelled share.
        shareInProgress = false;
    }

    // 分享出错时调用
    final void onShareError(String errorMessage) {
        // An empty message shows no toast, but the flag is still cleared.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
        shareInProgress = false;
    }

    // 生成分享的内容
    private String buildSummary() {
        // Chooses a suffix from three inputs: rewarded, the checked channel and rewardMode. In
        // reward mode it formats a step template; otherwise it looks up a Tools string by key with
        // a constant as fallback. Weibo also appends a space and shareUrl. Non-empty user text is
        // joined in front with a full-width comma. For example, with 5000 steps, 200 calories,
        // level name L, rewardMode on and WeChat session checked, the result is
        // "我用行乐汇健走了5000步，消耗200卡路里获得“L”的称号". Any remaining placeholders are then filled from
        // runRecord.
        String msg;
        String emoBase = contentEditText.getText().toString();
        int step = runRecord.getRunObject().getSteps();
        runRecord.getDistance2();
        int calorie = runRecord.getRunObject().getkCal();
        String stepName = runRecord.getRunObject().getStepLevelName();


        String postFix;
        if (rewarded) {
            switch (shareButtons.getCheckedId()) {
                case R.id.ck_share_wechat_timeline:
                    if (rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_E, step, calorie, stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_with_reward_wechat_timeline", SHARE_TEXT_ALT_A);
                    break;
                case R.id.ck_share_wechat_session:
                    if (rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT, step, calorie, stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_with_reward_wechat", SHARE_TEXT_ALT_A);
                    break;
                case R.id.ck_share_qq_session:
                    if (rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_G, step, calorie, stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_with_reward_qq", SPORT_SHARE_TEXT);
                    break;
                case R.id.ck_share_qzone:
                    if (rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_F, step, calorie, stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_with_reward_qzone", SPORT_SHARE_TEXT);
                    break;
                case R.id.ck_share_weibo:
                    if (rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_WITH_AT, step, calorie, stepName) + " " + shareUrl;
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_with_reward_weibo", SPORT_SHARE_TEXT_WITH_AT) + " " + shareUrl;
                    break;
                // If an unknown channel is checked, the suffix is empty, so the summary is just
                // the user text.
                default:
                    postFix = "";
                    break;
            }
        } else {
            switch (shareButtons.getCheckedId()) {
                case R.id.ck_share_wechat_timeline:
                    if(rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_E,step,calorie,stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_wechat_timeline", SPORT_SHARE_TEXT);
                    break;
                case R.id.ck_share_wechat_session:
                    if(rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT,step,calorie,stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_wechat", SPORT_SHARE_TEXT);
                    break;

                case R.id.ck_share_qq_session:
                    if(rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_G,step,calorie,stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_qq", SPORT_SHARE_TEXT);

                    break;
                case R.id.ck_share_qzone:
                    if(rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_ALT_F,step,calorie,stepName);
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_qzone", SPORT_SHARE_TEXT);

                    break;
                case R.id.ck_share_weibo:
                    if(rewardMode)
                        postFix = String.format(STEP_SHARE_TEXT_WITH_AT, step, calorie, stepName) + " " + shareUrl;
                    else
                        postFix = Tools.getInstance().getString("share_summary_record_weibo", SPORT_SHARE_TEXT_WITH_AT) + " " + shareUrl;
                    break;
                default:
                    postFix = "";
                    break;
            }
        }

        // With no user text, only the suffix is formatted, which avoids a leading comma.
        if (TextUtils.isEmpty(emoBase))
            msg = ShareTextFormatter.replacePlaceholders(postFix, runRecord);
        else
            msg = ShareTextFormatter.replacePlaceholders(StringUtils.concat(emoBase, '，', postFix), runRecord);

        return msg;
    }

    // 生成分享的标题
    private String buildTitle() {
        // Reward mode uses a fixed step title. Otherwise the title depends on isRideKind, and each
        // branch has its own Tools key and fallback.
        return rewardMode ? "我用行乐汇计步，走路还能领红包" : (runRecord.isRideKind() ? Tools.getInstance().getString("share_title_record_riding", "骑行就用行乐汇") : Tools.getInstance().getString("share_title_record_run", "跑步就用行乐汇"));
    }

    //
    // 分享到QQ空间
    //
    private void shareToQzone() {
        if (imageUrl == null)
            uploadShareImage();
        else {
            ensureTencent();
            final Bundle params = new Bundle();
            // Qzone takes a list under the imageUrl key; this list holds one image.
            final ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(getShareImage());

            params.putInt("req_type", 1);
            params.putString("title", buildTitle());
            params.putString("summary", buildSummary());
            params.putString("targetUrl", shareUrl);
            params.putStringArrayList("imageUrl", imageUrls);

            tencent.shareToQzone(this, params, new QqShareListener());
        }
    }

    // 分享到微信好友或朋友圈
    private void shareToWechat(boolean toCircle) {
        // WeChat needs only shareUrl and the thumbnail, not imageUrl. Friends get the title plus
        // summary, while the timeline uses the summary for both title and summary.
        ShareContent shareContent = new ShareContent();
        shareContent.targetUrl = shareUrl;
        if (toCircle == false) {
            shareContent.title = buildTitle();
            shareContent.summary = buildSummary();
        } else {
            shareContent.summary = buildSummary();
            shareContent.title = shareContent.summary;
        }
        // The share content receives the thumbnail through retain(); the activity still releases
        // its own thumbnail in onDestroy.
        shareContent.thumbnail = thumbnail.retain();
        WechatManager.getInstance().shareWebpage(shareContent, toCircle, new RecordShareActionListener(this));
    }

    /**
     * Returns null for a null bitmap or if any Throwable is caught. It encodes JPEG at quality 80,
     * and if that exceeds 512 bytes it resets and re-encodes at quality 1. A 30 KB result at 80
     * therefore always leads to the quality-1 pass. The bitmap is recycled after encoding when
     * asked.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        byte[] bitmapBytes = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                //压缩
                if (baos.size() > 512) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
                }
                if (recycle) {
                    bitmap.recycle();
                }
                bitmapBytes = baos.toByteArray();

                baos.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmapBytes;
    }

    //
    // 判断跑步（骑行）的时间是否符合奖励条件
    //
    private boolean isRewardEligible() {
        // Outside reward mode the record time is taken as seconds and scaled to milliseconds
        // (1,500,000,000 becomes 1,500,000,000,000); in reward mode it is passed unchanged. Both
        // cases are compared with Clock.now() through DateUtils.isRecent.
        if(!rewardMode)
            return (DateUtils.isRecent(Clock.now(), runRecord.getRunObject().getTime() * 1000L));
        else
            return (DateUtils.isRecent(Clock.now(), runRecord.getRunObject().getTime()));
    }


    private String getShareImage(){
        // Reward mode shares the fixed reward image; otherwise it uses the uploaded imageUrl.
        return rewardMode ? rewardImagePath : imageUrl;
    }

    /**
     * Both QQ and Qzone use this listener, and it sends SDK completion, error and cancel to the
     * activity's shared success, error and cancel handlers.
     */
    private class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            onShareSuccess();
        }

        @Override
        public void onError(UiError error) {
            onShareError(error.errorMessage);
        }

        @Override
        public void onCancel() {
            onShareCancelled();
        }
    }
}
