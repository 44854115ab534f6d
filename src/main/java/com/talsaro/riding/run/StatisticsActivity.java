/*
 * Shows the user's records as one page per calendar year in a pager with dots, and shares the
 * visible page as an image. setupViews fills a RunObject from the database and takes its year as
 * the first year, then builds a YearStatisticsView for every year up to the current one. It opens
 * on the last page. onRightTitleClick takes the pager's current index into pageViews, so page
 * order and list order must stay the same.
 */
package com.talsaro.riding.run;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.outer.RunningPagerDotsView;
import com.talsaro.riding.run.outer.RunningPagerDotsViewHelper;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//个人统计
@EActivity(R.layout.statistics_layout_view)
public class StatisticsActivity extends BaseActivity {
    //年累计
    RunningPagerDotsView pagerView;
    /**
     * Pages in ascending year order; the pager position indexes straight into this list.
     */
    List<View> pageViews = new ArrayList<View>();
    @ViewById(R.id.viewpage_llt)
    protected LinearLayout pagerContainer;


    @Override
    public void onRightTitleClick() {
        System.gc();
        super.onRightTitleClick();
        // The cast holds because setupViews adds only YearStatisticsView pages.
        Bitmap bm = ((YearStatisticsView)pageViews.get(pagerView.getViewPager().getCurrentItem())).getShareBitmap();
        Bitmap finalBm = RunUtils.createShareImage(this, bm);
        ShareHelper.getInstance().init(this);
        ShareHelper.getInstance().shareBitmap(this, null,"", finalBm, 1);
    }

    @AfterViews
    public void setupViews() {
        setRightTitle("分享");
        pagerView = RunningPagerDotsViewHelper.build(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);

        RunObject object = new RunObject();
        // The RunObject is filled in place; its time is in seconds, hence the multiplication by
        // 1000 below.
        RunDatabaseHelper.getInstance().queryEdgeRunBySport(true, object, new long[]{RecordState.STATE_IDLE, RecordState.STATE_RUNNING});
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(object.getTime() * 1000L);
        int firstYear = calendar1.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        // A time of 0 is treated as no record, which collapses the range to the current year alone
        // and gives exactly one page.
        firstYear = object.getTime() == 0 ? currentYear : firstYear;
        // For example, a first year two years back gives three pages, for that year, the next year
        // and the current year.
        for (int i = firstYear; i <= currentYear; i++) {
            if (i != currentYear) {
                // Past years are anchored at 01:00 on December 1. The current year is anchored at
                // the first of the current month. Either way, the timestamp given to
                // YearStatisticsView_.build falls in the last month that year can show.
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 1);
            } else {
                calendar.set(Calendar.MONTH, currentMonth);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 1);
            }

            // The same calendar is reused on every pass, so the year is set after the month and
            // day, and the minutes and seconds keep their current values.
            calendar.set(Calendar.YEAR, i);
            YearStatisticsView yearView = YearStatisticsView_.build(this, calendar.getTimeInMillis());
            pageViews.add(yearView);
        }
        pagerView.setPages(pageViews);
        pagerView.getViewPager().setOnPageChangeListener(new StatisticsPageListener(this));
        pagerContainer.addView(pagerView);
        pagerView.initDots();
        // Opens on the current year. The guard keeps index 0 for an empty list, though the loop
        // above always adds at least one page.
        pagerView.getViewPager().selectPage(pageViews.size() - 1 < 0 ? 0 : pageViews.size() - 1, true);
        // With only one year, swiping is turned off.
        if (pageViews.size() <= 1) {
            pagerView.getViewPager().setScrollable(false);
        }
    }

}
