/*
 * Lays out four RunFinishDataItem tiles, one in each of four RelativeLayout slots, showing average
 * pace, total time, elevation difference and calories after a run. Once the slots are bound,
 * addItems creates a tile for each slot with its fixed hint and icon. Callers then fill the values
 * with setOneText to setFourText, or reach a tile through getItem. Every accessor assumes the tile
 * is the slot's first child, at index 0.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsaro.riding.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.run_finish_four_view)
public class RunFinishFourView extends LinearLayout {

    @ViewById(R.id.rl_one)
    protected RelativeLayout oneLayout;

    @ViewById(R.id.rl_two)
    protected RelativeLayout twoLayout;

    @ViewById(R.id.rl_three)
    protected RelativeLayout threeLayout;

    @ViewById(R.id.rl_four)
    protected RelativeLayout fourLayout ;

    public RunFinishFourView(Context context) {
        super(context);
    }

    /**
     * Must run only after the four slot fields are bound; in the shown code
     * RunFinishFourViewInflater.onViewChanged calls it straight after binding them. A second call
     * would add another tile to each slot, and the accessors would still return the first one.
     */
    @AfterViews
    public void addItems(){
        RunFinishDataItem item1 = RunFinishDataItemInflater.create(getContext());
        item1.getHint().setText("平均配速");
        item1.getImage().setImageResource(R.drawable.averagepace_grey);
        oneLayout.addView(item1);

        RunFinishDataItem item2 = RunFinishDataItemInflater.create(getContext());
        item2.getHint().setText("总计时间");
        item2.getImage().setImageResource(R.drawable.stopwatch_grey);
        twoLayout.addView(item2);

        RunFinishDataItem item3 = RunFinishDataItemInflater.create(getContext());
        item3.getHint().setText("海拔差值(m)");
        item3.getImage().setImageResource(R.drawable.elevation);
        threeLayout.addView(item3);

        RunFinishDataItem item4= RunFinishDataItemInflater.create(getContext());
        item4.getHint().setText("消耗热量(Kcal)");
        item4.getImage().setImageResource(R.drawable.calories_burn);
        fourLayout.addView(item4);
    }

    /**
     * Maps positions 0 to 3 onto the slots in order. It returns null if the slot has no child and
     * throws ClassCastException if the first child is not a RunFinishDataItem.
     */
    public RunFinishDataItem getItem(int position){
        RunFinishDataItem item;
        switch (position){
            case 0 :
                item  = (RunFinishDataItem)oneLayout.getChildAt(0);
                break;
            case 1 :
                item  = (RunFinishDataItem)twoLayout.getChildAt(0);
                break;
            case 2 :
                item  = (RunFinishDataItem)threeLayout.getChildAt(0);
                break;
            case 3 :
                item  = (RunFinishDataItem)fourLayout.getChildAt(0);
                break;
            // Any other position, such as -1 or 4, falls back to the first slot, so getItem(7)
            // returns the average-pace tile.
            default:
                item  = (RunFinishDataItem)oneLayout.getChildAt(0);
                break;

        }
        return item;
    }

    /**
     * If the slot is empty or its first child is another kind of view, the instanceof check fails
     * and the value is silently dropped.
     */
    public void setOneText(String value){
        if (oneLayout.getChildAt(0) instanceof RunFinishDataItem)
            ((RunFinishDataItem)oneLayout.getChildAt(0)).setItemData(value);
    }

    public void setTwoText(String value){
        if (twoLayout.getChildAt(0) instanceof RunFinishDataItem)
            ((RunFinishDataItem)twoLayout.getChildAt(0)).setItemData(value);
    }

    public void setThreeText(String value){
        if (threeLayout.getChildAt(0) instanceof RunFinishDataItem)
            ((RunFinishDataItem)threeLayout.getChildAt(0)).setItemData(value);
    }

    public void setFourText(String value){
        if (fourLayout.getChildAt(0) instanceof RunFinishDataItem)
            ((RunFinishDataItem)fourLayout.getChildAt(0)).setItemData(value);
    }
}
