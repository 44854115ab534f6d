package com.talsaro.riding.run.outer.domain;

public class Peakvalue {

	private float speed;
	private int series;

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getSeries() {
		return series;
	}

}
