package com.talsaro.riding.run.step.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.view.RunFinishDataItem;
import com.talsaro.riding.run.outer.view.RunFinishDataItemInflater;

/**
 * 用于步数记录页面的数据展示：步数和消耗热量两项
 */
public class StepRecordTwoView extends LinearLayout {

	private RunFinishDataItem stepItem;
	private RunFinishDataItem calorieItem;

	public StepRecordTwoView(Context context) {
		super(context);
		initViews();
	}

	public StepRecordTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {
		setOrientation(HORIZONTAL);
		stepItem = addItem("步数", R.drawable.icon_steps);
		calorieItem = addItem("消耗热量", R.drawable.calories_burn);
	}

	private RunFinishDataItem addItem(String hint, int image) {
		RunFinishDataItem item = RunFinishDataItemInflater.create(getContext());
		item.getHint().setText(hint);
		item.getImage().setImageResource(image);
		addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return item;
	}

	public void setOneText(String str) {
		stepItem.setItemData(str);
	}

	public void setTwoText(String str) {
		calorieItem.setItemData(str);
	}
}
