/*
 * Shows one finished sport record: onCreate reads the row id and kind from the launching intent,
 * loads the RunRecord, and renders either a track fragment or, for walk-kind records, a fixed
 * background image, along with a statistics panel and a chart. Missing track points are loaded on
 * a background task. After that, displayRecordData fills the chart either directly or through the
 * fragment's onPathReady callback. Sharing builds an image from the fragment's bitmap and the
 * on-screen panels. While the record's isup value is not RecordCode.CODE_2, a broadcast receiver
 * drives a status view that EventBus network events also update.
 */
package com.talsaro.riding.ui.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.NetStatusObserver;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.controller.api.EmptyApi;
import com.talsaro.riding.controller.api.ShareRewardApi;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.run.RidePaceActivity;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.domain.LineObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.view.NetworkStatusView;
import com.talsaro.riding.run.outer.view.RunChartView;
import com.talsaro.riding.run.outer.view.RunFinishDataView;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.base.SportFormatUtil;
import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.ActivityShareSelect;
import com.talsaro.riding.ui.widget.NavigationBar;
import com.talsaro.riding.ui.widget.b.RunChartFragment;
import com.talsaro.riding.ui.widget.dlg.DeleteDlgAlertHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ActivityRecordReview extends ActivitySportBase implements View.OnClickListener, WaterMaskManager.MaskLoadListener, RunChartFragment.OnPathReadyListener, DeleteDlgAlertHelper.DeleteActionListener {


    protected TextView shareLabel;
    protected FrameLayout container;
    protected RunFinishDataView finishDataView;
    /**
     * Created and registered only by registerRunnerUpReceiver. Non-null means it is registered, so
     * onDestroy can unregister it.
     */
    ActivityRecordReview.RunnerUpReceiver runnerUpReceiver;
    File trackFile;
    protected RunChartView chartView;
    protected NEImageView backgroundImage;
    RunRecord record;
    NetworkStatusView runnerUpView;
    protected RunChartFragment reviewFragment;
    /**
     * Set as a pair with screenshotBottom. Once set, shareRecord hands retained copies of both
     * straight to the share screen instead of capturing again.
     */
    NEBitmap screenshotTop;
    NEBitmap screenshotBottom;
    /**
     * Logged with every share click and passed to the share screen. It starts false, so no reward
     * is assumed unless something sets it.
     */
    boolean rewardEnabled = false;
     private static final String EXTRA_RECORD_ROW_ID = "record_row_id";
     private static final String EXTRA_KIND_ID = "kind_id";
     private static final String EXTRA_GROUP_ID = "groupId";
     /**
      * Formats the record's start time and the current time the same way, so the reward check in
      * onCreate compares calendar days in the default time zone.
      */
     private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static String SHARE_LOG_TAG = "RecordShare";
    private static final int ACTION_DELETE_RECORD = 1;
    private static final int ACTION_OPTION_2 = 2;
    private static final int ACTION_SHOW_PACE = 3;
    private static final int ACTION_CANCEL = 4;
    private static final int REQUEST_CODE_PRIMARY = 28;
    private static final int REQUEST_CODE_SECONDARY = 29;
    private ImageView flagImage;
    private PhotoPicker activityResultHandler;
    /**
     * The kind id and group id travel as extras; loadRecord rejects a missing row id and uses the
     * kind id to pick the store.
     */
    public static void start(Context ctx, long rowId,int kindId,int groupId){
        Intent intent = new Intent(ctx,ActivityRecordReview.class);
        intent.putExtra(EXTRA_RECORD_ROW_ID,rowId);
        intent.putExtra(EXTRA_KIND_ID,kindId);
        intent.putExtra(EXTRA_GROUP_ID,groupId);
        ctx.startActivity(intent);
    }
    @Override
    protected boolean isNavBarOverlay() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadRecord, so the early finish path still reaches onDestroy, which
        // unregisters.
        EventBus.getDefault().register(this);
        // A record that fails to load ends the activity at once, before setContentView. No view
        // field is bound in that case.
        if (!loadRecord()) {
            showToast("获取本地轨迹失败！");
            finish();
        } else {
            setContentView(R.layout.activity_record_review);
            bindViews();
            initContent();
            loadTrackData();
            // Record times are stored in seconds, hence the multiply by 1000. The reward is
            // requested only when the setting is on and the record falls on today's date, for
            // example 20240105 against 20240105.
            if (AppConfig.getInstance().isShareRewardEnabled() && DATE_FORMAT.format(new Date(record.getRunObject().getTime() * 1000L)).
                    equalsIgnoreCase(DATE_FORMAT.format(new Date()))) {
                ShareRewardApi.requestShareReward(1, new ReviewRewardListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // When the base class counts no remaining activities, keepOnly is called with the main tab
        // activity so the user lands there.
        if (getActivityCount() == 0) {
            ActivityBase.keepOnly(this, TabSlimActivity_.class);
        }
        // The screenshot bitmaps are released together because shareRecord and the share callback
        // treat them as a pair.
        if (screenshotTop != null) {
            screenshotTop.release();
            screenshotBottom.release();
            screenshotTop = null;
            screenshotBottom = null;
        }
        if(reviewBitmap != null){
            reviewBitmap.release();
            reviewBitmap = null;
        }
        // Unregistering is needed only when displayRecordData actually registered the receiver.
        if(runnerUpReceiver != null){
            unregisterReceiver(runnerUpReceiver);
        }
    }

    public void onEvent(EmptyApi emptyApi) {
        shareLabel.setText("分享");
    }

    /**
     * Maps connectivity onto the status view's states: 4 when disconnected, 1 when connected.
     * Nothing happens until the view has been created by a runner_up_start broadcast.
     */
    public void onEvent(final NetStatusObserver.NetworkStatusEvent networkStatusEvent) {

        if (runnerUpView != null) {
            if (!networkStatusEvent.connected) {
                runnerUpView.switchStateAnimated(4);
            } else {
                runnerUpView.switchStateAnimated(1);
            }
        }
    }

    private void bindViews() {
        container = (FrameLayout) findViewById(R.id.container);
        shareLabel = (TextView) findViewById(R.id.label_to_share);
        findViewById(R.id.bn_to_water_mask).setOnClickListener(this);
        findViewById(R.id.bn_to_share).setOnClickListener(this);
        flagImage = (ImageView) findViewById(R.id.flag_record_type);
        chartView = (RunChartView) findViewById(R.id.run_chart_view);
        finishDataView = (RunFinishDataView) findViewById(R.id.vg_run_finished_data);
    }

    /**
     * Used for walk-kind records, which have no track. The full-size image fills the container,
     * and its NEBitmap is kept so shareRecord can reuse it as the share picture.
     */
    private void showIndoorBackground() {
        backgroundImage = new NEImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decoding a large drawable can throw, for example when memory runs out, so failures are
        // caught and printed rather than crashing the screen.
        try {
            backgroundBitmap = new NEBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.indoor_run_image));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        backgroundImage.setNeBitmap(backgroundBitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(backgroundImage, layoutParams);
        flagImage.setImageResource(R.mipmap.flag_record_review_indood_run);
        findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
    }
    /**
     * Network-located records get the plain trace fragment and GPS-located ones get the map
     * fragment. The fragment is added into the same container the indoor background would use.
     */
    private void addReviewFragment() {
        if (record.isNetworkLocated()) {
            reviewFragment = RunChartFragment.newRunTraceFragment();
        } else if (record.isGpsLocated()) {
            reviewFragment = RunChartFragment.newRunTraceMapFragment();
        } else {
            DebugAssert.assertTrueIfEnabled(false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, reviewFragment);
        transaction.commit();

        // The ride flag replaces the default flag image only for ride-kind records.
        if (record.isRideKind()) {
            flagImage.setImageResource(R.mipmap.flag_record_review_riding);
        }
    }

    private void showCheatFlag() {
        findViewById(R.id.vg_cheat_record_flag).setVisibility(View.VISIBLE);
        findViewById(R.id.bn_close_cheat_record_flag).setOnClickListener(new CheatFlagHideListener(this));
    }

    /**
     * The title joins a month-day string with a time-of-day string. RunUtils chooses that format
     * from the same millisecond timestamp.
     */
    private void setDateTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append(new SimpleDateFormat("MM月dd日").format(new Date(record.getRunObject().getTime() * 1000L)));
        DateFormat dateFormat = RunUtils.getTimeOfDayFormat(record.getRunObject().getTime() * 1000L);
        String timeString = dateFormat.format(new Date(record.getRunObject().getTime() * 1000L));
        sb.append(timeString);
        setTitle(sb.toString());
    }

    private void initContent() {
        setDateTitle();
        if (record.isWalkKind()) {
            showIndoorBackground();
        } else {
            addReviewFragment();
        }
        // A non-zero status on the run object shows the flag banner. Its close button hides it
        // through CheatFlagHideListener.
        if (record.getRunObject().getStatus() != 0) {
            showCheatFlag();
        }

    }

    private boolean loadRecord() {
        boolean rc = false;
        Intent i = getIntent();
        // A row id of -1 means the extra is absent, and it fails the check below.
        long row_id = i.getLongExtra(EXTRA_RECORD_ROW_ID, -1);
        if (row_id >= 0) {
            // Without the extra, the run kind's ordinal is used. RunRecord.load returning null
            // also counts as failure.
            int kindId = i.getIntExtra(EXTRA_KIND_ID, KindId.run.ordinal());
            if (kindId >= 0) {
                record = RunRecord.load(kindId, row_id);
                rc = record != null;
            }
        }
        return rc;
    }

    /**
     * Points that have not been read yet are loaded off the main thread behind a progress
     * indicator. Otherwise the display happens synchronously.
     */
    private void loadTrackData() {
        if (record.isPointsMissing()) {
            showProgress();
            new LoadRecordTask().execute();
        } else {
            displayRecordData();
        }
    }

    /**
     * There are three ways to share. Reuse cached screenshots, use the indoor background when
     * there is no fragment, or wait for the fragment's bitmap. In every path, TraceShareCallback
     * receives the top image.
     */
    protected void shareRecord() {
        // Both bitmaps are retained so the share screen holds its own references, while onDestroy
        // still releases the activity's copies.
        if (screenshotTop != null) {
            ActivityShareSelect.start(this, record, trackFile, screenshotTop.retain(), screenshotBottom.retain(), rewardEnabled);
        } else if (reviewFragment == null) {
            // 室内跑没有轨迹: 以背景图分享
            new TraceShareCallback(this).onBitmapReady(backgroundBitmap.getBitmap().copy(Bitmap.Config.RGB_565, false));
        } else {
            // The progress indicator stays up until the fragment delivers its bitmap to the
            // callback.
            showProgress();
            try {
                reviewFragment.setBitmapReadyListener(new TraceShareCallback(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stacks the given top bitmap, scaled to the chart's width, above space for the chart, then
     * paints the data panel, flag and chart over it. The top bitmap is recycled here, so callers
     * must not use it afterward.
     */
    Bitmap captureScreenshot(final Bitmap topBitmap) {
        Bitmap result = null;
        int resultWidth;
        int resultHeight;
        Rect src = null;
        Rect dst = null;
        // A matching width means no scaling is needed. The height is then simply the chart height
        // plus the bitmap height.
        if (chartView.getMeasuredWidth() == topBitmap.getWidth()) {
            resultWidth = chartView.getMeasuredWidth();
            resultHeight = chartView.getMeasuredHeight() + topBitmap.getHeight();
        } else {
            resultWidth = chartView.getMeasuredWidth();
            // This keeps the aspect ratio. For example, a 540x960 top image on a 1080-wide chart
            // scales to 1080x1920, and with a 600-high chart the result is 2520 high.
            resultHeight = (int) (1.0F * resultWidth / topBitmap.getWidth() * topBitmap.getHeight());
            src = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
            dst = new Rect(0, 0, resultWidth, resultHeight);
            resultHeight += chartView.getMeasuredHeight();
        }
        result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (src != null) {
                canvas.drawBitmap(topBitmap, src, dst, paint);
            } else {
                canvas.drawBitmap(topBitmap, 0, 0, paint);
            }
            if (record.isWalkKind()) {
                findViewById(R.id.view_shadow).draw(canvas);
            }
            // The top bitmap has already been copied onto the canvas, so its pixels can be freed
            // before the remaining views are drawn.
            topBitmap.recycle();
            canvas.save();
            // Each view is drawn at its own on-screen offset. save and restore keep one
            // translation from affecting the next view.
            canvas.translate(0, finishDataView.getY());
            finishDataView.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(flagImage.getX(), flagImage.getY());
            flagImage.draw(canvas);
            canvas.restore();

            // Touch is turned off only while drawing so the crosshair lines stay out of the image,
            // then turned back on for the live chart.
            canvas.translate(0, chartView.getY());
            chartView.setTouchable(false);//分享截图的时候不显示两个十字线
            chartView.draw(canvas);
            chartView.setTouchable(true);
        } catch (Throwable t) {
            if (result != null) {
                result.recycle();
                result = null;
            }
            t.printStackTrace();
        }
        return result != null ? result : null;
    }

    private NEBitmap backgroundBitmap;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_to_share: {
                SportReport.reportMessage(SHARE_LOG_TAG, "share=onclick&reward="+ rewardEnabled);
                shareRecord();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called when the watermark finishes loading. Success continues into shareRecord. Failure
     * shows the message and clears the progress indicator left by earlier steps.
     */
    @Override
    public void onMaskLoaded(NetResult ret) {
        if (ret.ok()) {
            shareRecord();
        } else {
            showToast(ret.getMessage());
            dismissProgress();
        }
    }

    /**
     * The fragment's callback once the path is processed. It links the chart to the statistics
     * panel and sends chart touches back to the fragment, so both views stay in step.
     */
    @Override
    public void onPathReady(final LinkedList<Float> speedList, final LinkedList<Float> altitudeList, final List<LineObject> mListLineObject) {
        dismissProgress();
        chartView.setRunDataView(finishDataView);
        chartView.setAllTime((int) record.getCostTime());
        chartView.setData(speedList, altitudeList, mListLineObject);
        chartView.setTouchReportListener(reviewFragment);
    }

    private NEBitmap reviewBitmap = null;

    private DecimalFormat distanceFormat = new DecimalFormat("#0.00");

    private DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");

    /**
     * Distance is stored in metres and shown in kilometres with two decimals, so 5230 shows as
     * 5.23. Elevation gain gets one decimal.
     */
    private void fillStatistics() {
        finishDataView.setDistance(distanceFormat.format(record.getDistance2() / 1000.0));
        finishDataView.setOneText(SportFormatUtil.formatPace(record.getPace()));
        finishDataView.setTwoText(SportFormatUtil.formatDurationHms2(record.getCostTime()));
        finishDataView.setThreeText("" + oneDecimalFormat.format(record.getElevationGain()));
        finishDataView.setFourText(record.getCalories() + "");
    }

    /**
     * Runs on the main thread, either directly or after LoadRecordTask. With a fragment, the chart
     * is filled later in onPathReady. Without one, it is filled here from the points.
     */
    private void displayRecordData() {
        fillStatistics();
        if (reviewFragment != null) {
            reviewFragment.loadPath(record.getPoints(), false, this);

        } else {
            dismissProgress();
            //室内跑回放
            LinkedList<Float> speeds = new LinkedList<Float>();
            // Indoor speeds come from consecutive points. The longitude difference is multiplied
            // by 1E06 and divided by the time difference. When the time difference is zero, the
            // previous speed is repeated, so n points always yield n-1 values.
            List<GpsPoint> ponits = record.getPoints();
            float speed = 0;
            int len = ponits == null ? 0 : ponits.size();
            GpsPoint preGpsPoint = null;
            for (int i = 0; i < len; i++) {
                GpsPoint gpsPoint = ponits.get(i);
                if (preGpsPoint != null) {
                    double d = (gpsPoint.longitude - preGpsPoint.longitude) * 1E06;
                    long t = gpsPoint.time - preGpsPoint.time;
                    if (t != 0)
                        speed = (float) (d / t);
                    speeds.add(speed);
                }
                preGpsPoint = gpsPoint;
            }
            chartView.setAllTime((int) record.getCostTime());
            chartView.setTouchable(false);
            chartView.setData(speeds, null, null);
        }
        // The upload-status receiver is needed only while the record's isup value differs from
        // RecordCode.CODE_2.
        if (record.getRunObject().getIsup() != RecordCode.CODE_2) {
            registerRunnerUpReceiver();
        }
    }

    /**
     * Any earlier receiver is unregistered first, so repeated calls never leave two receivers
     * registered.
     */
    public void registerRunnerUpReceiver() {
        if (runnerUpReceiver != null) {
            unregisterReceiver(runnerUpReceiver);
            runnerUpReceiver = null;
        }
        runnerUpReceiver = new RunnerUpReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("runner_up_end");
        intentFilter.addAction("runner_up_start");
        registerReceiver(runnerUpReceiver, intentFilter);
        // The push starts only after the receiver is registered, so the runner_up broadcasts it
        // may send can reach this screen.
        SyncManager.getDataPushMgr().pushRecords();
    }

    /**
     * Inner receiver that reacts to the two runner_up actions while the screen is open.
     */
    class RunnerUpReceiver extends BroadcastReceiver {
        final ActivityRecordReview activity = ActivityRecordReview.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // On runner_up_end, the run object is reloaded from storage before isup is checked, so
            // the check sees the latest value.
            if (intent.getAction().equalsIgnoreCase("runner_up_end")) {
                record.reloadRunObject();
                if (record.getRunObject().getIsup() == RecordCode.CODE_2) {
                    if (runnerUpView != null) {
                        runnerUpView.switchStateAnimated(2);
                    }
                    // The Handler is created on the receiver's main thread. After three seconds,
                    // CheatFlagRemover runs with this receiver.
                    Handler handler = new Handler();
                    handler.postDelayed(new CheatFlagRemover(this), 3000);
                } else {
                    try {
                        if (runnerUpView != null)
                            runnerUpView.switchStateAnimated(3);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            // On runner_up_start, the status view is created and placed at the top right of the
            // data container, only once per activity.
            if (intent.getAction().equalsIgnoreCase("runner_up_start")) {
                if (runnerUpView == null) {
                    try {
                        runnerUpView = new NetworkStatusView(ActivityRecordReview.this);
                        FrameLayout parent = (FrameLayout) findViewById(R.id.vg_record_data_container);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.record_review_net_op_margin_top);
                        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        parent.addView(runnerUpView, layoutParams);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Runs record.loadPoints in the background, then calls displayRecordData on the main thread.
     */
    private class LoadRecordTask extends SimpleTask<Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            onRecordLoaded(aVoid);
        }

        @Override
        protected Void doInBackground() {
            return loadRecordData();
        }

        /**
         * Reads the points into the shared record. Nothing else reads them until onPostExecute
         * runs.
         */
        protected Void loadRecordData() {
            record.loadPoints();
            return null;
        }

        /**
         * Calls the base post-execute before displaying, so SimpleTask's own completion work
         * happens first.
         */
        protected void onRecordLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            displayRecordData();
        }
    }

    @Override
    protected boolean hasNavBar() {
        return true;
    }

    @Override
    protected void onNavigationBarCreated(NavigationBar navigationBar) {

        navigationBar.setRightBnContent(NavigationBar.createMoreButton(this));
    }

    /**
     * Opens the more-menu action sheet with delete, show pace and cancel. The chosen action id
     * comes back through onAction.
     */
    @Override
    public void onDismissRequested() {
        DeleteDlgAlertHelper helper = new DeleteDlgAlertHelper(this, DeleteDlgAlertHelper.Style.kActionSheet, this);
        helper.addAction(ACTION_DELETE_RECORD, R.string.review_run_data_delete_record, DeleteDlgAlertHelper.ActionStyle.kActionStyleDestructive);
        helper.addAction(ACTION_SHOW_PACE, R.string.review_run_data_show_pace, DeleteDlgAlertHelper.ActionStyle.kActionStyleCancel);
        helper.addAction(ACTION_CANCEL, R.string.cancel, DeleteDlgAlertHelper.ActionStyle.kActionStyleCancel);
        helper.show();
    }


    /**
     * The photo picker, when present, gets the first chance to consume the result. Only unhandled
     * results go on to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultHandler != null && activityResultHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles the action-sheet choices. Cancel has no case, so it only closes the sheet.
     */
    @Override
    public void onAction(int action) {
        switch (action) {
            // Asks for confirmation in a dialog that cannot be dismissed by back or outside taps.
            // ReviewRetryListener handles the two buttons.
            case ACTION_DELETE_RECORD: {
                SportsDialog dlg = new SportsDialog(this);
                dlg.show();
                dlg.setTitle(getString(R.string.delete_run_info_title));
                dlg.setTitleColor(R.color.delete_dialog_title);
                dlg.setTitleGravity(Gravity.CENTER);
                dlg.setCancelable(false);

                dlg.setMessage(getString(R.string.delete_run_info_tip));
                dlg.setMessageGravity(Gravity.CENTER);

                dlg.setLeftButtonText(getString(R.string.register_no_phone_left));
                dlg.setRightButtonText(getString(R.string.ok));
                dlg.setClickListener(new ReviewRetryListener(this));
                break;

            }

            // Opens the pace screen, passing the record's user id and local id as extras.
            case ACTION_SHOW_PACE: {
                Intent intent = new Intent();
                intent.setClass(getApplication(),RidePaceActivity.class);
                intent.putExtra(RidePaceActivity.KIND_ID_EXTRA, record.getUserId());
                intent.putExtra(RidePaceActivity.ROW_ID_EXTRA, record.getRunObject().getLocal_id());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Posts the current user id and the record's runner id. ReviewSubmitCallback handles the
     * response.
     */
    public void deleteRunnerInfo() {
        YdRequestClient.getInstance().post2("http://u-api.example/sport/delete_runner_info", new YDHttpParams(
                "user_id", AppConfig.getInstance().getUserId(),
                "runner_id", record.getRunObject().getRunner_id()), new ReviewSubmitCallback(this));
    }
}
