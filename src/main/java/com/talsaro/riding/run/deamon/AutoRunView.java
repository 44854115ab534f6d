/*
 * Shows one day's walking and running summary as a list page: a header with step count, run
 * distance and total calories, a hidden "now recording" row that appears while a record is live,
 * and a timeline of that day's segments. After the views are injected, initViews builds the
 * headers and footer, attaches the adapter and starts a background report upload. loadDayRecords
 * reads the day's segments off the UI thread and hands them to showRecords, which fills the header
 * and marks the page loaded. setDayTime must come after initViews, since it writes to header views
 * created there.
 */
package com.talsaro.riding.run.deamon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.talsaro.riding.run.outer.rest.RunApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EViewGroup(R.layout.auto_run_view_pager_item)
public class AutoRunView extends LinearLayout {
    private Context context = null;
    private TextView timeView = null;
    private ImageView backTodayView = null;
    LinearLayout greenLayout;
    private TextView walkCountView = null;
    private TextView runCountView = null;
    private boolean loaded = false;
    private LinearLayout runLayout = null;
    private LinearLayout greenBarLayout = null;
    private LinearLayout purpleLayout = null;
    private ImageView arrowLeftView = null;
    private ImageView arrowRightView = null;
    private ImageView nowCircleView = null;
    private TextView nowTextView = null;
    private View nowHeightView = null;
    /**
     * Records started since the last load; added to baseCount for the live step display and zeroed
     * whenever records are reloaded or reset.
     */
    private int localCount = 0;
    /**
     * Step total for the selected day as read from the database in showRecords.
     */
    private int baseCount = 0;
    /**
     * Selected day; starts at the current time until setDayTime changes it, and drives both the
     * title and which day's records are loaded.
     */
    private long dayTimeMillis = System.currentTimeMillis();
    private SimpleDateFormat titleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private View headerView = null;
    private TextView emptyStartTimeView;
    private TextView caloriesTotalView;
    private View timelineItemView;


    @RestService
    RunApi runRestClient;
    @RestService
    UserRestClient userRestClient;

    public AutoRunView(Context context) {
        super(context);
        this.context = context;
    }

    public TextView getWalk_count() {
        return walkCountView;
    }

    public TextView getRun_count() {
        return runCountView;
    }

    Animation scaleAnimation;

    public ListView getTimeLineList() {
        return timeLineList;
    }

    @ViewById(R.id.listViewTimeLine)
    protected ListView timeLineList;

    private TimelineAdapter listAdapter;

    /**
     * Runs only after timeLineList has been injected, so the list is safe to use here.
     */
    @AfterViews
    protected void initViews() {
        listAdapter = new TimelineAdapter(getContext());

        headerView = LayoutInflater.from(context).inflate(R.layout.auto_run_header, timeLineList, false);
        caloriesTotalView = ((TextView)headerView.findViewById(R.id.auto_run_item_all_calroies));
        greenLayout = (LinearLayout) headerView.findViewById(R.id.auto_run_llt_green);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.view_scale);
        greenLayout.setOnClickListener(new StartAnimationClickListener(this));

        timeView = (TextView) headerView.findViewById(R.id.auto_run_item_time);
        backTodayView = (ImageView) headerView.findViewById(R.id.auto_run_item_back_today);
        arrowLeftView = (ImageView) headerView.findViewById(R.id.auto_run_arrow_left);
        arrowRightView = (ImageView) headerView.findViewById(R.id.auto_run_arrow_right);
        runLayout = (LinearLayout) headerView.findViewById(R.id.auto_run_llt_run);
        greenBarLayout = (LinearLayout) headerView.findViewById(R.id.auto_run_green);
        walkCountView = (TextView) headerView.findViewById(R.id.walk_count);
        runCountView = (TextView) headerView.findViewById(R.id.run_count);
        // The summary header goes in first, so it sits above the "now recording" row added next.
        timeLineList.addHeaderView(headerView);

        timelineItemView = LayoutInflater.from(context).inflate(R.layout.timeline_item_now_run, timeLineList, false);
        nowCircleView = (ImageView) timelineItemView.findViewById(R.id.timeline_item_now_circle);
        nowTextView = (TextView) timelineItemView.findViewById(R.id.timeline_item_now_text);
        emptyStartTimeView  = ((TextView)timelineItemView.findViewById(R.id.timeline_empty_start_time));
        nowHeightView = timelineItemView.findViewById(R.id.timeline_itme_now_height);
        emptyStartTimeView.setText(RunUtils.getTimeOfDayFormat(System.currentTimeMillis()).format(new Date(System.currentTimeMillis())));
        // Kept invisible rather than gone until onRecordStarted reveals it.
        timelineItemView.setVisibility(View.INVISIBLE);
        timeLineList.addHeaderView(timelineItemView);

        timeLineList.addFooterView(LayoutInflater.from(context)
                .inflate(R.layout.auto_run_foot_view, timeLineList, false));

        // Headers and the footer are added before setAdapter, which older ListView versions
        // require.
        timeLineList.setAdapter(listAdapter);

