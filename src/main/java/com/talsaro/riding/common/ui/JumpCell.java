/*
 * Navigation row with an optional icon, a title, a subtitle and a right arrow. setItemData shows
 * the bitmap BaseCell decoded or hides the icon, sets the subtitle and its optional color, and
 * renders the title as HTML.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

public class JumpCell extends BaseCell {

	private ImageView icon = null;
	private TextView titleView = null;
	private TextView subtitleView = null;
	public ImageView arrowView = null;
	
	public JumpCell(Context context) {
		super(context);
		
		setContentViewRes(R.layout.cell_jump_content);
		
		icon = (ImageView)findViewById(R.id.itemIcon);
		titleView = (TextView)findViewById(R.id.itemTitle);
		subtitleView = (TextView)findViewById(R.id.labelItemSubTitle);
		arrowView = (ImageView)findViewById(R.id.allow_right);
	}
	
	@Override
	public void setItemData(CellData data) {
		super.setItemData(data);
		// Clears any earlier bitmap first so a rebound cell never shows the previous row's icon.
		icon.setImageBitmap(null);
		if(data != null){
			if(data.icon != null){
				icon.setImageBitmap(data.icon);
				icon.setVisibility(View.VISIBLE);
			}
			else {
				icon.setVisibility(View.GONE);
			}
			subtitleView.setText(data.subtitle);
			if(data.textColor != -1)
				subtitleView.setTextColor(data.textColor);
			// The title goes through Html.fromHtml, so tags such as <b> in it are rendered as
			// styling.
			titleView.setText(Html.fromHtml(data.title));
		}
	}

}
