/*
 * Callback given the step count of each batch that finds at least one step.
 */
package com.talsaro.stepdetector;

public interface StepDetectListener {
	  
	public void onStepDetected(int step);
	
}
