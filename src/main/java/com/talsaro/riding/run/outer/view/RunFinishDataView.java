/*
 * Run-finish panel with a distance text above a container that holds one four-item view at a time.
 * That view is either a summary view built during inflation or a pace view built on first use.
 * RunChartView calls showPaceView when scrubbing starts and showSummaryView on release, and
 * updatePaceValues fills the pace view. The setOneText to setFourText methods write only into the
 * summary view.
 */
package com.talsaro.riding.run.outer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;

/**
 * 用于跑步完成页面配速展示
 */
public class RunFinishDataView extends LinearLayout {

	protected TextView distanceText;
	protected LinearLayout container;
	private RunFinishFourView summaryView;
	private RunFinishFourView paceView;
	
	@TargetApi(21)
	public RunFinishDataView(Context context,AttributeSet attrs,int defStyle,int defStyleRes) {
		super(context,attrs,defStyle);
		initViews();
	}
	
	public RunFinishDataView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initViews();
	}
	
	public RunFinishDataView(Context context) {
		super(context);
		initViews();
	}

	public RunFinishDataView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	/**
	 * Every constructor calls this. summaryView is still null then, so one summary view is created
	 * and placed in the container.
	 */
	public void initViews() {
		inflate(getContext(), R.layout.run_finish_data_view, this);
		distanceText = (TextView) findViewById(R.id.run_finish_data_distance);
		container = (LinearLayout) findViewById(R.id.container);
		
		
		RunUtils.applyBoldFont(getContext(), distanceText);
		
		if (summaryView == null) {
			summaryView = RunFinishFourViewInflater.create(getContext());
			container.addView(summaryView);
		}
	}
	
	public void showPaceView() {
		// The pace view is built once and keeps its icons and labels afterwards. Item 1 has no
		// icon, and updatePaceValues replaces its label with the kilometre text.
		if (paceView == null) {
			paceView = RunFinishFourViewInflater.create(getContext());
			paceView.getItem(0).itemImage.setImageResource(R.drawable.averagepace_grey);
			paceView.getItem(0).hintText.setText("当前配速");
			paceView.getItem(1).itemImage.setVisibility(View.GONE);
			paceView.getItem(1).hintText.setText("第1公里配速");
			paceView.getItem(2).itemImage.setImageResource(R.drawable.stopwatch_grey);
			paceView.getItem(2).hintText.setText("当前时间");
			paceView.getItem(3).itemImage.setImageResource(R.drawable.elevation);
			paceView.getItem(3).hintText.setText("当前海拔");
		}
		// Swaps only when the pace view is not already shown, so repeated calls during one gesture
		// leave the container alone.
		if (container.getChildAt(0) != paceView) {
			container.removeAllViews();
			container.addView(paceView);
		}
	}

	public void showSummaryView() {
		if (container.getChildAt(0) != summaryView) {
			container.removeAllViews();
			container.addView(summaryView);
		}
	}
	
	public void setDistance(String distance) {
		distanceText.setText(distance);
	}
	
	public void setOneText(String str) {
		if(summaryView!=null)
			summaryView.setOneText(str);
	}
	
	public void setTwoText(String str) {
		if(summaryView!=null)
			summaryView.setTwoText(str);
	}
	
	public void setThreeText(String str) {
		if(summaryView!=null)
			summaryView.setThreeText(str);
	}
	
	public void setFourText(String str) {
		if(summaryView!=null)
			summaryView.setFourText(str);
	}
	
	/**
	 * showPaceView must have run first, because this writes into paceView directly. The items are
	 * current pace, kilometre pace (whose label is also replaced), current time and altitude.
	 */
	public void updatePaceValues(String lastTimestamp, String lastPace, String curPace, String curTime, String curAltitude) {
		paceView.getItem(0).itemDataText.setText(curPace);
		paceView.getItem(1).itemDataText.setText(lastPace);
		paceView.getItem(1).hintText.setText(lastTimestamp);
		paceView.getItem(2).itemDataText.setText(curTime);
		paceView.getItem(3).itemDataText.setText(curAltitude);
	}

}
