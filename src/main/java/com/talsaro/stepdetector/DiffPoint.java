package com.talsaro.stepdetector;

public class DiffPoint {

	private int diff;

	public int getDiff() {
		return diff;
	}

}
