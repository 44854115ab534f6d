/*
 * Declares three boolean preference entries recording whether the device has a gyroscope,
 * accelerometer or GPS, each false until written.
 */
package com.talsaro.riding.main.deviceability;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface DeviceAbilityPrefs {

    @DefaultBoolean(value=false)
    boolean hasGyroscope();
    @DefaultBoolean(value=false)
    boolean hasAccelerometer();
    @DefaultBoolean(value=false)
    boolean hasGps();
}
