/*
 * List adapter that shows each RunObject as a row of date, distance, derived step count and
 * calories. setRunObjects replaces the adapter's own copy of the data and refreshes the list.
 * getView recycles rows through a view holder stored in the row's tag. It derives steps and
 * calories from the distance and StepConfig's per-step length.
 */
package com.talsaro.riding.run.deamon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class RunObjectAdapter extends BaseAdapter{

    private Context context = null;
    private List<RunObject> runObjects = new LinkedList<RunObject>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    private DecimalFormat distanceFormat = new DecimalFormat("#0.0");

    public RunObjectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the internal list, so later changes to the caller's list are not seen. A null
     * argument leaves the adapter empty.
     */
    public void  setRunObjects(List<RunObject> runObjectList) {
        runObjects.clear();
        if (runObjectList != null) {
            runObjects.addAll(runObjectList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return runObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return runObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RunObjectViewHolder viewHolder = null;
        // Inflates the row and caches its text views only for a new row; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            viewHolder = new RunObjectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.deamon_list_item, parent, false);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.deamon_time);
            viewHolder.stepText = (TextView) convertView.findViewById(R.id.deamon_step);
            RunUtils.applyBoldFont(context, viewHolder.stepText);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.deamon_long);
            viewHolder.caloriesText = (TextView) convertView.findViewById(R.id.deamon_calories);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RunObjectViewHolder) convertView.getTag();
        }
        RunObject runObject = this.runObjects.get(position);

        // getTime is in seconds, hence the × 1000 to get milliseconds for Date.
        String timeString = dateFormat.format(new Date(runObject.getTime() * 1000L));
        viewHolder.timeText.setText(timeString);

        // Distance is divided by 1000, shown with one decimal and the kilometre suffix, so 2500
        // shows as 2.5.
        String distanceString = distanceFormat.format(runObject.getDistance()/1000.0) + "公里";
        viewHolder.distanceText.setText(distanceString);

        // Steps are distance over per-step length, truncated toward zero, so 1000 at 0.5 gives
        // 2000.
        int step = (int)(runObject.getDistance()/StepConfig.getInstance().getPerStepMeter());
        viewHolder.stepText.setText("" + step);

        // Calories use the step count times the per-step length, so the distance is first rounded
        // down to whole steps.
        int calories = StepConfig.getInstance().calcHalfWalkCalorie(step * StepConfig.getInstance().getPerStepMeter());
        viewHolder.caloriesText.setText(calories + "大卡");
        return convertView;
    }


    static class RunObjectViewHolder {
        TextView timeText;
        TextView stepText;
        TextView distanceText;
        TextView caloriesText;
    }

}
