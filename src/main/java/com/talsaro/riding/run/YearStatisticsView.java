package com.talsaro.riding.run;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 年累计: 一年的跑步(室外和室内)总里程、次数和时间, 算到 monthTime 所在月的月底
 */
@EViewGroup(R.layout.year_statistics_view)
public class YearStatisticsView extends LinearLayout {

    @ViewById(R.id.year_statistics_year)
    protected TextView yearText;

    @ViewById(R.id.year_statistics_distance)
    protected TextView distanceText;

    @ViewById(R.id.year_statistics_count)
    protected TextView countText;

    @ViewById(R.id.year_statistics_time)
    protected TextView timeText;

    private final long monthTime;
    private int year;

    public YearStatisticsView(Context context, long monthTime) {
        super(context);
        this.monthTime = monthTime;
    }

    public int getYear() {
        return year;
    }

    @AfterViews
    public void showYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthTime);
        year = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MONTH, 1);
        long endTime = calendar.getTimeInMillis() / 1000L;
        calendar.set(year, Calendar.JANUARY, 1);
        long startTime = calendar.getTimeInMillis() / 1000L;

        List<RunObject> runs = RunDatabaseHelper.getInstance().queryRunsBetween(startTime, endTime,
                RecordState.STATE_IDLE, RecordState.STATE_RUNNING);
        double distance = 0;
        int costTime = 0;
        for (RunObject run : runs) {
            distance += run.getDistance();
            costTime += run.getCost_time();
        }
        yearText.setText(year + "年");
        distanceText.setText(getContext().getString(R.string.run_record_distance,
                new DecimalFormat("#0.00").format(distance / 1000.0)));
        countText.setText(getContext().getString(R.string.year_statistics_count, runs.size()));
        timeText.setText(getContext().getString(R.string.run_record_time,
                String.format("%1$01d:%2$02d:%3$02d", costTime / 3600, costTime % 3600 / 60, costTime % 60)));
    }

    public Bitmap getShareBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
