/*
 * Declares an empty public class with no fields or methods.
 */
package com.talsaro.riding.controller.sensor;

public class UnusedSensorHolder {
}
