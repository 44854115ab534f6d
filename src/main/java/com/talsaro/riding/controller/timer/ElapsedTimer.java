/*
 * Counts elapsed seconds from a starting offset, leaves out paused time, and reports the count
 * once a second through TickTask. Ticks begin immediately on start(), and onTick has no null
 * check, so setTickListener must come before start(). pause() and resume() must alternate, which
 * the debug asserts check. resume() adds each pause span to pausedDuration.
 */
package com.talsaro.riding.controller.timer;

import com.talsaro.riding.controller.debug.DebugAssert;

public class ElapsedTimer {

	private int baseSeconds;
	private long startTime, pauseStart, pausedDuration = 0;
	private boolean paused = false;
	private TickTask timer = new TickTask(this, 1000, true);

	public static interface TickListener {

		void onTick(int seconds);
	}

	private TickListener tickListener;

	final void onTick() {
		// Ticks that arrive while paused are skipped, but the timer keeps running.
		if (!paused)
			tickListener.onTick(getElapsedSeconds());
	}

	public void start(int baseSeconds) {
		this.baseSeconds = baseSeconds;
		this.startTime = System.currentTimeMillis();
		timer.start();
	}

	public void pause() {
		DebugAssert.assertFalseIfEnabled(paused);
		paused = true;
		pauseStart = System.currentTimeMillis();
	}

	public void resume() {
		DebugAssert.assertTrueIfEnabled(paused);
		paused = false;
		pausedDuration += System.currentTimeMillis() - pauseStart;
	}

	public void stop() {
		timer.cancel();
	}

	/**
	 * Example: base 10, time since start 20500 ms and 3000 ms paused give 10 + 17500/1000 = 27.
	 * While paused, pauseStart replaces the current time, so the value stays frozen.
	 */
	public int getElapsedSeconds() {
		if (paused)
			return baseSeconds + (int) ((pauseStart - startTime - pausedDuration) / 1000);
		else
			return baseSeconds
					+ (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
	}

	public void setTickListener(TickListener tickListener) {
		this.tickListener = tickListener;
	}
}
