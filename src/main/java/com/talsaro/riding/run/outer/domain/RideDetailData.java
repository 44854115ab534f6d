/*
 * Holds five ride summary values (top pace, elevation and gradient, plus up distance and up
 * height), all as ready-made strings with plain accessors and a toString that lists each.
 */
package com.talsaro.riding.run.outer.domain;

public class RideDetailData {
	/**
	 * Stored as strings, not numbers, so any formatting and units must be applied before the
	 * values are set here.
	 */
	private String maxPace;
	private String maxElevation;
	private String maxGradient;
	private String upDistance;
	private String upHigh;
	public String getMaxElevation() {
		return maxElevation;
	}
	public String getMaxGradient() {
		return maxGradient;
	}
	public String getMaxPace() {
		return maxPace;
	}
	public String getUpDistance() {
		return upDistance;
	}
	public String getUpHigh() {
		return upHigh;
	}
	public void setMaxElevation(String maxElevation) {
		this.maxElevation = maxElevation;
	}
	public void setMaxGradient(String maxGradient) {
		this.maxGradient = maxGradient;
	}
	
	public void setMaxPace(String maxPace) {
		this.maxPace = maxPace;
	}
	public void setUpDistance(String upDistance) {
		this.upDistance = upDistance;
	}
	public void setUpHigh(String upHigh) {
		this.upHigh = upHigh;
	}
	@Override
	public String toString() {
		return "RideDetailData [maxPace=" + maxPace + ", maxElevation="
				+ maxElevation + ", maxGradient=" + maxGradient
				+ ", upDistance=" + upDistance + ", upHigh=" + upHigh + "]";
	}
}
