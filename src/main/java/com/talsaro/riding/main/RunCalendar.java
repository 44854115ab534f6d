package com.talsaro.riding.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.ProgressWheel;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.ui.review.ActivityRecordReview;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 骑行日历：上面按月排的日历格子（有骑行的日子标出距离），下面是这些日子的骑行记录，
 * 两边联动；滚到最上面加载更早一个月；有未上传的记录时可以上传。
 */
@EActivity(R.layout.run_calendar)
public class RunCalendar extends BaseActivity {

    public static final String EXTRA_TIME = "calendar_time";

    private static final long DAY_MILLIS = 86400000L;

    @ViewById(R.id.run_calendar_day_record)
    protected GridView dayGridView;
    @ViewById(R.id.run_calendar_run_record_list)
    protected ListView runListView;
    @ViewById(R.id.run_calendar_week_title_monday)
    protected TextView mondayTitleView;
    @ViewById(R.id.run_calendar_week_title_tuesday)
    protected TextView tuesdayTitleView;
    @ViewById(R.id.run_calendar_week_title_wednesday)
    protected TextView wednesdayTitleView;
    @ViewById(R.id.run_calendar_week_title_thursday)
    protected TextView thursdayTitleView;
    @ViewById(R.id.run_calendar_week_title_friday)
    protected TextView fridayTitleView;
    @ViewById(R.id.run_calendar_week_title_saturday)
    protected TextView saturdayTitleView;
    @ViewById(R.id.run_calendar_week_title_sunday)
    protected TextView sundayTitleView;
    @ViewById(R.id.month_run_pace)
    protected TextView monthPaceView;
    @ViewById(R.id.run_calendar_month_distance_val)
    protected TextView monthDistanceView;
    @ViewById(R.id.run_calendar_month_distance_comp_title)
    protected TextView monthDistanceTitleView;
    @ViewById(R.id.run_calendar_month_compare_val)
    protected TextView monthCompareView;
    @ViewById(R.id.month_run_day)
    protected TextView monthRunDayView;

    boolean loadingInProgress = false;
    boolean hasMoreMonths = true;
    // 正在上传
    boolean loadingFlag = false;
    long selectedTimeValue;
    int currentYear;

    // 记录列表每一行对应的日历格子
    List<DayRecord> dayRecords = new ArrayList<DayRecord>();
    List<DayCell> dayCells = new ArrayList<DayCell>();
    DayAdapter dayAdapter;
    CalendarListAdapter listAdapter;

    // 列表的行：RunObject，或者第一行的上传提示（UPLOAD_ROW）
    private List<Object> rows = new ArrayList<Object>();
    private static final Object UPLOAD_ROW = new Object();

    // 已加载的最早一个月的第一天
    private long firstMonthStart;
    private boolean firstLoad = true;

    // 后台加载好、等界面线程换上的数据
    private List<DayCell> loadedCells;
    private List<Object> loadedRows;
    private List<DayRecord> loadedRecords;

    static class DayRecord {
        int dayIndex;

        DayRecord(int dayIndex) {
            this.dayIndex = dayIndex;
        }
    }

    static class DayCell {
        // 当天第一条记录在列表中的位置，没有记录时为 -1
        int recordIndex = -1;
        // 当天零点，毫秒
        long time;
        // 当天的总距离（米），不在本月范围的空格为 -1
        float distance;
        int costTime;
    }

    @AfterViews
    protected void initViews() {
        // 加载完之前，滚动监听不看格子
        loadingInProgress = true;
        selectedTimeValue = getIntent().getLongExtra(EXTRA_TIME, System.currentTimeMillis());
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        TextView[] weekTitles = {mondayTitleView, tuesdayTitleView, wednesdayTitleView, thursdayTitleView,
                fridayTitleView, saturdayTitleView, sundayTitleView};
        String[] weekNames = getResources().getStringArray(R.array.run_calendar_week_names);
        for (int i = 0; i < weekTitles.length; i++) {
            weekTitles[i].setText(weekNames[i]);
        }

        dayAdapter = new DayAdapter();
        dayGridView.setAdapter(dayAdapter);
        dayGridView.setOnItemClickListener(new RunCalendarItemClickListener(this));
        dayGridView.setOnScrollListener(new RunCalendarMonthScrollListener(this));

        listAdapter = new CalendarListAdapter(this);
        runListView.setAdapter(listAdapter);
        runListView.setOnScrollListener(new RunCalendarDayScrollListener(this));

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedTimeValue);
        setTitle(monthTitle(c));

        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        firstMonthStart = month.getTimeInMillis();

