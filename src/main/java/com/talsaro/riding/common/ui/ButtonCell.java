/*
 * Row with a title on the left and, on the right, a button labeled with the data's subtitle. Three
 * fixed label texts switch the button's background and text color. Clicks come from the right
 * button and are reported to the button listener.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.riding.R;

public class ButtonCell extends BaseCell{

	private TextView titleView = null;
	private Button actionButton = null;
	
	private OnCellButtonClickListener buttonClickListener = null;
	
	public ButtonCell(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_button_content);
		
		titleView = (TextView)findViewById(R.id.labelCellTitle);
		actionButton = (Button)findViewById(R.id.bnCellRight);
	}

	@Override
	public void setItemData(CellData data){
		super.setItemData(data);
		if(data != null){
			titleView.setText(data.title);
			actionButton.setText(data.subtitle);			
			
			// -1 means no custom color; a matching label below overrides this with white.
			if (data.textColor != -1)
				actionButton.setTextColor(data.textColor);
			
			// subtitle must be non-null here, since it is compared directly. Only the bind label
			// gets the green button drawable; the other two get a transparent background.
			if(data.subtitle.equalsIgnoreCase("解绑")) {
				actionButton.setBackgroundResource(R.color.transparent);
				actionButton.setTextColor(getResources().getColor(R.color.white));
			}
			else if (data.subtitle.equalsIgnoreCase("绑定")) {
				actionButton.setBackgroundResource(R.drawable.but_person_green);
				actionButton.setTextColor(getResources().getColor(R.color.white));
			}
			else if (data.subtitle.equalsIgnoreCase("已绑定")) {
				actionButton.setBackgroundResource(R.color.transparent);
				actionButton.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Reached from the right button's click, which setOnCellBnClickedListener wires up;
		// reports the cell's current data.
		buttonClickListener.onButtonClick(getItemData());
	}
	
	/**
	 * Cell中右侧的按钮绑定
	 * @param listener
	 */
	public void setOnCellBnClickedListener(OnCellButtonClickListener listener) {
		buttonClickListener = listener;
		// Only the right button is wired here, so taps elsewhere on the row do not reach the
		// button listener.
		actionButton.setOnClickListener(this);
	}
	
	public interface OnCellButtonClickListener {
		public void onButtonClick(CellData data);
	}
}
