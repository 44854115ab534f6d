/*
 * Process-wide holder for a list of GPS points parsed from JSON, plus a summary point copied from
 * the first point's latitude and longitude. getInstance creates the single instance lazily under a
 * lock, and parseRuns replaces the whole list on each call.
 */
package com.talsaro.riding.run.outer;

import com.google.gson.Gson;
import com.talsaro.riding.run.outer.db.GpsPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例类
 */
public class RunRecordCache {
	private static Object cacheLock = new Object();
	private static RunRecordCache instance = null;
	
	public static boolean loaded = false;
	public static int cacheVersion = 13860;
	private List<GpsPoint> runs = new ArrayList<GpsPoint>();
	private GpsPoint summary = null;
	
	private RunRecordCache() {
	}
	
	public static RunRecordCache getInstance() {
		if (instance == null) {
			synchronized (cacheLock) {
				if (instance == null) {
					instance = new RunRecordCache();
				}
			}
		}
		return instance;
	}
	
	
	public void parseRuns(String jsonString) {
		Gson gson = new Gson();
		List<GpsPoint> newRuns = gson.fromJson(jsonString, new RunningRecordListToken(this).getType());
		runs.clear();
		runs.addAll(newRuns);
		// An empty parsed list makes get(0) throw, which leaves the list cleared and the summary
		// unchanged.
		summary = new GpsPoint(runs.get(0).latitude, runs.get(0).longitude);
	}
	
	public GpsPoint getFirstRun() {
		return runs.get(0);
	}
	
	public GpsPoint getSummary() {
		return summary;
	}
}
