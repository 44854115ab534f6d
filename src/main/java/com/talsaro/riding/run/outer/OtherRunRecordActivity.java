/*
 * Shows one user's records for a single sport kind (running, cycling or walking), grouped by
 * month, with totals above them. initRecordPage reads the user and kind from the launching intent.
 * loadRecords then reads local storage for the signed-in user, or the remote API for anyone else.
 * Both loaders run in the background, fill the shared total fields and a month-indexed array of
 * run lists, and pass that array to showRecords on the UI thread. Failures of the remote load go
 * to showNetworkError, which shows a toast and hides the loading state.
 */
package com.talsaro.riding.run.outer;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.run.RunRecordView;
import com.talsaro.riding.run.RunRecordView_;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunInfoResult;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.rest.RunApi;
import com.talsaro.riding.run.step.StepDbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.other_run_record_activity)
public class OtherRunRecordActivity extends BaseActivity {

    public final String tag = getClass().getSimpleName();
    @RestService
    protected RunApi runRecordApi;//网络接口
    @ViewById(R.id.run_recored)
    protected LinearLayout runRecordLayout;
    private RunDatabaseHelper runRecordManager;
    private StepDbHelper stepCounter;
    private RunRecordView recordView;//记录月份容器视图
    private int kindId = KindId.run.ordinal(); //默认为跑步项目
    private int userId = 0;//如果是0表示当前显示的是自己的记录，否则为其他玩家的
    private double totalDistance = 0;     //总公里数
    private int totalCostTime = 0;        //总运动时间
    @ViewById(R.id.all_rank_title)
    protected TextView allRankTitle = null;                //总排名
    private long totalSteps = 0;         //总步数，目前只对步行有用
    private long maxDaySteps = 0;        //一天最多走的步数，目前只对步行有用
    private RecordTimeComparator timeComparator = new RecordTimeComparator(); //运动命令排序函数

    /**
     * Intent extra keys read by initRecordPage; a missing user id falls back to the signed-in
     * user, and a missing kind falls back to running.
     */
    public static final String USER_ID_EXTRA = "user_id";
    public static final String KING_ID_EXTRA = "kindid";

