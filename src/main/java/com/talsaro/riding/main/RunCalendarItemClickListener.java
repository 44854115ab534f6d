/*
 * A tap on a day cell with a positive distance selects that cell in the grid and jumps the run
 * list to the cell's recordIndex row. Out-of-range positions and days with zero or negative
 * distance are ignored.
 */
package com.talsaro.riding.main;

import android.view.View;
import android.widget.AdapterView;

class RunCalendarItemClickListener implements AdapterView.OnItemClickListener {
    final RunCalendar calendar;
    
    RunCalendarItemClickListener(RunCalendar calendar) {
        this.calendar = calendar;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < calendar.dayCells.size()) {
            RunCalendar.DayCell cell = calendar.dayCells.get(position);
            if (!(cell.distance <= 0)) {
                calendar.dayAdapter.setSelectedPosition(position);
                calendar.dayAdapter.notifyDataSetChanged();
                calendar.runListView.setSelection(cell.recordIndex);
            }
        }
    }
}
