package com.talsaro.riding.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.service.RejoiceService;
import com.talsaro.riding.service.RejoiceService_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartSystemReceiverTest {

    // after boot, and when the session check finds the service gone, the app's service and step counter start
    @Test
    public void bootAndRestartRequestStartTheServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED,
                RejoiceService.ACTION_YD_REJOICESERVICE_NEED_START}) {
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();

            assertEquals(RejoiceService_.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(ServiceAutoStep.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }
}
