/*
 * Emoji tile that keeps its checked state in the view's selected state, so the background selector
 * shows it, and holds one full-size ImageView for the emoji. A click only ever checks the tile,
 * never unchecks it, and reports true to the OnItemCheckedListener, which is left to uncheck other
 * tiles.
 */
package com.talsaro.riding.ui.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.riding.R;
import com.talsaro.riding.ui.widget.CheckableItem;
import com.talsaro.riding.ui.widget.OnItemCheckedListener;

public class CheckBoxShareEmo extends FrameLayout implements View.OnClickListener,
		CheckableItem {

	private ImageView emoImage;
	private OnItemCheckedListener checkListener;

	public CheckBoxShareEmo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CheckBoxShareEmo(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CheckBoxShareEmo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CheckBoxShareEmo(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundResource(R.drawable.selector_record_share_emo_bg);
		emoImage = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(emoImage, lp);

		this.setOnClickListener(this);
	}

	public void setEmoResource(int resId) {
		emoImage.setImageResource(resId);
	}

	@Override
	public void setOnChangedListener(OnItemCheckedListener listener) {
		checkListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// Changes only the selected state. Unlike a click, it does not call the listener.
		setSelected(checked);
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
		if (isChecked()) {
			checkListener.onCheckedChanged(this, true);
		} else {
			setChecked(true);
			checkListener.onCheckedChanged(this, true);
		}

	}
}
