/*
 * Follows which month the calendar grid is showing and loads earlier months when the grid reaches
 * its top. onScroll stores the first visible cell's time in selectedTimeValue and retitles the
 * screen when the month changes. onScrollStateChanged, once scrolling stops, shows the summary for
 * that stored time. If the first row is then visible and hasMoreMonths is set, it raises
 * loadingInProgress and starts loadDayCells. While that flag is up, both callbacks do nothing.
 */
package com.talsaro.riding.main;

import android.widget.AbsListView;

import java.util.Calendar;

class RunCalendarMonthScrollListener implements AbsListView.OnScrollListener {
    final RunCalendar calendar;
    private int lastFirstVisible;
    /**
     * -1 can never equal a Calendar.MONTH value, so the first scroll always sets a title.
     */
    private int lastMonth;
    
    RunCalendarMonthScrollListener(RunCalendar calendar) {
        this.calendar = calendar;
        lastFirstVisible = -1;
        lastMonth = -1;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!calendar.loadingInProgress) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.setTimeInMillis(calendar.selectedTimeValue);
                calendar.showMonthSummary(c);
            }
            if (view.getFirstVisiblePosition() == 0) {
                boolean showLoading = false;
                if (!calendar.loadingInProgress) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        showLoading = true;
                    }
                }
                // loadingInProgress is set before loading starts, so further idle events at the
                // top cannot start a second load.
                if (showLoading && calendar.hasMoreMonths) {
                    calendar.loadingInProgress = true;
                    calendar.showLoading();
                    calendar.loadDayCells();
                }
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (!calendar.loadingInProgress) {
            // Assumes the adapter holds a DayCell at firstVisibleItem; selectedTimeValue is
            // updated on every scroll call, not only when the row changes.
            RunCalendar.DayCell cell = (RunCalendar.DayCell) calendar.dayAdapter.getItem(firstVisibleItem);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(cell.time);
            calendar.selectedTimeValue = cell.time;
            if (lastFirstVisible != firstVisibleItem) {
                lastFirstVisible = firstVisibleItem;
                if (c.get(Calendar.MONTH) != lastMonth) {
                    lastMonth = c.get(Calendar.MONTH);
                    String title = "";
                    // Calendar.MONTH is zero-based, hence the +1. For a cell in the current year
                    // with month index 2, the title is "3月". For a cell in any other year Y, it
                    // becomes "Y年3月".
                    if (c.get(Calendar.YEAR) != calendar.currentYear) {
                        title += String.valueOf(c.get(Calendar.YEAR)) + "年";
                    }
                    title += String.valueOf(lastMonth + 1) + "月";
                    calendar.setTitle(title);
                }
            }
        }
    }
}
