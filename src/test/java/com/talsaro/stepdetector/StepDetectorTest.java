package com.talsaro.stepdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.SensorManager;

import com.talsaro.common.uibase.AppEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The step counting rules of libstepdetect (native, through StepDetector and the accelerometer shadow).
 */
@RunWith(NativeStepRunner.class)
@Config(application = Application.class)
public class StepDetectorTest {

    private int counted;

    private final StepDetectListener listener = new StepDetectListener() {
        @Override
        public void onStepDetected(int step) {
            counted += step;
        }
    };

    @Before
    public void setUp() {
        AppEnvironment.init(RuntimeEnvironment.getApplication());
        Walker.addAccelerometer();
    }

    private StepDetector start() {
        StepDetector detector = new StepDetector(listener);
        detector.start(SensorManager.SENSOR_DELAY_GAME);
        return detector;
    }

    @Test
    public void walkingIsCountedStepByStep() {
        StepDetector detector = start();
        Walker walker = new Walker();
        walker.standStill(2);
        walker.walk(40, 2, 3);
        walker.standStill(2);
        detector.stop();
        assertTrue("counted " + counted, counted >= 38 && counted <= 41);
    }

    @Test
    public void standingStillOrShakingLightlyCountsNothing() {
        StepDetector detector = start();
        Walker walker = new Walker();
        walker.standStill(10);
        walker.walk(30, 2, 0.6);
        detector.stop();
        assertEquals(0, counted);
    }

    @Test
    public void aFewStepsAreNotAWalk() {
        StepDetector detector = start();
        Walker walker = new Walker();
        walker.walk(4, 2, 3);
        walker.standStill(5);
        walker.walk(4, 2, 3);
        walker.standStill(5);
        detector.stop();
        assertEquals(0, counted);
    }

    @Test
    public void theStepParamsThresholdsApply() {
        StepDetector detector = new StepDetector(listener);
        detector.getsParam().setSTPPVTHD(1000);
        detector.setStepParams(detector.getsParam());
        detector.start(SensorManager.SENSOR_DELAY_GAME);
        Walker walker = new Walker();
        walker.walk(40, 2, 3);
        detector.stop();
        assertEquals(0, counted);
    }
}
