/*
 * Base for list row views. A subclass builds or inflates its content and passes it to
 * setContentView, which layers it with a thin top and bottom separator line and applies the
 * background. setItemData then sets line visibility and the bottom-line inset from the data's
 * flags, and a click forwards the current data to the listener. Subclasses change height and
 * background by overriding getItemHeight and applyBackground. They must call setContentView once
 * before setItemData, because setItemData uses the line views it creates.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.riding.R;

public abstract class BaseCell extends FrameLayout implements View.OnClickListener{
	
	public interface OnCellClickListener {
		public void onCellClick(CellData data);
	}
	
	private View bottomLine;
	private View topLine;
	protected CellData data;
	OnCellClickListener listener;
	
	public BaseCell(Context context) {
		super(context);
	}
	
	/**
	 * May run only once: a second call trips the assert and returns without adding anything, since
	 * bottomLine is already set.
	 */
	protected void setContentView(View view) {
		if (bottomLine != null) {
			assert false;
			return;
		}
		// Content is added first so the two separator lines, added afterwards, draw on top of it.
		addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
		topLine = new View(getContext());
		
		int lineHeight = getResources().getDimensionPixelSize(R.dimen.common_separater_height);
		FrameLayout.LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				lineHeight);
		lp.gravity = Gravity.TOP;
		addView(topLine, lp);
		
		bottomLine = new View(getContext());
		lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				lineHeight);
		lp.gravity = Gravity.BOTTOM;
		addView(bottomLine, lp);
		
		topLine.setBackgroundColor(getResources().getColor(R.color.gray_new_line));
		bottomLine.setBackgroundColor(getResources().getColor(R.color.gray_new_line));
		
		applyBackground();
	}
	
	protected int getItemHeight() {
		return getResources().getDimensionPixelSize(R.dimen.list_item_height);
	}
	
	protected void applyBackground() {
		setBackgroundResource(R.drawable.bg_list_common_item);
	}
	
	protected void setContentViewRes(int resId) {
		setContentView(inflate(getContext(), resId, null));
	}
	
	public CellData getItemData(){
		return data;
	}
	
	/**
	 * An icon resource id above zero is decoded once and cached in data.icon, so later binds reuse
	 * the bitmap. Null data leaves the lines as they were.
	 */
	public void setItemData(CellData data){
		this.data = data;
		if (data != null) {
			if (data.icon == null) {
				if (data.iconRes > 0) {
					data.icon = BitmapFactory.decodeResource(getResources(), data.iconRes);
				}
			}
			// The top line shows only with FLAG_SHOW_TOP_LINE. For the bottom line,
			// FLAG_NO_LEFT_MARGIN wins and shows it full width; otherwise FLAG_SHOW_BOTTOM_LINE
			// shows it indented; with neither it is hidden. For example, flags 1|4 = 5 shows both
			// lines, with an indented bottom line.
			topLine.setVisibility((data.flags & CellData.FLAG_SHOW_TOP_LINE) > 0 ? 
					View.VISIBLE: View.INVISIBLE);
			if ( (data.flags & CellData.FLAG_NO_LEFT_MARGIN) > 0) {
				((FrameLayout.LayoutParams)bottomLine.getLayoutParams()).leftMargin = 0; 
			} 
			else if ( (data.flags & CellData.FLAG_SHOW_BOTTOM_LINE) > 0)
			{
				// 修改灰线的位置
				((FrameLayout.LayoutParams)bottomLine.getLayoutParams()).leftMargin = getResources()
						.getDimensionPixelSize(R.dimen.list_item_separater_left_margin);
			}
			else{
				bottomLine.setVisibility(View.INVISIBLE);
				return;
			}
			bottomLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCellClick(data);
		}
	}
	
	/**
	 * Makes the whole cell the click target; subclasses that override onClick decide what happens
	 * instead.
	 */
	public void setOnCellClickedListener(OnCellClickListener listener) {
		this.listener = listener;
		this.setOnClickListener(this);
	}
}
