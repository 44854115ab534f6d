/*
 * Carries one memory reading: the system memory info, an app memory figure as a string, and a
 * time, all printed by toString.
 */
package com.talsaro.riding.run.outer.domain;

import android.app.ActivityManager;

public class AppInfo {
	/**
	 * The setter stores the reference it is given, so later changes to the same MemoryInfo object
	 * show through here.
	 */
	private ActivityManager.MemoryInfo systemMemory;
	private String appMemory;
	private long time;

	public ActivityManager.MemoryInfo getSystemMemory() {
		return systemMemory;
	}

	public void setSystemMemory(ActivityManager.MemoryInfo systemMemory) {
		this.systemMemory = systemMemory;
	}

	public String getAppMemory() {
		return appMemory;
	}

	public void setAppMemory(String appMemory) {
		this.appMemory = appMemory;
	}

	@Override
	public String toString() {
		return "AppInfo [systemMemory=" + systemMemory + ", appMemory="
				+ appMemory + ", time=" + time + "]";
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
