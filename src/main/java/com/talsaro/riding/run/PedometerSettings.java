/*
 * Declares three stored pedometer values with their defaults: limit 10, isTestDetected false and
 * perStepMeter 0.6; PedometerSettingsHelper reads the same keys with the same defaults.
 */
package com.talsaro.riding.run;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultFloat;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface PedometerSettings {
	@DefaultFloat(10)
	float limit();

	@DefaultBoolean(false)
	boolean isTestDetected();

	@DefaultFloat(0.6f)
	float perStepMeter();
}
