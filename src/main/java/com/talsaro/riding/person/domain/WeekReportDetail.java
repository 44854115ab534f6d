package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

import java.util.HashMap;

/**
 * 周报详情：时间为秒，距离为米
 */
public class WeekReportDetail extends BaseResult {
	private int score;
	private long begin_time;
	private long end_time;
	private int distances;
	private int steps;
	private int caloric;
	private int rank;
	private HashMap<String, Integer> days_distances;
	private HashMap<String, Integer> days_steps;

	public int getScore() {
		return score;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getDistances() {
		return distances;
	}

	public int getSteps() {
		return steps;
	}

	public int getCaloric() {
		return caloric;
	}

	public int getRank() {
		return rank;
	}

	public HashMap<String, Integer> getDays_distances() {
		return days_distances;
	}

	public HashMap<String, Integer> getDays_steps() {
		return days_steps;
	}
}
