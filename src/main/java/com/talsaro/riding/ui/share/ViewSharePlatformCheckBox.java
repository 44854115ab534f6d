/*
 * Share destination button laid out as a square icon above a centred grey label, with the icon and
 * text taken from index 0 of two styleables in XML. Its checked state is the selected state,
 * pushed down to the icon and label. Every setChecked reports the new state to the
 * OnItemCheckedListener. A click only checks an unchecked item, so an item leaves the checked
 * state only through setChecked or toggle from code.
 */
package com.talsaro.riding.ui.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.ResourceIds;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.widget.CheckableItem;
import com.talsaro.riding.ui.widget.OnItemCheckedListener;

public class ViewSharePlatformCheckBox extends LinearLayout implements View.OnClickListener, CheckableItem {

	private ImageView iconView;
	private TextView labelView;
	private OnItemCheckedListener checkListener;

	public ViewSharePlatformCheckBox(Context context) {
		super(context);
		initView(context, null);
	}

	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(21)
	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(this);
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		labelView = new TextView(context);

		// The icon side and the icon-to-label gap come from dimensions. The label size is read as
		// pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
		int imageDim = getResources().getDimensionPixelSize(
				R.dimen.share_dest_icon_size);
		int itemMargin = getResources().getDimensionPixelSize(
				R.dimen.share_dest_icon_text_space);
		LayoutParams lpImage = new LayoutParams(imageDim, imageDim);
		lpImage.bottomMargin = itemMargin;
		addView(iconView, lpImage);

		LayoutParams lpLabel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(labelView, lpLabel);
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.share_dest_text_size));
		labelView.setTextColor(getResources().getColor(R.color.color_999999));

		// Each TypedArray is recycled after use. The hasValue guards mean a missing attribute
		// leaves the icon empty or the label blank, so the -1 default is never applied.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					ResourceIds.styleable.NEImageView);
			if (a.hasValue(0)) {
				int img = a.getResourceId(0, -1);
				iconView.setImageResource(img);
			}
			a.recycle();

			a = context.obtainStyledAttributes(attrs, R.styleable.Common);
			if (a.hasValue(0)) {
				CharSequence text = a.getText(0);
				labelView.setText(text);
			}

			a.recycle();
		}
	}

	@Override
	public void setOnChangedListener(OnItemCheckedListener listener) {
		checkListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// dispatchSetSelected passes the state to the child views so the icon and label selectors
		// follow it. The listener is called even when the state does not change, so it has to be
		// set before any setChecked, including one made through toggle.
		setSelected(checked);
		dispatchSetSelected(checked);
		checkListener.onCheckedChanged(this, checked);
	}

	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	@Override
	public void onClick(View v) {
		if (!isChecked()) {
			toggle();
		}
	}
}
