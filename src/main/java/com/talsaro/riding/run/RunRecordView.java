package com.talsaro.riding.run;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.PinnedSectionListView;
import com.talsaro.riding.run.outer.adapter.RunListAdapter;
import com.talsaro.riding.run.outer.domain.Item;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 运动记录: 总数据和按月分组的记录列表
 */
@EViewGroup(R.layout.run_record_view)
public class RunRecordView extends LinearLayout {

    @ViewById(R.id.run_record_distance)
    protected TextView distanceText;

    @ViewById(R.id.run_record_summary)
    protected TextView summaryText;

    @ViewById(R.id.run_record_listview)
    protected PinnedSectionListView listView;

    RunListAdapter adapter;
    // 自己的记录可以点开查看
    boolean showArrow = false;
    private DecimalFormat distanceFormat = new DecimalFormat("#0.00");

    public RunRecordView(Context context) {
        super(context);
    }

    @AfterViews
    public void initViews() {
        adapter = new RunListAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void updateStepStats(double distance, long steps, long maxDaySteps) {
        distanceText.setText(getContext().getString(R.string.run_record_distance, distanceFormat.format(distance)));
        summaryText.setText(getContext().getString(R.string.run_record_steps, steps, maxDaySteps));
    }

    public void updateDistanceSummary(double distance, int costTime) {
        distanceText.setText(getContext().getString(R.string.run_record_distance, distanceFormat.format(distance)));
        summaryText.setText(getContext().getString(R.string.run_record_time,
                String.format("%1$01d:%2$02d:%3$02d", costTime / 3600, costTime % 3600 / 60, costTime % 60)));
    }

    /**
     * 按月显示记录, 新的在前; 下标 13 * (年 - 2013) + 月
     */
    public void appendMonthLists(List<RunObject>[] monthLists) {
        List<Item> items = new ArrayList<Item>();
        for (int index = monthLists.length - 1; index >= 0; index--) {
            List<RunObject> runs = monthLists[index];
            if (runs == null || runs.isEmpty()) {
                continue;
            }
            items.add(new Item(Item.SECTION, getContext().getString(R.string.run_record_month,
                    2013 + index / 13, index % 13)));
            for (int i = runs.size() - 1; i >= 0; i--) {
                items.add(new Item(Item.ITEM, runs.get(i)));
            }
        }
        adapter.setItems(items);
    }
}
