/*
 * Shows one record's step count with level details and offers two ways to share it. launch passes
 * the timestamp, steps and a reward flag as extras. onCreate checks them, fills in values computed
 * locally from the step count, then posts a step-info request. Its reply in onNetFinished may
 * raise the step count and sets the level image, the gap to the next level and the nearby
 * percentage. Records from today above a step threshold also request a reward, which
 * StepRewardListener answers. Sharing runs through shareRecord's snapshot, or through
 * shareWithWaterMask, which prepares masks before opening a PhotoPicker.
 */
package com.talsaro.riding.ui.review;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.ImageUtils;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.api.EmptyApi;
import com.talsaro.riding.controller.api.ShareRewardApi;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.run.step.view.StepRecordTwoView;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.ActivityRecordShare;
import com.talsaro.riding.ui.widget.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ActivityStepRecordReview extends ActivitySportBase implements View.OnClickListener, Observer, YDNetWorkBase.OnNetFinishedListener, WaterMaskManager.MaskLoadListener {
    /**
     * Intent extra keys written by launch and read back by readIntentExtras; going through launch
     * sets all three together.
     */
    public final static String RECORD_TS_KEY = "kRecordTs";
    public final static String RECORD_STEP_KEY = "kRecordStep";
    public final static String REWARD_KEY = "kReward";

    private static final SimpleDateFormat DATE_FORMAT  = new SimpleDateFormat("yyyyMMdd");
    private        final String                      tagName      = ActivityStepRecordReview.class.getSimpleName();
    private        final String                      shareEventTag  = "step_share";
    private static final int SHARE_REQUEST_CODE      = 28;

    private PhotoPicker shareDialog;
    private static final int WATER_MASK_REQUEST_CODE = 29;

    /**
     * The intent is built from the application context, so the extras are the only link to the
     * caller; startActivity still runs on the passed context.
     */
    public static void launch(Context context, long ts, int step, boolean reward) {
        Intent i = new Intent(context.getApplicationContext(), ActivityStepRecordReview.class);
        i.putExtra(RECORD_TS_KEY, ts);
        i.putExtra(RECORD_STEP_KEY, step);
        i.putExtra(REWARD_KEY, reward);
        context.startActivity(i);
    }

    @Override protected void onNavigationBarCreated(NavigationBar nav) {
        if (nav != null) {
            nav.setBackgroundColor(0xff000000);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any layout work, so an invalid record closes the screen without
        // inflating views or sending requests; only a negative step count is rejected.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_step_record_review);
        bindViews();
        setupViews();
        showProgress();
        requestStepInfo();
        EventBus.getDefault().register(this);

        int stepLimit = Tools.getInstance().getInt("share_reward_step", 2000);
        // A reward is requested only when rewards are enabled, the record timestamp and the
        // current time format to the same yyyyMMdd day, and steps are strictly above the limit;
        // with the default 2000, exactly 2000 steps does not qualify.
        if (AppConfig.getInstance().isRewardEnabled() && DATE_FORMAT.format(new Date(recordTs)).equalsIgnoreCase(DATE_FORMAT.format(new Date())) && steps > stepLimit) {
            ShareRewardApi.requestShareReward(1, new StepRewardListener(this));
        }
    }

    /**
     * EventBus calls this for each posted EmptyApi; it puts back the plain share text that
     * StepRewardListener may have replaced, while rewardReceived stays as it is.
     */
    public void onEvent(EmptyApi emt) {
        shareLabel.setText("分享");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees each result first; results it does not consume, and all results before
        // it exists, reach the default handling.
        if (shareDialog == null || !shareDialog.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Package-private so StepRewardListener and WaterMaskShareCallback in this package can read
     * and update them.
     */
    StepRecordTwoView stepDataView;
    LinearLayout      stepDataLayout;
    LinearLayout levelDescLayout;
    TextView nextLevelDesc;
    TextView          nearbyPercent;
    ImageView         levelFlagPic;
    FrameLayout       waterMaskButton;
    FrameLayout       shareButton;
    TextView               shareLabel;
    /**
     * Epoch milliseconds, since it is wrapped in a Date and formatted.
     */
    long     recordTs;
    /**
     * Starts from the extras; onNetFinished may raise it to the server value but never lowers it.
     */
    int      steps;
    StepRecordInfo stepInfo;
    private Call httpCall;

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_to_share:
                shareRecord();
                break;
            case R.id.bn_to_water_mask:
                shareWithWaterMask();
                break;
        }
    }

    private void showNetworkError() {
        nextLevelDesc.setText(getString(R.string.network_exception_tips));
        nearbyPercent.setText("");
        levelDescLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts from the launch extra and turns true when StepRewardListener gets a successful reply;
     * here it is only reported and forwarded.
     */
    boolean rewardReceived = false;

    /**
     * Result of the prepareMasks call in shareWithWaterMask; success calls that method again to
     * continue toward the picker, and failure shows the message.
     */
    @Override public void onMaskLoaded(NetResult result) {
        dismissProgress();
        if (result.ok()) {
            shareWithWaterMask();
        } else {
            showToast(result.getMessage());
        }
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        recordTs = intent.getLongExtra(RECORD_TS_KEY, -1);
        steps = intent.getIntExtra(RECORD_STEP_KEY, 0);
        boolean isSuccess = steps >= 0;
        if (isSuccess) {
            rewardReceived = intent.getBooleanExtra(REWARD_KEY, false);
        }
        return isSuccess;
    }

    private void bindViews() {
        levelFlagPic = (ImageView) findViewById(R.id.level_flag_pic);
        nextLevelDesc = (TextView) findViewById(R.id.next_levle_step_desc);
        nearbyPercent = (TextView) findViewById(R.id.neaby_per);
        levelDescLayout = (LinearLayout) findViewById(R.id.level_desc);
        shareLabel = (TextView) findViewById(R.id.label_to_share);
        stepDataView = (StepRecordTwoView) findViewById(R.id.step_finished_data);
        stepDataLayout = (LinearLayout) findViewById(R.id.step_record_data);
        waterMaskButton = (FrameLayout) findViewById(R.id.bn_to_water_mask);
        waterMaskButton.setOnClickListener(this);
        shareButton = (FrameLayout) findViewById(R.id.bn_to_share);
        shareButton.setOnClickListener(this);
        levelFlagPic.setImageBitmap(ImageUtils.decodeSampledResourceWithSize(getResources(), R.drawable.step_luren, 1));
    }

    private void setupViews() {
        updateTitle();
        nextLevelDesc.setText(getString(R.string.step_share_level_upgrade_hint, 0, ""));
        nearbyPercent.setText(getString(R.string.step_share_nearby_per, 0, "%"));
        stepInfo = new StepRecordInfo();
        stepInfo.levelName = "";
        refreshStepInfo();
    }

    /**
     * Recomputes distance and calories from the current steps each time, so calling it after
     * onNetFinished raises steps keeps the shown numbers consistent.
     */
    private void refreshStepInfo() {
        stepInfo.steps = steps;
        stepInfo.distance = calculateDistance(steps);
        // Distance is in kilometers, so it is multiplied by 1000 first; for example, 2000 steps at
        // 0.7 m per step gives 1.4 km and passes 1400.
        stepInfo.calories = StepConfig.getInstance().calcHalfWalkCalorie(stepInfo.distance * 1000);
        stepDataView.setOneText(String.valueOf(steps));
        stepDataView.setTwoText(stepInfo.calories + "Kcal");
    }

    private float calculateDistance(int step) {
        return step * StepConfig.getInstance().getPerStepMeter() / 1000.0f;
    }

    private void updateTitle() {
        // DateFormat.format accepts a Number as epoch milliseconds, so the long timestamp is
        // formatted directly as month and day.
        setTitle(new SimpleDateFormat("MM月dd日").format(recordTs));
    }

    private void requestStepInfo() {
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "ts", recordTs, "steps", steps);
        httpCall = YdRequestClient.getInstance().post2("http://u-api.example/shuiyin/get_shuiyin_step_info", params, this);
    }

    private void shareRecord() {
        try {
            // The level image is copied at its current laid-out size; a zero width or height makes
            // createBitmap throw, and the catch then stops the whole share.
            Bitmap bitmap = Bitmap.createBitmap(levelFlagPic.getWidth(), levelFlagPic.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            levelFlagPic.draw(canvas);
            Bitmap screenshot = captureShareSnapshot();
            File shoot = StoragePaths.newTmpFile();
            // Saved as JPEG at quality 80 into a new temporary file, which ActivityRecordShare
            // receives with the level bitmap and the level picture URL.
            ImageUtil.saveBitmap(screenshot, shoot, Bitmap.CompressFormat.JPEG, 80);
            ActivityRecordShare.startWithReward(this, RunRecord.createStep(recordTs, steps, stepInfo.distance, stepInfo.calories, stepInfo.levelName), shoot, new NEBitmap(bitmap), stepInfo.levelPic);
            SportReport.reportMessage(shareEventTag, "share=onclick&reward=" + rewardReceived);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the share content group at its measured size; null comes back when the bitmap cannot
     * be created, for example while sizes are still zero.
     */
    private Bitmap captureShareSnapshot() {
        View view = findViewById(R.id.vg_share_snap_content);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            view.draw(canvas);
        } catch (Throwable e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void shareWithWaterMask() {
        // When masks still need preparing, progress is shown and onMaskLoaded resumes the share
        // later; otherwise the picker, built once and reused, opens at once.
        if (WaterMaskManager.needsPrepare()) {
            showProgress();
            WaterMaskManager.prepareMasks(this);
        } else {
            if (shareDialog == null) {
                shareDialog = new PhotoPicker(WATER_MASK_REQUEST_CODE, SHARE_REQUEST_CODE, this, new WaterMaskShareCallback(this));
            }
            shareDialog.showPickerDialog();
        }
    }

    @Override public void cancel() {
        if (httpCall != null) {
            httpCall.cancel();
            httpCall = null;
        }
    }

    @Override @TargetApi(Build.VERSION_CODES.LOLLIPOP) public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject gotJson = result.getJson();
            try {
                int gotSteps = gotJson.getInt("steps");
                // Keeps the larger count: local 3000 with server 3200 becomes 3200, while server
                // 2800 leaves 3000.
                if (gotSteps > steps) {
                    steps = gotSteps;
                }
                JSONObject thisLevel = gotJson.getJSONObject("this_level");
                JSONObject nextLevel = gotJson.getJSONObject("next_level");
                if (thisLevel != null && nextLevel != null) {
                    String levelPic = thisLevel.getString("level_pic");
                    // The picture URL is stored even when empty, but loading is skipped so the
                    // default image stays.
                    if (!ImageUrls.isEmpty(levelPic)) {
                        loadLevelImage(levelPic, levelFlagPic);
                    }
                    stepInfo.levelPic = levelPic;

                    int levelBegin = nextLevel.getInt("level_begin");
                    String nextLevelName = nextLevel.getString("level_name");
                    // Steps left to the next level: with level_begin 5000 and 3200 steps the hint
                    // shows 1800; zero or fewer hides it.
                    if (levelBegin - steps > 0) {
                        nextLevelDesc.setText(getString(R.string.step_share_level_upgrade_hint, levelBegin - steps, nextLevelName));
                        nextLevelDesc.setVisibility(View.VISIBLE);
                    } else {
                        nextLevelDesc.setVisibility(View.GONE);
                    }

                    int perNearby = thisLevel.getInt("level_per");
                    nearbyPercent.setText(getString(R.string.step_share_nearby_per, perNearby, "%"));
                    nearbyPercent.setVisibility(View.VISIBLE);

                    String levelName = thisLevel.getString("level_name");
                    stepInfo.levelName = levelName;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so a raised step count still reaches stepInfo and
            // the data view.
            refreshStepInfo();
        } else {
            showToast("获取信息失败，请稍后再试");
            if (shareButton != null) {
                shareButton.setEnabled(false);
                shareButton.setBackgroundColor(getResources().getColor(R.color.color_333333));
            }
            if (waterMaskButton != null) {
                waterMaskButton.setEnabled(false);
                waterMaskButton.setBackgroundColor(getResources().getColor(R.color.color_333333));
            }
            showNetworkError();

            if (levelFlagPic != null) {
                try {
                    // Activity.getDrawable(int) exists only from API 21, so older devices use
                    // setImageResource.
                    if (Build.VERSION.SDK_INT >= 21) {
                        levelFlagPic.setImageDrawable(getDrawable(R.drawable.step_level_unknown));
                    } else {
                        levelFlagPic.setImageResource(R.drawable.step_level_unknown);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        dismissProgress();
    }

    @Override public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The default level image is shown while loading, for an empty URL and on failure; images are
     * cached in memory and on disk.
     */
    public static void loadLevelImage(String url, ImageView img) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.step_luren).showImageForEmptyUri(R.drawable.step_luren).showImageOnFail(R.drawable.step_luren).cacheInMemory().cacheOnDisc().build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, img, options);
    }

    /**
     * Holds the values both share paths pass to RunRecord.createStep; levelPic starts empty, so a
     * share before the reply passes an empty string.
     */
    public static class StepRecordInfo {
        public int    steps;
        public float  distance;
        public int    calories;
        public String levelPic  = "";
        public String levelName;
    }
}
