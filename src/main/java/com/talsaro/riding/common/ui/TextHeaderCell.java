/*
 * Section header row: a padded, bottom-left aligned white text view built in code rather than
 * inflated, shown on a transparent background at the group-header height. HeaderData supplies only
 * a title, with type -1, no icon and flags 0, so BaseCell hides both separator lines.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talsaro.riding.R;

public class TextHeaderCell extends BaseCell{
	
	public static class HeaderData extends CellData{
		public HeaderData(String title) {
			super(-1, title, -1, 0);
		}
	}

	private TextView titleView = null;
	
	public TextHeaderCell(Context context) {
		super(context);
		titleView = new TextView(context);
		int paddingLR = getResources().getDimensionPixelSize(R.dimen.common_list_group_header_padding_left);
		int paddingBottom = getResources().getDimensionPixelSize(R.dimen.common_list_group_header_padding_bottom);
		// Left and right padding share one dimension, and top and bottom share another.
		titleView.setPadding(paddingLR, paddingBottom, paddingLR, paddingBottom);
		titleView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
		titleView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setTextColor(getResources().getColor(R.color.white));
		// The size is given in pixels because getDimensionPixelSize has already converted the
		// dimension.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimensionPixelSize(R.dimen.common_list_group_header_text_size));
		
		// Runs after titleView is fully set up; BaseCell.setContentView then uses the overridden
		// getItemHeight and applyBackground.
		setContentView(titleView);
	}
	
	@Override
	protected void applyBackground() {
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	protected int getItemHeight() {
		return getResources().getDimensionPixelSize(R.dimen.common_list_group_header_h);
	}

	@Override
	public void setItemData(CellData data) {
		super.setItemData(data);
		if (data != null) {
			titleView.setText(data.title);
		}
	}

}
