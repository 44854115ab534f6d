/*
 * Adapts a list of run records into list rows. setRuns replaces the adapter's own list and
 * refreshes the view. getView inflates a row only for a fresh view and caches its text and image
 * views in a ViewHolder tag. It then fills distance, date and time, duration, pace, a two-way kind
 * label and a hint icon from the record at that position.
 */
package com.talsaro.riding.run.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunHistoryAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView headerView;
        TextView numView;
        TextView aveView;
        TextView timeLongView;
        TextView typeView;
        TextView timeView;
        ImageView hintImage;
    }

    private Context context;
    /**
     * Owned list: setRuns copies the elements into it, so later changes to the caller's list are
     * not seen here.
     */
    private List<RunObject> runs = new ArrayList<>();

    /**
     * Two decimals with at least one integer digit: 5234 / 1000.0 gives 5.23, and 800 / 1000.0
     * gives 0.80.
     */
    DecimalFormat distanceFormat = new DecimalFormat("#0.00");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 ");

    public RunHistoryAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setRuns(List<RunObject> runObjects) {
        this.runs.clear();
        this.runs.addAll(runObjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return runs.size();
    }

    @Override
    public Object getItem(int position) {
        return runs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a fresh row; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.run_list_view_item, parent, false);
            holder.numView = (TextView) view.findViewById(R.id.run_list_item_num);
            holder.aveView = (TextView) view.findViewById(R.id.run_list_item_ave);
            holder.timeLongView = (TextView) view.findViewById(R.id.run_list_item_time_long);
            holder.typeView = (TextView) view.findViewById(R.id.run_list_item_type);
            holder.timeView = (TextView) view.findViewById(R.id.run_list_item_time);
            holder.hintImage = (ImageView) view.findViewById(R.id.run_list_item_hint_trick);
            RunUtils.applyRegularFont(context, holder.numView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RunObject object = runs.get(position);
        if (object != null) {
            holder.numView.setText(distanceFormat.format(object.getDistance() / 1000.0));
            // The time is multiplied by 1000L because Date takes milliseconds; the long literal
            // makes the product a long.
            holder.timeView.setText(dateFormat.format(new Date(object.getTime() * 1000L)) + RunUtils.getTimeOfDayFormat(object.getTime() * 1000L).format(new Date(object.getTime() * 1000L)));
            // Splits cost time into minutes and seconds, each padded to two digits: 125 gives
            // 02:05, and minutes above 99 simply widen the field.
            holder.timeLongView.setText(String.format("%1$02d:%2$02d", (object.getCost_time() / 60), (object.getCost_time() % 60)));
            holder.aveView.setText(RunUtils.formatPace((int) object.getDistance(), object.getCost_time()) + "/公里");
            // Kind 0 gets one label and every other kind gets the other.
            if (object.getKind_id() == 0) {
                holder.typeView.setText("室外跑");
            } else {
                holder.typeView.setText("室内跑");
            }
            // The hint icon shows for any nonzero status and is hidden for 0. Both branches set it
            // because the row may be recycled.
            if (object.getStatus() == 0) {
                holder.hintImage.setVisibility(View.GONE);
            } else {
                holder.hintImage.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

}
