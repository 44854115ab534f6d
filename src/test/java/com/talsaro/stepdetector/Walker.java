package com.talsaro.stepdetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Feeds the accelerometer through Robolectric's sensor shadow: a phone carried by someone who walks
 * (the vertical axis swings around gravity once a step) or who stands still.
 */
public final class Walker {

    /** 50 samples a second, as SENSOR_DELAY_GAME delivers them */
    private static final int RATE = 50;

    private long nanos = 1000000000L;

    /** The device gets an accelerometer (Robolectric's devices have none). */
    public static void addAccelerometer() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        if (manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /** steps at stepsPerSecond, each swinging the vertical acceleration by amplitude (m/s^2) */
    public void walk(int steps, double stepsPerSecond, double amplitude) {
        int samples = (int) (steps * RATE / stepsPerSecond);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / RATE;
            send(0.3f, (float) (SensorManager.GRAVITY_EARTH + amplitude * Math.sin(2 * Math.PI * stepsPerSecond * t)), 0.5f);
        }
    }

    public void standStill(double seconds) {
        for (int i = 0; i < seconds * RATE; i++) {
            send(0.3f, SensorManager.GRAVITY_EARTH + (i % 2 == 0 ? 0.05f : -0.05f), 0.5f);
        }
    }

    private void send(float x, float y, float z) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensor)
                .setValues(new float[] {x, y, z})
                .setTimestamp(nanos)
                .build();
        nanos += 1000000000L / RATE;
        shadow.sendSensorEventToListeners(event, sensor);
    }
}
