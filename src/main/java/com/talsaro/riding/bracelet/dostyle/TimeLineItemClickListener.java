/*
 * Opens the sleep quality screen when the last timeline row is tapped and passes the page's
 * selected time as the "time" extra.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TimeLineItemClickListener implements AdapterView.OnItemClickListener {

    final DostyleRunViewPagerItem object;


    TimeLineItemClickListener(DostyleRunViewPagerItem object) {
        this.object = object;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the final row reacts: with 5 rows, position 4 opens the screen and positions 0 to 3
        // are ignored.
        if (position == object.listView.getCount() - 1) {
            Intent intent = new Intent();
            intent.setClass(object.context, SleepQualityActivity_.class);
            intent.putExtra("time", object.selectedTime);
            object.context.startActivity(intent);
        }
    }
}
