/*
 * Loads one week's exercise report for the current user, shows it as a summary screen, and drives
 * sharing of that screen as an image. onCreateView binds the views, shows the loading state and
 * starts both the report request and a share-reward request. onNetFinished parses the reply into
 * reportDetail and calls showReport, which fills the texts, bars, food tip and daily charts and
 * only then wires the share button. Helper listener classes built with this fragment call back
 * into the package-private share methods. Those methods share imageFile, imageUrl and targetUrl,
 * and the link-based shares upload the image first when imageUrl is still null.
 */
package com.talsaro.riding.run;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Call;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.image.Clock;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.Logger;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.widget.CircleImageView;
import com.talsaro.riding.common.widget.ProgressWheel;
import com.talsaro.riding.controller.api.QiniuUrlApi;
import com.talsaro.riding.controller.api.ShareRewardApi;
import com.talsaro.riding.controller.api.UploadTopicPublisher;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.main.WalletActivity_;
import com.talsaro.riding.person.domain.WeekReportDetail;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.ui.widget.CheckableGroup;
import com.talsaro.riding.widget.SharePopupWindow;
import com.talsaro.riding.widget.WeekHealthChart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Receives the report reply through OnNetFinishedListener and the topic-publish result through
 * TopicPublishCallback; the checked-id callback is left empty.
 */
public class WeekReportFragment extends Fragment implements YDNetWorkBase.OnNetFinishedListener, UploadTopicPublisher.TopicPublishCallback, CheckableGroup.OnIdCheckedListener{
    private Call netCall;
    private final static String WEEK_REPORT_TAG = "week_report";
    private View rootView;
    private RelativeLayout stateLayout;
    private ProgressWheel stateWheel;
    private TextView stateText;
    ScrollView scrollView;

    /**
     * Both are inflated on their own and never added to rootView; composeShareBitmap measures,
     * lays out and draws them only into the share image.
     */
    private View headView,qrView;

    private LinearLayout mainLayout;
    private CircleImageView userHead;
    private TextView userTitle;
    private TextView userContent;
    private TextView weekDate;
    private LinearLayout runLayout;
    private View barLine;
    private LinearLayout walkLayout;
    private TextView runCount;
    private ProgressBar userRunBar;
    private TextView userWalkCount;
    private ProgressBar walkBar;
    private TextView calCount;
    private TextView beyondCount;
    private TextView foodCount;
    private ImageView foodImage;
    private WeekHealthChart runChart;//跑步折线图
    private WeekHealthChart walkChart;//步行折线图

