/*
 * Backs a list view of activity segments: setItems copies RunSegment entries in, and getView
 * inflates one of four item layouts chosen by the entry's FootType, caching the child views in a
 * TimelineViewHolder kept as the view's tag. Each bind formats the start time, the duration
 * derived from start and end seconds, and type-specific text such as calories or distance. It then
 * stretches the vertical timeline line in proportion to the duration through applyTimelineHeight.
 * Because getItemViewType returns the FootType ordinal, a recycled view always carries a holder
 * filled for its own layout.
 */
package com.talsaro.riding.run.deamon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimelineAdapter extends BaseAdapter {

    private List<RunSegment> items = new ArrayList<RunSegment>();
    /**
     * Thresholds in seconds: 0.5 * 3600 gives 1800 and 1 * 3600 gives 3600.
     */
    int sitThreshold = (int)(0.5 * 3600);
    int longSitThreshold = (int) (1 * 3600);
    /**
     * Compact day key; getView compares the formatted strings of start, end and now to tell
     * whether they fall on the same calendar day.
     */
    private final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd",
            Locale.CHINA);
    /**
     * The Chinese characters are not SimpleDateFormat pattern letters, so they print literally in
     * front of the hour and minute.
     */
    private final DateFormat yesterdayTimeFormat =
            new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
    /**
     * Always two decimals, so 3.5 prints as 3.50 and the 0.01 floor applied in getView prints as
     * 0.01.
     */
    private final DecimalFormat distanceFormat = new DecimalFormat(
            "#0.00");
    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Used for inflating item layouts, reading string resources and converting the dp base height
     * to pixels.
     */
    private Context context;

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1; getItem delegates
     * here and so behaves the same.
     */
    public RunSegment getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different segment after setItems
        // reorders or replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is always below getViewTypeCount, as the list view requires, and gives each
        // FootType its own recycling pool.
        RunSegment item = items.get(position);
        return item.getFootType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return FootType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RunSegment entry = getEntry(position);
        FootType type = entry.getFootType();
        TimelineViewHolder holder = null;
        // A view is built only when there is none to recycle; the holder then keeps the found
        // children so later binds skip findViewById.
        if (convertView == null) {
            holder = new TimelineViewHolder();
            View view;
            if (type == FootType.walk) {
                view = LayoutInflater.from(context).inflate(R.layout.timeline_item_step_run,
                        null);
                holder.walkStartTimeText = (TextView) view.findViewById(R.id.timeline_start_time);
                holder.timelineLine = view.findViewById(R.id.timeline_line);
                holder.walkCountText = (TextView) view.findViewById(R.id.time_line_walk_count);
                holder.walkCalorieText = (TextView) view.findViewById(R.id.timeline_walk_calorie);
                holder.typeText = (TextView) view.findViewById(R.id.timeline_type_txt);
            } else if (type == FootType.run || type == FootType.innerRun
                    || type == FootType.outterRun) {
                view = LayoutInflater.from(context).inflate(R.layout.timeline_item_gps_run,
                        null);
                holder.runStartTimeText = (TextView) view
                        .findViewById(R.id.timeline_run_start_time);
                holder.runUseTimeText = (TextView) view.findViewById(R.id.timeline_run_use_time);
                holder.timelineLine = view.findViewById(R.id.timeline_line);
                holder.runDistanceText = (TextView) view.findViewById(R.id.timeline_run_distance);
                holder.runDistanceLayout = (LinearLayout)view.findViewById(R.id.timeline_run_llt_distance);
                holder.runCalorieText = (TextView) view.findViewById(R.id.timeline_run_calorie);
                holder.runInfoImage = (ImageView) view.findViewById(R.id.timeline_run_info);
                holder.typeText = (TextView) view.findViewById(R.id.timeline_type_txt);
            } else if (type == FootType.sit|| type == FootType.move
                    || type ==FootType.quiet ) {
                view = LayoutInflater.from(context).inflate(R.layout.timeline_item_sit,
                        null);
                holder.timelineLine =  view.findViewById(R.id.timeline_line);
                holder.stillStartTimeText = (TextView) view
                        .findViewById(R.id.timeline_still_start_time);
                holder.stillTypeText = (TextView) view
                        .findViewById(R.id.timeline_still_type_txt);
                holder.stillGapText = (TextView) view
                        .findViewById(R.id.timeline_time_gap);
            } else {
                // Any FootType not matched above falls back to the empty layout, which has only a
                // start time and the line.
                view = LayoutInflater.from(context).inflate(R.layout.timeline_item_no_walk,
                        null);
                holder.timelineLine = view.findViewById(R.id.timeline_line);
                holder.emptyStartTimeText = (TextView) view.findViewById(R.id.timeline_empty_start_time);
            }
            view.setTag(holder);
            convertView = view;
        } else {
            // Safe to cast only because a recycled view always comes from this same method with a
            // holder as its tag.
            holder = (TimelineViewHolder) convertView.getTag();
        }
        // Start and end are stored in seconds and scaled to milliseconds for Date; useTime is
        // their difference in seconds, e.g. start 1000 and end 4600 give 3600.
        long start = entry.getStartTime() * 1000L;
        long end = entry.getEndTime() * 1000L;
        int useTime = (int)((end - start) / 1000);
        // Default label format comes from RunUtils for the start instant; the check below may
        // replace it.
        DateFormat dateFormat = RunUtils.getTimeOfDayFormat(start);
        // a segment that began before today but ends today is labelled as yesterday
        if (!dayFormat.format(new Date(start)).equalsIgnoreCase(dayFormat.format(new Date(System.currentTimeMillis()))) &&
                dayFormat.format(new Date(end)).equalsIgnoreCase(dayFormat.format(new Date(System.currentTimeMillis())))) {
            // For example a segment from 23:40 the previous day to 00:20 today shows its start as
            // 昨天 23:40.
            dateFormat = yesterdayTimeFormat;
        }
        if (type == FootType.walk) {
            holder.walkStartTimeText.setText(dateFormat.format(new Date(start)));
            // The count field shows the duration text, and the calorie field reuses the
            // auto_run_distance string filled with the calorie value.
            holder.walkCountText.setText(RunUtils.formatChineseDuration(useTime));
            holder.walkCalorieText.setText(context.getString(R.string.auto_run_distance, entry.getCalories()));
            holder.typeText.setText("走路");
            applyTimelineHeight(holder.timelineLine,useTime);
        } else if (type == FootType.run || type == FootType.innerRun
                || type == FootType.outterRun) {
            holder.runStartTimeText.setText(dateFormat.format(new Date(start)));
            // Divides getMeasure() by 1000 and raises anything below 0.01 to 0.01, so a measure of
            // 5 gives 0.005, shown as 0.01 rather than 0.00.
            float distance = entry.getMeasure() / 1000.0f;
            if (distance < 0.01) {
                distance = 0.01f;
            }
            holder.runDistanceText.setText(distanceFormat.format(distance));
            holder.runUseTimeText.setText(RunUtils.formatChineseDuration(useTime));
            holder.runCalorieText.setText(context.getString(R.string.auto_run_distance, entry.getCalories()));
            holder.runInfoImage.setTag(type);
            if (type == FootType.innerRun) {
                holder.typeText.setText("室内跑");
                holder.runInfoImage.setVisibility(View.GONE);
            } else if (type == FootType.outterRun) {
                holder.typeText.setText("室外跑");
                holder.runInfoImage.setVisibility(View.GONE);
            } else {
                // The plain run type is labelled 骑行 and, alone among the three, hides the distance
                // block; since run, innerRun and outterRun each have their own view type, a view
                // with that block hidden is only reused for another run entry.
                holder.typeText.setText("骑行");
                holder.runInfoImage.setVisibility(View.GONE);
                holder.runDistanceLayout.setVisibility(View.GONE);
            }

            // A fresh listener replaces the previous one on every bind.
            holder.runInfoImage.setOnClickListener(new TimelineItemClickListener(this));
            applyTimelineHeight(holder.timelineLine, useTime);
        } else if (type == FootType.sit || type == FootType.move || type ==FootType.quiet ) {
            holder.stillStartTimeText.setText(dateFormat.format(new Date(
                    start)));
            if (type == FootType.sit ){
                holder.stillTypeText.setText("久坐？");
            }else if(type == FootType.move){
                holder.stillTypeText.setText("移动?");
            }else if (type ==FootType.quiet ){
                holder.stillTypeText.setText("睡眠？");
            }
            // Sit, move and quiet share one layout and differ only in the label set above.
            holder.stillGapText.setText(RunUtils.formatChineseDuration(useTime));
            applyTimelineHeight(holder.timelineLine,useTime);
        }else {
            // The empty layout skips applyTimelineHeight, so its line keeps whatever height the
            // layout gives it.
            holder.emptyStartTimeText.setText(dateFormat.format(new Date(
                    start)));
        }
        return convertView;
    }

    // line height grows with the duration (capped at one day) up to twice the 70dp base
    private void applyTimelineHeight(View timeLineView, int duration) {
        int temp_du = duration > 86400 ? 86400 : duration;
        int originHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, this.context.getResources().getDisplayMetrics());
        // The cast requires the line to sit directly inside a LinearLayout in every item layout;
        // any other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) timeLineView.getLayoutParams();
        // Resetting to the base first stops a recycled line from growing on top of the height left
        // by its previous bind.
        param.height = originHeight;
        // With a density of 2 the base is 140 px, and one hour adds (3600 / 86400) * 140 * 10 ≈ 58
        // px for about 198 px; from 8640 s (2.4 h) the added part reaches the base, so the
        // doubling cap below takes over well before the one-day clamp matters.
        param.height = (int)(param.height + (temp_du /( 24.0f * 3600.0f)) * param.height * 10.0f);
        if (param.height >= originHeight * 2) {
            param.height = originHeight * 2;
        }
        timeLineView.setLayoutParams(param);
    }

    /**
     * Copies the entries into the adapter's own list, treats null as empty, and then asks the list
     * view to redraw.
     */
    public void setItems(List<RunSegment> orders) {
        items.clear();
        if (orders != null) {
            items.addAll(orders);
        }
        notifyDataSetChanged();
    }



    /**
     * Only the fields for the layout that was inflated are filled; the rest stay null, which
     * getView never reads because each view type keeps its own holder.
     */
    static class TimelineViewHolder {
        TextView walkStartTimeText;
        TextView walkCountText;
        TextView walkCalorieText;

        TextView runStartTimeText;
        TextView runUseTimeText;
        TextView runDistanceText;
        TextView runCalorieText;
        ImageView runInfoImage;
        TextView typeText;
        LinearLayout runDistanceLayout;

        TextView emptyStartTimeText;
        public TextView stillStartTimeText;
        public TextView stillGapText;
        public TextView stillTypeText;

        View timelineLine;

    }
}