        showLoading();
        loadDayCells();
    }

    final String monthTitle(Calendar c) {
        String title = "";
        if (c.get(Calendar.YEAR) != currentYear) {
            title += String.valueOf(c.get(Calendar.YEAR)) + "年";
        }
        return title + String.valueOf(c.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 第一次加载选中日期所在的月到本月，以后每次再往前加载一个月
     */
    @Background
    public void loadDayCells() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(firstMonthStart);
        if (!firstLoad) {
            start.add(Calendar.MONTH, -1);
        }
        // 日历从周一开始，月初之前的空格不算日子
        Calendar day = (Calendar) start.clone();
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar end = Calendar.getInstance();
        if (firstLoad) {
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            end.setTimeInMillis(firstMonthStart);
            end.add(Calendar.DAY_OF_MONTH, -1);
        }
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);

        List<RunObject> runs = RunDatabaseHelper.getInstance().queryRunsBetween(start.getTimeInMillis() / 1000,
                end.getTimeInMillis() / 1000, RecordState.STATE_FINISHED);
        Collections.reverse(runs);

        List<DayCell> cells = new ArrayList<DayCell>();
        List<Object> newRows = new ArrayList<Object>();
        List<DayRecord> records = new ArrayList<DayRecord>();
        int runIndex = 0;
        while (!day.after(end)) {
            DayCell cell = new DayCell();
            // 月初之前的空格记作月初，月份标题随之
            cell.time = day.before(start) ? start.getTimeInMillis() : day.getTimeInMillis();
            cell.distance = day.before(start) ? -1 : 0;
            long dayEnd = cell.time + DAY_MILLIS;
            while (cell.distance >= 0 && runIndex < runs.size() && runs.get(runIndex).getTime() * 1000 < dayEnd) {
                RunObject run = runs.get(runIndex++);
                if (cell.recordIndex == -1) {
                    cell.recordIndex = newRows.size();
                }
                cell.distance += (float) run.getDistance();
                cell.costTime += run.getCost_time();
                newRows.add(run);
                records.add(new DayRecord(cells.size()));
            }
            cells.add(cell);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 有未上传的记录：列表最后一行提示上传
        if (firstLoad && RunDatabaseHelper.getInstance()
                .queryRunsByStatus(RecordCode.CODE_3, RecordState.STATE_FINISHED).size() > 0) {
            newRows.add(UPLOAD_ROW);
            records.add(new DayRecord(cells.size() - 1));
        }

        hasMoreMonths = start.getTimeInMillis() > RunDatabaseHelper.getInstance().queryEarliestRunTime();
        firstMonthStart = start.getTimeInMillis();
        loadedCells = cells;
        loadedRows = newRows;
        loadedRecords = records;
        showViewInfo();
    }

    /**
     * 把后台加载的格子和记录接到已有的前面
     */
    @UiThread
    public void showViewInfo() {
        boolean first = firstLoad;
        firstLoad = false;
        List<DayCell> cells = loadedCells;

        // 原来第一周里月初之前的空格，是这次加载的月份的最后几天，换成加载的格子
        int overlap = 0;
        while (overlap < dayCells.size() && dayCells.get(overlap).distance < 0) {
            overlap++;
        }
        int cellShift = cells.size() - overlap;
        int rowShift = loadedRows.size();
        for (DayRecord record : dayRecords) {
            record.dayIndex += cellShift;
        }
        if (dayAdapter.selectedPosition >= 0) {
            dayAdapter.selectedPosition += cellShift;
        }
        for (DayCell cell : dayCells) {
            if (cell.recordIndex != -1) {
                cell.recordIndex += rowShift;
            }
        }
        for (int i = 0; i < overlap; i++) {
            dayCells.set(i, cells.get(cellShift + i));
        }
        dayCells.addAll(0, cells.subList(0, cellShift));
        rows.addAll(0, loadedRows);
        dayRecords.addAll(0, loadedRecords);

        runOnUiThread(new RunCalendarRefreshTask(this));
        loadingInProgress = false;

        if (first) {
            int selected = dayIndexOf(selectedTimeValue);
            if (selected >= 0) {
                dayAdapter.setSelectedPosition(selected);
                dayGridView.setSelection(selected);
                if (dayCells.get(selected).recordIndex >= 0) {
                    runListView.setSelection(dayCells.get(selected).recordIndex);
                }
            }
        } else {
            dayGridView.setSelection(cellShift);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedTimeValue);
        showMonthSummary(c);
    }

    private int dayIndexOf(long time) {
        for (int i = dayCells.size() - 1; i >= 0; i--) {
            if (dayCells.get(i).time <= time) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 一个月的骑行天数、总距离、平均配速和与上月相比
     */
    public void showMonthSummary(Calendar c) {
        float distance = 0;
        int costTime = 0;
        int days = 0;
        float lastDistance = 0;
        boolean lastLoaded = false;
        Calendar cellDay = Calendar.getInstance();
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        for (DayCell cell : dayCells) {
            if (cell.distance < 0) {
                continue;
            }
            cellDay.setTimeInMillis(cell.time);
            int cellMonth = cellDay.get(Calendar.YEAR) * 12 + cellDay.get(Calendar.MONTH);
            if (cellMonth == month) {
                distance += cell.distance;
                costTime += cell.costTime;
                if (cell.distance > 0) {
                    days++;
                }
            } else if (cellMonth == month - 1) {
                lastLoaded = true;
                lastDistance += cell.distance;
            }
        }
        DecimalFormat f = new DecimalFormat("#0.00");
        monthDistanceTitleView.setText(getString(R.string.run_calendar_month_distance, c.get(Calendar.MONTH) + 1));
        monthDistanceView.setText(f.format(distance / 1000f));
        monthRunDayView.setText(String.valueOf(days));
        monthPaceView.setText(RunUtils.formatPace((int) distance, costTime));
        if (lastLoaded) {
            float diff = (distance - lastDistance) / 1000f;
            monthCompareView.setText((diff >= 0 ? "+" : "") + f.format(diff));
        } else {
            monthCompareView.setText("--");
        }
    }

    class DayAdapter extends BaseAdapter {
        private int selectedPosition = -1;

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return dayCells.size();
        }

        @Override
        public Object getItem(int position) {
            return dayCells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RunCalendar.this).inflate(R.layout.run_calendar_day_item, parent, false);
            }
            DayCell cell = dayCells.get(position);
            TextView dayView = (TextView) convertView.findViewById(R.id.run_calendar_day_num);
            TextView distanceView = (TextView) convertView.findViewById(R.id.run_calendar_day_distance);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(cell.time);
            if (cell.distance < 0) {
                dayView.setText("");
                distanceView.setText("");
            } else {
                dayView.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                distanceView.setText(cell.distance > 0 ? new DecimalFormat("#0.0").format(cell.distance / 1000f) : "");
            }
            convertView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
            return convertView;
        }
    }

    static class CalendarListAdapter extends BaseAdapter {
        final RunCalendar runCalendar;
        final RunCalendar calendar;

        CalendarListAdapter(RunCalendar calendar) {
            this.runCalendar = calendar;
            this.calendar = calendar;
        }

        @Override
        public int getCount() {
            return runCalendar.rows.size();
        }

        @Override
        public Object getItem(int position) {
            return runCalendar.rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return runCalendar.rows.get(position) == UPLOAD_ROW ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = runCalendar;
            Object row = runCalendar.rows.get(position);
            if (row == UPLOAD_ROW) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.run_calendar_upload_item, parent, false);
                }
                TextView statusText = (TextView) convertView.findViewById(R.id.run_calendar_upload_status);
                ProgressWheel progressWheel = (ProgressWheel) convertView.findViewById(R.id.run_calendar_upload_progress);
                if (!calendar.loadingFlag) {
                    statusText.setText(Html.fromHtml("有数据未同步，请<font color='#0066FF'>上传数据</font>"));
                    progressWheel.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new UploadClickListener(this, progressWheel, statusText));
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.run_calendar_record_item, parent, false);
            }
            RunObject run = (RunObject) row;
            Date date = new Date(run.getTime() * 1000);
            ((TextView) convertView.findViewById(R.id.run_calendar_list_item_date))
                    .setText(new SimpleDateFormat("M月d日 HH:mm").format(date));
            ((TextView) convertView.findViewById(R.id.run_calendar_list_item_distance_value))
                    .setText(new DecimalFormat("#0.00").format(run.getDistance() / 1000));
            ((TextView) convertView.findViewById(R.id.run_calendar_list_item_time))
                    .setText(RunUtils.formatDuration(run.getCost_time()));
            convertView.setOnClickListener(new RunObjectClickListener(this, run, position, 0));
            return convertView;
        }

        void openRecordReview(View view, long localId, int kindId, int position, int offset) {
            ActivityRecordReview.start(runCalendar, localId, kindId, -1);
        }

        void openTeamShare(int teamId, long localId, int kindId, long time) {
            Intent intent = new Intent(runCalendar, TeamShareActivity_.class);
            intent.putExtra(TeamShareActivity.EXTRA_TEAM_ID, teamId);
            intent.putExtra(TeamShareActivity.EXTRA_LOCAL_ID, localId);
            intent.putExtra(TeamShareActivity.EXTRA_TYPE, kindId);
            intent.putExtra(TeamShareActivity.EXTRA_TIME, time);
            runCalendar.startActivity(intent);
        }
    }
}
