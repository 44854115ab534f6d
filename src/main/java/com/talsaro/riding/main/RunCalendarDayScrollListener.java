/*
 * Keeps the day grid in step with the run list while the user scrolls. Whenever the list's first
 * visible row changes during an active scroll, it looks up that row's DayRecord, selects its
 * dayIndex in the grid and scrolls the grid to it. Both callbacks do nothing while the calendar's
 * loadingInProgress flag is set.
 */
package com.talsaro.riding.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.AbsListView;

class RunCalendarDayScrollListener implements AbsListView.OnScrollListener {
    final RunCalendar calendar;
    /**
     * Last scroll state seen while not loading; starting idle means onScroll reacts only after a
     * real scroll begins.
     */
    private int scrollState;
    /**
     * Starts at -1, so the first active scroll always counts as a change.
     */
    private int lastPosition;
    
    RunCalendarDayScrollListener(RunCalendar calendar) {
        this.calendar = calendar;
        lastPosition = -1;
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!calendar.loadingInProgress) {
            this.scrollState = scrollState;
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (!calendar.loadingInProgress) {
            // While idle, onScroll calls from layout passes or programmatic selection are ignored,
            // so they don't move the grid.
            if (firstVisibleItem != lastPosition && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                lastPosition = firstVisibleItem;
                if (lastPosition >= 0 && lastPosition < calendar.dayRecords.size()) {
                    RunCalendar.DayRecord record = calendar.dayRecords.get(lastPosition);
                    calendar.dayAdapter.setSelectedPosition(record.dayIndex);
                    calendar.dayAdapter.notifyDataSetChanged();
                    // smoothScrollToPositionFromTop requires API 11; on older versions only the
                    // highlight changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        calendar.dayGridView.smoothScrollToPositionFromTop(record.dayIndex, 0);
                    }
                }
            }
        }
    }
}
