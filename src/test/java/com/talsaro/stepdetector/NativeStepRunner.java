package com.talsaro.stepdetector;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric turns the native methods of the classes it instruments into empty ones and makes
 * System.loadLibrary do nothing; the step detector is left as it is, so that it loads libstepdetect from
 * java.library.path and counts with it. Every test that needs real step counting runs with this runner
 * (one sandbox, so the library is loaded once).
 */
public class NativeStepRunner extends RobolectricTestRunner {

    public NativeStepRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentPackage("com.talsaro.stepdetector")
                .build();
    }
}
