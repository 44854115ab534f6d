/*
 * Row with a title and a segment control. The selected segment does not come from the cell data:
 * it is index 0 when AppConfig reports isGaodeMap and index 1 otherwise.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.widget.SegmentControl;

public class SegmentCell extends BaseCell{

	private TextView titleView = null;
	private SegmentControl segment = null;
	
	public SegmentCell(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_segment_content);
		
		titleView = (TextView)findViewById(R.id.labelCellTitle);
		segment = (SegmentControl)findViewById(R.id.bnCellRightSegment);
	}
	
	@Override
	public void setItemData(CellData data) {
		super.setItemData(data);
		if (data != null) {
			titleView.setText(data.title);
			if (AppConfig.getInstance().isGaodeMap()) {
				segment.setSelectedIndex(0);
			} else {
				segment.setSelectedIndex(1);
			}
		}
	}
	
	/**
	 * Segment clicks go straight to the control's listener; the cell itself does not update
	 * AppConfig.
	 */
	public void setOnSegmentClickedListener(SegmentControl.OnSegmentClickListener listener) {
		segment.setOnSegmentControlClickListener(listener);
	}
}
