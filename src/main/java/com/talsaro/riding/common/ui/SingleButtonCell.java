/*
 * Row made of a single button labeled with the data's title. applyBackground is overridden with an
 * empty body so no list background is applied, and a tap on the button reports the bound data to
 * the single-button listener.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talsaro.riding.R;

public class SingleButtonCell extends BaseCell {

	private Button button = null;
	private OnSingleButtonClickListener singleButtonClickListener = null;
	
	public SingleButtonCell(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_single_button);
		button = (Button)findViewById(R.id.bnCellBn);
	}

	@Override
	public void setItemData(CellData data) {
		super.setItemData(data);
		if (data != null) {
			button.setText(data.title);
		}
	}
	
	@Override
	protected void applyBackground() {
		
	}

	@Override
	public void onClick(View v) {
		singleButtonClickListener.onSingleButtonClick(data);
	}

	public void setOnCellSingleBnClickedListener(OnSingleButtonClickListener listener) {
		this.singleButtonClickListener = listener;
		// Only the button is wired, so the row around it does not become clickable through this
		// call.
		button.setOnClickListener(this);
	}
	
	public interface OnSingleButtonClickListener {
		public void onSingleButtonClick(CellData data);
	}

}