        // Only uploads the day report in the background; it does not fill the list, which waits
        // for loadDayRecords.
        loadRestRecords();
    }

    public void onRecordStarted() {
        // Shown count is baseCount plus local starts, e.g. 120 stored steps and 3 starts display
        // "123".
        localCount++;
        walkCountView.setText("" + (baseCount + localCount));

        nowTextView.setText("正在记录");
        timelineItemView.setVisibility(View.VISIBLE);
        // getCount includes both headers and the footer, so subtracting them leaves only adapter
        // rows; the spacer shows only when there is at least one timeline entry below the live
        // row.
        if (timeLineList != null && timeLineList.getCount() - timeLineList.getHeaderViewsCount() - timeLineList.getFooterViewsCount() > 0) {
            nowHeightView.setVisibility(View.VISIBLE);
        } else {
            nowHeightView.setVisibility(View.GONE);
        }
        // Starts the pulse only if none is running, so repeated calls do not restart an animation
        // mid-way.
        if (greenLayout.getAnimation() == null || greenLayout.getAnimation().hasEnded()) {
            greenLayout.startAnimation(scaleAnimation);
        }
    }

    public void onRecordReset() {
        localCount = 0;
        // Reloads the day only if showRecords has not yet completed; loaded becomes true at its
        // end.
        if (loaded == false) {
            loadDayRecords();
        }
    }

    public void hideLeftArrow() {
        if (arrowLeftView != null) {
            arrowLeftView.setVisibility(View.GONE);
        }
    }

    /**
     * Eight-digit year, month and day of the selected day, built with a fixed Chinese locale.
     */
    public String getTitleTime() {
        return titleDateFormat.format(new Date(dayTimeMillis));
    }

    public void setDayTime(long dayTime) {
        dayTimeMillis = dayTime;
        timeView.setText(RunUtils.formatDateLabel(dayTimeMillis));
        // When the formatted label lacks "今天", the day is not today, so the back-to-today button
        // and right arrow are shown; otherwise both are hidden.
        if (timeView.getText().toString().indexOf("今天") == -1) {
            backTodayView.setVisibility(View.VISIBLE);
            arrowRightView.setVisibility(View.VISIBLE);
        } else {
            backTodayView.setVisibility(View.GONE);
            arrowRightView.setVisibility(View.GONE);
        }

        // A new listener is set on every call.
        backTodayView.setOnClickListener(
                new NoOpClickListener(this));
    }

    /**
     * Runs off the UI thread for the database read; showRecords then switches back to the UI
     * thread.
     */
    @Background
    protected void loadDayRecords() {
        showRecords(DeamonFootDbHelper.getInstance().loadFootsForDate(new Date(dayTimeMillis)));
    }

    @Background
    protected void loadRestRecords() {
        DeamonFootDbHelper.getInstance().uploadDayReport(runRestClient, userRestClient);
    }

    @UiThread
    protected void showRecords(List<RunSegment> records) {
        // Reverses the passed list in place, so the caller's list order changes too.
        Collections.reverse(records);

        baseCount = DeamonFootDbHelper.getInstance().getDailyStep(new Date(dayTimeMillis));
        Iterator<RunSegment> iterator  = records.iterator();
        // Base calories come from the day's stored steps times the per-step length, then each
        // segment's calories are added.
        float calories =  StepConfig.getInstance().calcHalfWalkCalorie(StepConfig.getInstance().getPerStepMeter() * baseCount);
        while (iterator.hasNext()) {
            RunSegment seg = iterator.next();
            calories += seg.getCalories();
        }
        localCount = 0;
        listAdapter.setItems(records);

        walkCountView.setText("" + baseCount);
        DecimalFormat runDistFormat = new DecimalFormat("#0.00");
        long totalRunDist = RunUtils.sumRunDistance(records);

        // Calories are cut to a whole number, so 152.9 shows as 152.
        caloriesTotalView.setText(String.format("总消耗%s卡路里",(int)calories));
        // Distance is divided by 1000 and shown with two decimals, e.g. 2500 becomes "2.50".
        runCountView.setText(runDistFormat.format(totalRunDist / 1000.0f));

        // Any total below 1, including zero, hides the run section entirely.
        if (totalRunDist < 1) {
            runLayout.setVisibility(View.GONE);
        } else {
            runLayout.setVisibility(View.VISIBLE);

            purpleLayout = (LinearLayout) headerView.findViewById(R.id.auto_run_purple);
            LayoutParams layoutParams = (LayoutParams) purpleLayout.getLayoutParams();

            int HEIGHT_MAX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                    getResources().getDisplayMetrics());
            int HEIGHT_MIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                    getResources().getDisplayMetrics());
            float ADD_OF_PER_KM = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            // totalRunDist / 1000 is long division, so only whole units count: 3500 gives 3 × 10dp
            // + 90dp = 120dp, 900 gives 90dp, and 6000 gives 150dp, which the clamp below lowers
            // to 140dp.
            layoutParams.height = (int) ((totalRunDist / 1000) * ADD_OF_PER_KM + HEIGHT_MIN);
            if (layoutParams.height >= HEIGHT_MAX) {
                layoutParams.height = HEIGHT_MAX;
            }
            if (layoutParams.height <= HEIGHT_MIN) {
                layoutParams.height = HEIGHT_MIN;
            }
            purpleLayout.setLayoutParams(layoutParams);
        }
        // Set last, so onRecordReset keeps reloading until a load has fully displayed.
        loaded = true;
    }
}
