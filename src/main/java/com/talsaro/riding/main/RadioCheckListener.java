package com.talsaro.riding.main;

import android.widget.RadioGroup;

/**
 * 底部 Tab 切换
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final TabSlimActivity activity;

	RadioCheckListener(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.switchTab(checkedId);
	}
}