    /**
     * Cached parsed report; while it is non-null, loadReport redraws from it instead of sending a
     * new request.
     */
    private WeekReportDetail reportDetail;
    /**
     * Values at which a bar reaches full width: 14,000 distance units or 60,000 steps, both mapped
     * onto barMaxWidthDp (192 dp).
     */
    private float maxDistance = 14 * 1000;
    private float maxSteps = 6 * 10000;
    private int barMaxWidthDp = 192;
    /**
     * Passed to getBarWidth to pick the cap and to the charts to say which series they draw.
     */
    private final int typeDistance = 1;
    private final int typeSteps = 0;
    /**
     * Sent as week_cnt by loadReport, so setWeekCount must run before onCreateView; otherwise -1
     * is sent.
     */
    private int weekCount = -1;
    Button shareButton;
    NewWeekHealthActivity activity;
    String targetUrl;
    String imageUrl;
    File imageFile;
    private UploadTopicPublisher shareHelper;
    SharePopupWindow shareDialog;
    private String shareTitle,shareSummary;

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_week_report,null);
        // The host must be a NewWeekHealthActivity or this cast throws; the field is then used by
        // nearly every method for strings, toasts, progress dialogs and the reward flag.
        activity = (NewWeekHealthActivity)getActivity();
        stateLayout = (RelativeLayout)rootView.findViewById(R.id.new_week_report_state_layout);
        stateWheel = (ProgressWheel)rootView.findViewById(R.id.new_week_report_state_wheel);
        stateText = (TextView)rootView.findViewById(R.id.new_week_report_state_text);
        scrollView = (ScrollView)rootView.findViewById(R.id.new_week_report_scrollview);

        headView = inflater.inflate(R.layout.new_health_head,null);
        qrView = inflater.inflate(R.layout.new_health_qr,null);

        mainLayout = (LinearLayout)rootView.findViewById(R.id.new_week_report_main_layout);
        userHead = (CircleImageView)rootView.findViewById(R.id.new_week_report_user_head);
        userTitle = (TextView)rootView.findViewById(R.id.new_week_report_user_title);
        userContent = (TextView)rootView.findViewById(R.id.new_week_report_user_content);
        weekDate = (TextView)rootView.findViewById(R.id.new_week_report_weekdate);
        runLayout = (LinearLayout)rootView.findViewById(R.id.new_week_report_run_layout);
        barLine = rootView.findViewById(R.id.new_week_report_bar_line);
        walkLayout = (LinearLayout)rootView.findViewById(R.id.new_week_report_walk_layout);
        runCount = (TextView)rootView.findViewById(R.id.new_week_report_run_count);
        userRunBar = (ProgressBar)rootView.findViewById(R.id.new_week_report_user_run_bar);
        userWalkCount = (TextView)rootView.findViewById(R.id.new_week_report_user_walk_count);
        walkBar = (ProgressBar)rootView.findViewById(R.id.new_week_report_walk_bar);
        calCount = (TextView)rootView.findViewById(R.id.new_week_report_cal_count);
        beyondCount = (TextView)rootView.findViewById(R.id.new_week_report_beyound_count);
        foodCount = (TextView)rootView.findViewById(R.id.new_week_report_food_count);
        foodImage = (ImageView)rootView.findViewById(R.id.new_week_report_food_img);
        runChart = (WeekHealthChart)rootView.findViewById(R.id.new_week_report_run_chart);
        walkChart = (WeekHealthChart)rootView.findViewById(R.id.new_week_report_walk_chart);

        shareButton = (Button)rootView.findViewById(R.id.new_week_report_share);
        shareTitle = activity.getString(R.string.weekreport_share_title);
        shareSummary = activity.getString(R.string.weekreport_share_summary);

        // The loading state has to come first because the request reply, not this method, switches
        // to content, failure or no-data.
        showLoading();
        loadReport();//加载数据
        requestWeekReport();
        return rootView;
    }

    /**请求分享红包数据*/
    public void requestWeekReport(){
        // Runs independently of the report request; ShareRewardStatusListener keeps this fragment
        // and reports back to it.
        ShareRewardApi.requestShareReward(1, new ShareRewardStatusListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded() && (activity!=null)){
            if(activity!=null) {
                if (activity.isLoading())
                    shareButton.setText("分享(100%得红包)");
                else
                    shareButton.setText("分享");
            }
        }
    }

    /**
     * Requests only when nothing is cached; a recreated view with a kept reportDetail redraws at
     * once, and only while the fragment is attached.
     */
    public void loadReport(){
        if(reportDetail == null){
            YDHttpParams params = new YDHttpParams(
                    "user_id", AppConfig.getInstance().getUserId(), "week_cnt",weekCount
            );
            netCall = YdRequestClient.getInstance().get("http://u-api.sport.example/sport/get_user_week", params,this);
        }else {
            if(activity!=null && isAdded())
                showReport(reportDetail);
        }
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Replies that arrive after the fragment has left its activity are dropped so no detached
        // view is touched.
        if(activity != null && isAdded()){
            if(result.ok()){
                Gson gson = new Gson();
                // The whole JSON body is mapped onto WeekReportDetail; a null mapping is shown as
                // a failure, not as empty data.
                reportDetail = gson.fromJson(result.getJson().toString(), WeekReportDetail.class);
                if(reportDetail!=null){
                    showReport(reportDetail);
                }else {
                    showFailure();
                }
            }else {
                // Server code 2 means the week has no data and gets its own message; every other
                // failed reply shows the general failure state.
                if(result!=null && result.getCode() == 2 )//没有数据
                    showNoData();
                else
                    showFailure();
            }
        }
    }

    /**
     * Fills every part of the summary from one report; a null report shows the failure state
     * instead.
     */
    public void showReport(WeekReportDetail reportDetail){
        if(reportDetail==null){
            showFailure();
        }else {
            final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            showContent();
            ImageLoader.getInstance().displayImage(ImageUrls
                    .getAvatarUrl(AppConfig.getInstance().getUserId()), userHead);
            userTitle.setText(getScoreTitle(reportDetail.getScore()));
            userContent.setText(getScoreTip(reportDetail.getScore()));
            // Begin and end times are seconds, so each is multiplied by the long 1000L to get Date
            // milliseconds.
            weekDate.setText(sdf.format(new Date(reportDetail.getBegin_time() * 1000L)) + "-" + sdf.format(new Date(reportDetail.getEnd_time() * 1000L)));
            DecimalFormat df = new DecimalFormat("#0.0");
            //如果跑步距离为0，就隐藏
            if (reportDetail.getDistances() == 0) {
                runLayout.setVisibility(View.GONE);
                barLine.setVisibility(View.GONE);
            } else {
                // Distance is divided by 1000 and shown with one decimal, e.g. 5230 becomes "5.2".
                runCount.setText(df.format(reportDetail.getDistances() / 1000.0) + "");
                ViewGroup.LayoutParams params = userRunBar.getLayoutParams();
                // Width is an 8 dp base plus the proportional part, e.g. 7000 of 14,000 gives 192
                // × 0.5 = 96 dp, so 104 dp in pixels.
                params.width = AppUtils.dpToPx(activity, 8) + getBarWidth(typeDistance,reportDetail.getDistances());
                userRunBar.setLayoutParams(params);
            }
            //如果步数为0，就隐藏
            if (reportDetail.getSteps() == 0) {
                walkLayout.setVisibility(View.GONE);
                barLine.setVisibility(View.GONE);
            } else {
                userWalkCount.setText(reportDetail.getSteps() + "");
                ViewGroup.LayoutParams params = walkBar.getLayoutParams();
                // Same rule for steps, e.g. 30,000 of 60,000 gives 8 + 96 dp, and 60,000 or more
                // gives the full 8 + 192 dp.
                params.width = AppUtils.dpToPx(activity, 8) + getBarWidth(typeSteps, reportDetail.getSteps());
                walkBar.setLayoutParams(params);
            }
            //消耗的卡路里
            calCount.setText(reportDetail.getCaloric() + "");
            //打败的用户
            beyondCount.setText(reportDetail.getRank() + "%");
            //食物推荐
            String[] food = getFoodRecommendation(reportDetail.getCaloric());
            // food[0] is the count text; food[1] is a drawable resource id kept as a string, so
            // Integer.valueOf turns it back into an id.
            foodCount.setText(food[0]);
            foodImage.setBackgroundDrawable(activity.getResources().getDrawable(Integer.valueOf(food[1])));
            // 跑步图表
            boolean hasRunData = (extractValues(reportDetail.getDays_distances()) == null);
            boolean hasWalkData = (extractValues(reportDetail.getDays_steps()) == null);
            if (!hasRunData && !hasWalkData) {
                runChart.setData(typeDistance, extractValues(reportDetail
                        .getDays_distances()), true);
                walkChart.setData(typeSteps, extractValues(reportDetail
                        .getDays_steps()), false);
            } else if (!hasRunData && hasWalkData) {
                runChart.setData(typeDistance, extractValues(reportDetail
                        .getDays_distances()), true);
                walkChart.setVisibility(View.GONE);
            } else if (hasRunData && !hasWalkData) {
                runChart.setVisibility(View.GONE);
                walkChart.setData(typeSteps, extractValues(reportDetail
                        .getDays_steps()), true);
            } else {
                runChart.setVisibility(View.GONE);
                walkChart.setVisibility(View.GONE);
            }
            // The share button gets its listener only after a report is shown, so sharing cannot
            // begin during loading or after a failure.
            shareButton.setOnClickListener(new ShareButtonListener(this));
        }
    }

    /**
     * Copies the file into DCIM/RidingApp under a time-stamped name and replaces a file of the
     * same name. If the folder cannot be made, or the target cannot be created, it returns without
     * a toast.
     */
    private void saveImageToGallery(File fileSource) {
        File fileTarget;
        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/RidingApp");
        if (!dir.exists()) {
            boolean res = dir.mkdirs();
            if (!res) {
                return;
            }
        }
        String filename = DateFormat.format("yyyyMMdd_kkmmss.jpg", Clock.now())
                .toString();
        fileTarget = new File(dir, filename);
        try {
            if (fileTarget.exists())
                fileTarget.delete();
            fileTarget.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        com.litesuits.common.utils.FileUtil.fileChannelCopy(fileSource, fileTarget);
        Toast.makeText(activity, activity.getString(R.string.weekreport_save_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stacks the header (50 dp), the full scroll content and the QR block (230 dp) into one
     * RGB_565 bitmap. The QR block is pulled up by the share button height plus 20 dp so it covers
     * the button area. Example: 150 + 2000 + 690 − 120 − 60 gives 2660 px of height. The two
     * detached views must be measured and laid out before drawing, or they have no size. The
     * scroll capture is recycled here, and the caller owns the returned bitmap.
     */
    public Bitmap composeShareBitmap(ScrollView scrollView){
        headView.measure(View.MeasureSpec
                        .makeMeasureSpec(scrollView.getWidth(),
                                View.MeasureSpec.EXACTLY),
                View.MeasureSpec
                        .makeMeasureSpec(AppUtils.dpToPx(activity, 50),
                                View.MeasureSpec.EXACTLY));
        qrView.measure(View.MeasureSpec
                        .makeMeasureSpec(scrollView.getWidth(),
                                View.MeasureSpec.EXACTLY),
                View.MeasureSpec
                        .makeMeasureSpec(AppUtils.dpToPx(activity, 230),
                                View.MeasureSpec.EXACTLY));

        headView.layout(0, 0, scrollView.getWidth(),
                headView.getMeasuredHeight());
        qrView.layout(0, 0, scrollView.getWidth(),
                qrView.getMeasuredHeight());
        Bitmap scrollBitmap = captureScrollView(scrollView);
		int bitmapHeight = headView.getMeasuredHeight()
                + scrollBitmap.getHeight() + qrView.getMeasuredHeight() - shareButton.getHeight() - AppUtils.dpToPx(activity,20);
        Bitmap returnedBitmap = Bitmap.createBitmap(
                scrollBitmap.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(returnedBitmap);

        headView.draw(canvas);
        // The header has been laid out by now, so its height equals the measured height and the
        // content starts right below it.
        canvas.drawBitmap(scrollBitmap, 0, headView.getHeight(), null);
        // qrView was laid out at (0,0), so moving the canvas origin is what places it at the
        // overlap offset.
        canvas.translate(0, headView.getMeasuredHeight()
                + scrollBitmap.getHeight() - shareButton.getHeight() - AppUtils.dpToPx(activity, 20));
        qrView.draw(canvas);
        scrollBitmap.recycle();
        return returnedBitmap;
    }

    /**
     * Height is the sum of the children's heights, so the whole scrollable content is drawn, not
     * just the visible part. Each child's background is set to white on the live view first, and
     * stays white afterwards.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The state layout and the scroll view replace each other; the wheel only spins in this
     * loading state.
     */
    public void showLoading(){
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.VISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_load));
    }

    public void showContent(){
        scrollView.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the wheel's space, so the message text stays where it was during loading.
     */
    public void showFailure(){
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.INVISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_fail));
    }

    public void showNoData(){
        scrollView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        stateWheel.setVisibility(View.INVISIBLE);
        stateText.setText(activity.getString(R.string.weekreport_nodata));
    }

    /**
     * Score bands: 52 and up, 27–51, 3–26, and below 3, e.g. a score of 30 gets the second tip.
     */
    public String getScoreTip(int score) {
        if (score >= 52) {
            return activity.getString(R.string.weekreport_you_tips);
        }
        if (score >= 27) {
            return activity.getString(R.string.weekreport_liang_tips);
        }
        if (score >= 3) {
            return activity.getString(R.string.weekreport_zhong_tips);
        }
        return activity.getString(R.string.weekreport_cha_tips);
    }

    /**
     * Uses the same bands as getScoreTip, with two titles per band. round(random × 10) gives 0–10,
     * and the even results cover half of the range (0 and 10 have half-width bins), so each title
     * has about even odds. The title can change each time showReport runs.
     */
    public String getScoreTitle(int score) {
        if (score >= 52) {
            int tips = (int) (Math.round(Math.random() * 10));
            if (tips % 2 == 0)
                return "牛X";
            else
                return "超人";
        }
        if (score >= 27) {
            int tips = (int) (Math.round(Math.random() * 10));
            if (tips % 2 == 0)
                return "优";
            else
                return "棒棒的";
        }
        if (score >= 3) {
            int tips = (int) (Math.round(Math.random() * 10));
            if (tips % 2 == 0)
                return "良";
            else
                return "棒棒的";
        }
        int tips = (int) (Math.round(Math.random() * 10));
        if (tips % 2 == 0)
            return "呵呵";
        else
            return "懒病";
    }

    /**
     * Returns pixels, never more than barMaxWidthDp. The dp value is cut to an int before
     * conversion, e.g. 59,999 steps gives 191.99, which becomes 191 dp.
     */
    public int getBarWidth(int type,int count){
        if (type == typeSteps)
            return count >= maxSteps ? AppUtils.dpToPx(activity, barMaxWidthDp)
                    : AppUtils.dpToPx(activity,
                    (int) (barMaxWidthDp * (count / (float) maxSteps)));
        else
            return count >= maxDistance ? AppUtils.dpToPx(activity, barMaxWidthDp) :
                    AppUtils.dpToPx(activity,(int)(barMaxWidthDp*(count / (float) maxDistance)));
    }

    DecimalFormat df = new DecimalFormat("#0.0");
    /**
     * Returns {count text, drawable id text}. With no current user, or a sex value other than 0 or
     * 1, the count is "0" and cake or chicken is picked at random. For 0 or 1, one of two items is
     * picked at random, and calories are divided by that item's constant with one decimal, e.g.
     * 960 / 192 gives "5.0".
     */
    public String[] getFoodRecommendation(int calores) {
        String[] kal = new String[2];
        if(activity.getCurrentUser() == null){
            int tips = (int) (Math.round(Math.random() * 10));
            kal[0] = 0 + "";
            if (tips % 2 == 0)
                kal[1] = R.drawable.new_week_report_cake + "";
            else
                kal[1] = R.drawable.new_week_report_chicken + "";
        }else {
            switch (activity.getCurrentUser().getSex()) {
                case 0:
                    int tips = (int) (Math.round(Math.random() * 10));
                    int res = tips % 2 == 0 ? R.drawable.new_week_report_beer : R.drawable.new_week_report_chicken;
                    if (res == R.drawable.new_week_report_beer) {
                        kal[0] = df.format(calores / 192d) + "";
                        kal[1] = res + "";
                    } else {
                        kal[0] = df.format(calores / 180d) + "";
                        kal[1] = res + "";
                    }
                    break;
                case 1:
                    int tip = (int) (Math.round(Math.random() * 10));
                    res = tip % 2 == 0 ? R.drawable.new_week_report_cake : R.drawable.new_week_report_milktea;
                    if (res == R.drawable.new_week_report_cake) {
                        kal[0] = df.format(calores / 347d) + "";
                        kal[1] = res + "";
                    } else {
                        kal[0] = df.format(calores / 239d) + "";
                        kal[1] = res + "";
                    }
                    break;
                default:
                    int tipsss = (int) (Math.round(Math.random() * 10));
                    kal[0] = 0 + "";
                    if (tipsss % 2 == 0)
                        kal[1] = R.drawable.new_week_report_cake + "";
                    else
                        kal[1] = R.drawable.new_week_report_chicken + "";
                    break;
            }
        }
        return kal;
    }

    /**
     * 每日里程数或步数转换为数组，全部为0时返回null
     */
    public int[] extractValues(HashMap<String, Integer> map) {
        if (map == null) {
            return null;
        }
        int[] values = new int[map.size()];
        Object[] originValues = (Object[]) new TreeMap<String, Integer>(map).values().toArray();
        for (int i = 0; i < map.size(); i++) {
            values[i] = (Integer) originValues[i];
        }
        int max = 0;
        for (int i : values) {
            max = i > max ? i : max;
        }
        if (max == 0)
            return null;
        return values;
    }

    /**
     * Creates the popup once, toggles it over rootView, and sets the item listener again on every
     * call.
     */
    public void initShareDialog(){
        if(shareDialog == null) {
            shareDialog = new SharePopupWindow(activity);
        }
        shareDialog.toggle(rootView);
        shareDialog.setOnItemSelectedListener(new ShareIconSelectListener(this));
    }

    /**
     * Needs imageFile to be set already; the bundle is only handed to the activity while the
     * fragment is attached.
     */
    final void shareImageToQq(){
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareSummary);
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putString("imageLocalUrl", imageFile.getAbsolutePath());
        if(activity!=null && isAdded())
            activity.shareToQq(bundle);
    }

    /**
     * Without an uploaded imageUrl this only starts the upload and shares nothing yet. Otherwise
     * it sends targetUrl and a one-element image list to Qzone.
     */
    final void shareLinkToQq(){
        if(imageUrl==null){
            uploadShareImage();
        }else{
            Bundle params = new Bundle();
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imageUrl);
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            params.putString("summary", shareSummary);
            params.putString("targetUrl", targetUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            if(activity!=null && isAdded())
                activity.shareToQzone(params);
        }
    }

    /**
     * Gets the activity again if it was cleared, then resets the label. If a reward is still
     * waiting, it opens the reward screen.
     */
    public void onShareSuccess() {
        if(isAdded()){
            if(activity==null)
                activity = (NewWeekHealthActivity)getActivity();
            shareButton.setText("分享");
            activity.showToast(R.string.weekreport_share_succ);
            if(activity.isLoading())//有红包时打开领取页面
                showRedPacketReward();
        }
    }

    void onShareCancel() {
    }

    void onShareFailed(String errorMsg) {
        activity.showToast(R.string.weekreport_share_fail);
    }

    /**
     * The waiting flag is cleared before starting the screen, so the reward opens once per grant;
     * Reward travels to WalletActivity_ as an intent extra.
     */
    private void showRedPacketReward(){
        if(isAdded() && activity!=null){
            activity.setLoading(false);
            final Reward reward = new Reward();
            reward.setRe_type(14001);
            reward.setRe_button("领取红包");
            reward.setRe_title(getResources().getString(R.string.share_reward_title));
            Intent intent = new Intent(getActivity(),WalletActivity_.class);
            intent.putExtra("reward",reward);
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    void shareToWeChat(boolean isTimeLine){
        byte[] scaledPhotoBytes = null;
        try {
            Bitmap scaledBitmap = ImageUtil.scaleAndRotate(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), 0, 600);
            scaledPhotoBytes = compressBitmap(scaledBitmap,true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        WechatManager.getInstance().shareImageBytes(imageFile.getAbsolutePath(), scaledPhotoBytes,shareTitle, shareSummary,isTimeLine,new ReportLoadCallback(this));
    }

    private String makeUniqueName(String base) {
        if (base == null)
            return String.valueOf(System.currentTimeMillis());
        else
            return base + System.currentTimeMillis();
    }

    /**
     * Encodes at quality 91, then keeps re-encoding from 90 down by one while the result is 33 KB
     * or more. Integer division lets up to 33,791 bytes pass. The logged quality is the next value
     * to try. With isRecycle the input bitmap can no longer be drawn.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 91;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        quality = 90;
        while (baos.toByteArray().length / 1024 > 32) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality--;
            Logger.logWarnTagged("options", "质量 = " + quality);
        }
        if(isRecycle)
            bitmap.recycle();
        return baos.toByteArray();
    }

    /**
     * The publisher is built once with the current imageFile; later calls reuse it and its first
     * photo, and only reset the content. The result comes back in onTopicPublished.
     */
    final void shareReportViaController(){
        if(shareHelper==null) {
            shareHelper = new UploadTopicPublisher();
            shareHelper.setSourceType("zhoubao");
            shareHelper.setDynamicType(2);
            shareHelper.addPhoto(imageFile);
            shareHelper.setSourceType("zhoubao");
        }
        shareHelper.setContent(activity.getString(R.string.weekreport_title));
        shareHelper.publish(this);
    }

    /**
     * Works like shareLinkToQq: with no imageUrl it uploads first, otherwise it shares imageUrl to
     * Sina Weibo with fixed text.
     */
    final void shareToSinaWeibo(){
        if(imageUrl==null){
            uploadShareImage();
        }else {
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            String shareContent = activity.getString(R.string.weekreport_share_content);
            mController.setShareContent(shareContent);
            UMImage image = new UMImage(activity, imageUrl);
            mController.setShareMedia(image);
            mController.directShare(activity, SHARE_MEDIA.SINA, new SinaShareListener(this));
        }
    }

    /**
     * The storage key comes from shareHelper's id for imageFile, so shareReportViaController must
     * have built shareHelper first. The returned request is passed to a cancelable progress
     * dialog, and ReportRequestCallback gets the result.
     */
    private void uploadShareImage() {
        String key = shareHelper.getPhotoId(imageFile) + ".jpg";
        activity.showCancelableProgress(QiniuUrlApi.fetchQiniuUrl(key, new ReportRequestCallback(this)));
    }

    @Override
    public void onIdChecked(int whichCheck) {

    }

    @Override
    public void onTopicPublished(NetResult result) {
        activity.dismissProgress();
        if(shareDialog==null) {
            shareDialog = new SharePopupWindow(activity);
        }
        if (result.ok()) {
            //分享链接已返回，显示分享链接按钮
            shareDialog.setQzoneVisibility(View.VISIBLE);
            targetUrl = result.getJson().optString("share_url");
            shareReady = true;
            initShareDialog();
        }else{
            shareDialog.setQzoneVisibility(View.GONE);
            initShareDialog();
            shareReady = true;
        }
    }

    /**
     * Set to true by onTopicPublished on both success and failure.
     */
    boolean shareReady = false;
    int shareState = 0;
    private float maxPercent = 100;
}
