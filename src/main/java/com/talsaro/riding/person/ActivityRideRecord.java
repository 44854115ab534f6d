/*
 * Shows riding statistics: a chart of eight daily summaries from the local database, plus totals
 * from a stat result. loadRecords fills the chart and then shows the cached stats stored under the
 * user id. It then posts a request whose listener receives the server's answer. showStats turns a
 * result into a start date, distances in kilometres, total time and a ride count. openCalendar
 * opens the calendar screen for a chosen day.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.RideChart;
import com.talsaro.riding.main.RunCalendar_;
import com.talsaro.riding.person.domain.SportStatResult;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.rest.SportStatApi;
import com.talsaro.riding.run.outer.rest.SportStatApiClient;
import com.talsaro.riding.storage.PreferenceStore;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityRideRecord extends ActivitySportBase{
    RideChart chart;
    LinearLayout timesLayout;
    TextView startTimeView;
    TextView distanceView;
    TextView timeView;
    TextView maxDistanceView;
    TextView timesView;
    private RunDatabaseHelper runManager = null;
    protected SportStatApi recordProvider = null;

    /**
     * Built in a field initializer with this activity, so it exists before onCreate runs.
     */
    PreferenceStore<SportStatResult> statRequester = new PreferenceStore<SportStatResult>(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_record);
        setTitle("骑行记录");
        runManager = RunDatabaseHelper.getInstance();
        recordProvider = new SportStatApiClient(this);

        chart = (RideChart)findViewById(R.id.ride_record_chart);
        timesLayout = (LinearLayout)findViewById(R.id.ride_times_layout);

        startTimeView = (TextView)findViewById(R.id.ride_satart_time);
        distanceView = (TextView)findViewById(R.id.toatal_distance);
        timeView = (TextView)findViewById(R.id.toatal_time);
        maxDistanceView = (TextView)findViewById(R.id.once_top);
        timesView = (TextView)findViewById(R.id.ride_times);

        loadRecords();

        timesLayout.setOnClickListener(new RideRecordClickListener(this));
    }

    public void loadRecords() {
        List<RunObject> records = new ArrayList<>();
        long backtime = System.currentTimeMillis();
        // eachday 0 to 7 gives offsets of 7 days down to 0, so the chart runs from the oldest day
        // to today. The int product peaks at 7*86400000 = 604800000, which stays below
        // Integer.MAX_VALUE.
        for (int eachday = 0; eachday < 8; eachday++) {
            RunObject curRecord = new RunObject();
            curRecord = runManager.queryDailySummary(backtime-86400000*(7-eachday), new long[] { RecordState.STATE_FINISHED });
            // Days with no finished record get a zero-distance, zero-time entry, so the chart
            // always receives exactly eight entries.
            if(curRecord == null) {
                records.add(emptyRunObject());
            } else {
                records.add(curRecord);
            }

        }

        chart.setInfo(records);
        int userId = AppConfig.getInstance().getUserId();
        // Cached stats are shown straight away, before the network request below is posted.
        SportStatResult result = statRequester.load(new SportStatResult(), userId+"");
        if(result != null) {
            showStats(result);
        }

        YDHttpParams params = new YDHttpParams();
        params.put("user_id", userId);
        params.put("kind_id", 3);
        YDNetWorkBase.getInstance().post2("http://api.riding-app.example/sport/get_user_sport_stat", params, new RideStatResponseListener(this, userId));
    }





    public void showStats(SportStatResult result) {
        // A null or empty begin date shows the not-yet-started text. Otherwise the text is
        // expected in yyyy-MM-dd form and shown as year, month and day, with the month made
        // 1-based.
        if(result.getBegin_date()!=null && !result.getBegin_date().equals("")) {
            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition position = new ParsePosition(0);
            calendar.setTime(format.parse(result.getBegin_date(),position));
            DecimalFormat df = new DecimalFormat("#0.00");
            startTimeView  .setText("从" + calendar.get(Calendar.YEAR) + "年"
                    + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "起");
        } else {
            startTimeView.setText("尚未开始骑行");
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        // The raw totals are divided by 1000 and labelled in kilometres to two decimals; for
        // example 12340 gives "12.34公里".
        distanceView.setText(df.format(Double.valueOf(result.getTotal_distance())/1000) + "公里");
        maxDistanceView.setText(df.format(Double.valueOf(result.getMax_distance()) / 1000) + "公里");


        // Double division makes this true for any positive total, so H:MM:SS is used for every
        // positive time (3725 gives "1:02:05"). Only zero or less reaches MM:SS (0 gives "00:00").
        if((Double.valueOf(result.getTotal_time()))/3600 > 0) {
            timeView.setText(String.format("%1$01d:%2$02d:%3$02d", Long.valueOf(result.getTotal_time()) / 3600, (Long.valueOf(result.getTotal_time()) % 3600) / 60, Long.valueOf(result.getTotal_time()) % 60));
        }else {
            timeView.setText(String.format("%1$02d:%2$02d", (Long.valueOf(result.getTotal_time()) % 3600) / 60, Long.valueOf(result.getTotal_time()) % 60));
        }
        timesView.setText(result.getTotal_cnt()+"次");

    }

    /**
     * Stands in for days without a finished record, with distance and time at 0.
     */
    public RunObject emptyRunObject() {
        RunObject empty = new RunObject();
        empty.setDistance(0);
        empty.setTime(0);
        return empty;
    }

    public void openCalendar(long timeInMillis) {
        // A non-positive time falls back to the current moment.
        if(timeInMillis <= 0) {
            timeInMillis = System.currentTimeMillis();
        }
        // start of the day plus a fixed offset into that day
        long time = timeInMillis - timeInMillis % 86400000L + 84960*1000;

        // Taking the epoch milliseconds modulo a day truncates to a UTC day boundary. The added
        // 84960 seconds is 23 h 36 min into that day.
        Intent intent = new Intent();
        intent.putExtra("calendar_time", time);
        intent.putExtra("calendar_type", 3);
        intent.setClass(this, RunCalendar_.class);
        startActivity(intent);
    }
}
