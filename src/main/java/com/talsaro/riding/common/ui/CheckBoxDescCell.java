/*
 * Like the checkbox row, but with a description line that shows the subtitle, optionally in the
 * data's text color. The checked state is kept in the bound CheckableCellData. A click on the row
 * toggles it, updates the image and reports cellType with the new state.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

public class CheckBoxDescCell extends BaseCell implements Checkable{
	private CheckableCellData checkableData = null;
	
	private TextView titleView = null;
	private TextView descView = null;
	private ImageView checkIcon = null;
	
	private OnCellCheckedListener checkedListener;

	public CheckBoxDescCell(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_desc_check_content);
		
		titleView = (TextView)findViewById(R.id.labelCellTitle);
		descView = (TextView)findViewById(R.id.labelCellDesc);
		checkIcon = (ImageView)findViewById(R.id.checkBoxCellRight);
	}
	
	/**
	 * This is an overload for CheckableCellData; calls made through a plain CellData type reach
	 * only BaseCell's version and leave checkableData unset.
	 */
	public void setItemData(CheckableCellData data){
		super.setItemData(data);
		this.checkableData = data;
		if(data != null){
			titleView.setText(data.title);
			descView.setText(data.subtitle);
			// A value of -1 leaves the current color as it is, including a color set by earlier
			// data.
			if (data.textColor != -1)
				descView.setTextColor(data.textColor);
			if(!data.isChecked()){
				checkIcon.setImageResource(R.drawable.checkbox_0);
			}else{
				checkIcon.setImageResource(R.drawable.checkbox_1);
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// The state lives in the data object, and the image is only its display.
		checkableData.setChecked(checked);
		if(!checked){
			checkIcon.setImageResource(R.drawable.checkbox_0);
		}else{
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
	
	@Override
	public void onClick(View v) {
		// Toggles first so the listener receives the state after the click.
		toggle();
		checkedListener.onCellChecked(data.cellType, isChecked());
	}
	
	public void setOnCellCheckedListener(OnCellCheckedListener listener) {
		this.checkedListener = listener;
		this.setOnClickListener(this);
	}
}
