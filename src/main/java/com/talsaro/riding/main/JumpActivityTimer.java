package com.talsaro.riding.main;

import android.content.Intent;

import com.talsaro.common.timer.AppTimerTask;

/**
 * 延时打开 jump_activity 指定的页面
 */
class JumpActivityTimer extends AppTimerTask {
	final TabSlimActivity activity;
	final Intent intent;

	JumpActivityTimer(TabSlimActivity activity, int delayMs, boolean repeat, Intent intent) {
		super(delayMs, repeat);
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected void onTick() {
		if (intent != null && !activity.isFinishing()) {
			activity.startActivity(intent);
		}
	}
}
