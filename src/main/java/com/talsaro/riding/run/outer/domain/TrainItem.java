package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

public class TrainItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private float speed;
	private String pace;

	public float getSpeed() {
		return speed;
	}

	public String getPace() {
		return pace;
	}

}