    /**
     * Runs on the UI thread because loadRemoteRecords calls it from the background, and it touches
     * a Toast and the loading indicator.
     */
    @UiThread
    public void showNetworkError() {
        Toast.makeText(OtherRunRecordActivity.this, R.string.common_info_net_exception, Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    @AfterViews
    public void initRecordPage() {
        userId = getIntent().getIntExtra(USER_ID_EXTRA, 0);
        kindId = getIntent().getIntExtra(KING_ID_EXTRA, KindId.run.ordinal());
        runRecordManager = RunDatabaseHelper.getInstance();

        if (kindId == KindId.bicycle.ordinal()) {
            this.setTitle("骑行记录");
        } else if (kindId == KindId.run.ordinal()) {
            this.setTitle("跑步记录");
        } else if (kindId == KindId.deamon.ordinal()) {
            // The step store is opened only for the walking kind, and that is the only case in
            // which loadLocalRecords reads from it.
            stepCounter = StepDbHelper.getInstance(getApplicationContext());
            this.setTitle("步行记录");
        }
        // A missing or zero user id means the signed-in user, so loadRecords then takes the local
        // branch; for example, no extra gives a userId equal to AppConfig's id.
        if (userId == 0) {
            userId = AppConfig.getInstance().getUserId();
        }
        showLoading();
        loadRecords();
    }


    @Override
    public void onRightTitleClick() {
        super.onRightTitleClick();
        Intent intent = new Intent();
        intent.setClass(this, PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, userId);
        this.startActivity(intent);
    }

    /**
     * Any id other than the signed-in user's loads from the server and shows a right title whose
     * click opens that user's profile through onRightTitleClick.
     */
    public void loadRecords() {
        if (userId != AppConfig.getInstance().getUserId()) { //当前显示的是其他玩家的记录
            loadRemoteRecords();
            setRightTitle("主页");
        } else {
            loadLocalRecords();//当前显示的是自己的运动记录
        }
    }

    @Background
    public void loadLocalRecords() {
        List<RunObject> runs;
        totalDistance = 0;
        totalCostTime = 0;    //累加跑步单位时间
        if (kindId == KindId.deamon.ordinal()) {
            runs = stepCounter.getAllRunObjects();
        } else {
            runs = runRecordManager.queryRunsBetween(0L, System.currentTimeMillis(), kindId);
        }

        // Sorting by ascending time first makes each month list built below come out in
        // chronological order.
        Collections.sort(runs, timeComparator); //从小到大排序

        List<RunObject>[] monthLists = new ArrayList[200];
        Calendar calendar = Calendar.getInstance();

        RunObject run = null;
        for (Iterator<RunObject> it = runs.iterator(); it.hasNext(); ) {
            run = it.next();
            // Distance is summed after dividing by 1000, and it is multiplied back by 1000 before
            // being stored in AppConfig as an int.
            totalDistance += run.getDistance() / 1000.0;
            totalCostTime += run.getCost_time();
            if (kindId == KindId.bicycle.ordinal()) {
                // Cycling records are tagged with kind 3, the same value the remote query passes
                // for cycling.
                run.setKind_id(3);
            }
            totalSteps += run.getSteps();//总共运动步数
            if (run.getSteps() > maxDaySteps) {
                maxDaySteps = run.getSteps();//最大一次运动步数
            }

            // 按年月分组，每年占13个位置
            calendar.clear();
            // Record time is held in seconds, so it is scaled to milliseconds for Calendar.
            calendar.setTimeInMillis(run.getTime() * 1000L);
            // Each year from 2013 gets 13 of the 200 slots, and the zero-based month adds 1, so
            // slot 13k is never filled; for example, March 2015 gives 13*2 + 2 + 1 = 29.
            int index = 13 * (calendar.get(Calendar.YEAR) - 2013);
            index = index + calendar.get(Calendar.MONTH) + 1;
            // Records before 2013 or past slot 199 (April 2028, 13*15 + 3 + 1) still count in the
            // totals but are left out of the month lists.
            if (index < 0 || index >= monthLists.length) {
                continue;
            }
            List<RunObject> monthRuns = monthLists[index];
            if (monthRuns == null) {
                monthRuns = new ArrayList<RunObject>();
                monthLists[index] = monthRuns;
            }
            monthRuns.add(run);
        }
        AppConfig.getInstance().setTotalDistance((int) (totalDistance * 1000));

        showRecords(monthLists);
    }


    @Background
    public void loadRemoteRecords() {
        RunInfoResult infoResult = null;
        try {
            if (kindId == KindId.bicycle.ordinal()) {
                // Each kind uses its own query, all with the arguments 0 and 100; cycling and
                // walking pass the kind values 3 and 2.
                infoResult = runRecordApi.getRunnerInfoByKind(userId + "", 3, 0, 100);
            } else if (kindId == KindId.run.ordinal()) {
                infoResult = runRecordApi.getRunnerInfoByCount(userId + "", 0, 100);
            } else if (kindId == KindId.deamon.ordinal()) {
                infoResult = runRecordApi.getRunnerInfoByKind(userId + "", 2, 0, 100);
            }
            totalDistance = infoResult.getTotal_distance() / 1000.f;
            totalCostTime = infoResult.getTotal_cost_time();
            if (kindId == KindId.deamon.ordinal()) {
                // For walking, the displayed distance is the auto-recorded distance rather than
                // the overall total.
                totalDistance = infoResult.getAutorecord_distance() / 1000.f; //获取自动记录公里数
            }
            totalSteps = infoResult.getTotal_steps();
            maxDaySteps = infoResult.getMax_day_steps();
        } catch (Throwable e) {
            showNetworkError();
            return;
        }

        List<RunObject>[] monthLists = new ArrayList[200];

        if (infoResult != null) {
            List<RunObject> runs = infoResult.getInfos();

            Collections.sort(runs, timeComparator);

            // Grouping uses the same 13-slots-per-year scheme as loadLocalRecords, so both loaders
            // feed showRecords the same layout; here the totals come from the server rather than
            // from the list.
            for (RunObject run : runs) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                if (kindId == KindId.bicycle.ordinal()) {
                    run.setKind_id(3);
                }
                calendar.setTimeInMillis(run.getTime() * 1000L);
                int index = 13 * (calendar.get(Calendar.YEAR) - 2013);
                index = index + calendar.get(Calendar.MONTH) + 1;

                if (index < 0 || index >= monthLists.length) {
                    continue;
                }
                List<RunObject> monthRuns = monthLists[index];
                if (monthRuns == null) {
                    monthRuns = new ArrayList<RunObject>();
                    monthLists[index] = monthRuns;
                }
                monthRuns.add(run);
            }
        }

        showRecords(monthLists);
    }

    /**
     * Clears the container and re-adds a single RunRecordView that is built once and then reused,
     * so later calls replace the view rather than stack it. The arrow shows only for the signed-in
     * user's records, and walking shows step stats while other kinds show distance and time.
     */
    @UiThread
    public void showRecords(final List<RunObject>[] monthLists) {
        runRecordLayout.removeAllViews();
        if (recordView == null) {
            recordView = RunRecordView_.build(this);
        }
        if (userId == AppConfig.getInstance().getUserId()) {
            recordView.setShowArrow(true);
        } else {
            recordView.setShowArrow(false);
        }
        if (kindId == KindId.deamon.ordinal()) {
            recordView.updateStepStats(totalDistance, totalSteps, maxDaySteps);//显示步行主页总数据
        } else {
            recordView.updateDistanceSummary(totalDistance, totalCostTime);
        }
        recordView.appendMonthLists(monthLists);
        runRecordLayout.addView(recordView);
        hideLoading();
    }

    /**
     * Orders runs by ascending time, comparing rather than subtracting so that large time values
     * cannot overflow the int result.
     */
    static class RecordTimeComparator implements Comparator<RunObject> {

        @Override
        public int compare(RunObject lhs, RunObject rhs) {
            return compareByTime(lhs, rhs);
        }

        public int compareByTime(RunObject lhs, RunObject rhs) {
            return (lhs.getTime() > rhs.getTime() ? 1 : (lhs.getTime() == rhs.getTime() ? 0 : -1));
        }

    }

}
