package com.talsaro.common.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时任务：start() 后每隔 periodMs 调用一次 onTick()，repeat 为 false 时只调用一次
 */
public abstract class AppTimerTask implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long periodMs;
	private final boolean repeat;
	private boolean running;

	public AppTimerTask(long periodMs, boolean repeat) {
		this.periodMs = periodMs;
		this.repeat = repeat;
	}

	protected abstract void onTick();

	public void start() {
		handler.removeCallbacks(this);
		running = true;
		handler.postDelayed(this, periodMs);
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(this);
	}

	/**
	 * 立即执行一次，之后重新计时
	 */
	public void fireNow() {
		if (!running)
			return;
		handler.removeCallbacks(this);
		run();
	}

	@Override
	public final void run() {
		if (!running)
			return;
		if (repeat)
			handler.postDelayed(this, periodMs);
		else
			running = false;
		onTick();
	}
}
