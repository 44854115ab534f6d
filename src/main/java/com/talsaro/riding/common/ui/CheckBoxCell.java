/*
 * Row with a title and a check image whose state lives in a CheckableCellData, not in the view.
 * setItemData binds the data, setChecked updates both the data and the image, and a click toggles
 * the state and then reports the row's cellType with the new state. setItemData must run before
 * any check call, since those calls read checkableData.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

public class CheckBoxCell extends BaseCell implements Checkable{

	private TextView titleView = null;
	private ImageView checkIcon = null;
	private CheckableCellData checkableData = null;
	private OnCellCheckedListener checkedListener = null;
	
	public CheckBoxCell(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_checkbox_content);
		
		titleView = (TextView)findViewById(R.id.labelCellTitle);
		checkIcon = (ImageView)findViewById(R.id.checkBoxCellRight);
	}
	
	/**
	 * This is an overload for CheckableCellData, so calls made through a plain CellData type reach
	 * only the base version and leave checkableData unset.
	 */
	public void setItemData(CheckableCellData data) {
		super.setItemData(data);
		this.checkableData = data;
		if (data != null) {
			titleView.setText(data.title);
			if (!data.isChecked()) {
				checkIcon.setImageResource(R.drawable.checkbox_0);
			}
			else {
				checkIcon.setImageResource(R.drawable.checkbox_1);
			}
		}
	}

	// Checkable
	@Override
	public void setChecked(boolean checked) {
		// The state is written into the bound data object, so it is what the next setItemData with
		// the same data will show.
		checkableData.setChecked(checked);
		if (!checked) {
			checkIcon.setImageResource(R.drawable.checkbox_0);
		}
		else {
			checkIcon.setImageResource(R.drawable.checkbox_1);
		}
	}

	@Override
	public boolean isChecked() {
		return checkableData.isChecked();
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	// Click Handle
	@Override
	public void onClick(View v) {
		// Toggles first so the listener receives the new state; for example, an unchecked row
		// reports true.
		toggle();
		checkedListener.onCellChecked(data.cellType, isChecked());
	}
	
	/**
	 * 设置勾选回调
	 * @param listener
	 */
	public void setOnCellCheckedListener(OnCellCheckedListener listener) {
		this.checkedListener = listener;
		setOnClickListener(this);
	}
}
