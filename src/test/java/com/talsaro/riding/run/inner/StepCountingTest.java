package com.talsaro.riding.run.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.controller.stepdetect.StepDetectorEngine;
import com.talsaro.riding.run.StartRunActivity;
import com.talsaro.riding.run.StartRunActivity_;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.ui.review.ActivityRecordReview;
import com.talsaro.riding.service.RejoiceService;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.stepdetector.NativeStepRunner;
import com.talsaro.stepdetector.Walker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * Step counting on the native detector, fed by the accelerometer shadow: the indoor run and the all-day count.
 */
@RunWith(NativeStepRunner.class)
public class StepCountingTest {

    private Application app;
    private final Walker walker = new Walker();
    private ServiceController<RejoiceService_> rejoice;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Walker.addAccelerometer();
        AppConfig.getInstance().setUserIdAndToken(8801, "token");
        stopCounting();
        newProcessEventBus();
    }

    /**
     * The default event bus lives as long as the sandbox: the RejoiceServices that earlier test classes built and
     * never destroyed stay on it, each would start its own recorder for this test's indoor run, and the first of
     * them to hear "finish" would store its recorder's distance. A new process starts with a new bus.
     */
    private static void newProcessEventBus() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /** the step engine and the event bus are one per process: the next test starts from a new process's state */
    @After
    public void stopCounting() {
        if (RejoiceService.sIndoorRunActive.get()) {
            // a run left open would be restored by the next test's service, reporting to this test's screen
            EventBus.getDefault().post(new EventIndoorRun(EventIndoorRun.Action.kActionCancel, null));
        }
        if (rejoice != null) {
            rejoice.destroy();
        }
        for (StepDetectorEngine.Usage usage : StepDetectorEngine.Usage.values()) {
            StepDetectorEngine.getInstance().unregister(usage);
        }
    }

    /** the service that the app starts first (RejoiceService_) and the all-day step service it starts in turn */
    private ServiceController<ServiceAutoStep> startServices() {
        rejoice = Robolectric.buildService(RejoiceService_.class).create();
        return Robolectric.buildService(ServiceAutoStep.class, lastStarted(ServiceAutoStep.class)).create().startCommand(0, 1);
    }

    private Intent lastStarted(Class<?> service) {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getComponent().getClassName().equals(service.getName())) {
                return started.get(i);
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** the indoor run as the start screen opens it */
    private InnerRunActivity openIndoorRun() {
        startServices();
        StartRunActivity_ start = Robolectric.buildActivity(StartRunActivity_.class,
                new Intent(app, StartRunActivity_.class).putExtra(StartRunActivity.EXTRA_RUN_MODE,
                        StartRunActivity.MODE_INDOOR)).setup().get();
        start.findViewById(R.id.count_down_but_run_now).performClick();
        Intent indoor = shadowOf(start).getNextStartedActivity();
        assertEquals(InnerRunActivity.class.getName(), indoor.getComponent().getClassName());
        return Robolectric.buildActivity(InnerRunActivity.class, indoor).setup().get();
    }

    private float walk(InnerRunActivity run, int steps) {
        walker.walk(steps, 2, 3);
        ShadowLooper.idleMainLooper();
        return Float.parseFloat(((TextView) run.findViewById(R.id.running_current_distance)).getText().toString());
    }

    // the indoor run, chosen on the start screen, shows the distance of the steps walked on the treadmill
    @Test
    public void indoorRunShowsTheDistanceOfTheStepsWalked() {
        InnerRunActivity run = openIndoorRun();
        float km = walk(run, 300);
        float expected = 300 * StepConfig.getInstance().getPerStepMeter() / 1000;
        assertTrue("shown " + km + " km", km >= expected * 0.95f && km <= expected + 0.01f);
    }

    // steps taken while paused don't count; the finished run is stored with its distance and opened for review
    @Test
    public void pausedStepsDontCountAndTheFinishedRunIsStored() {
        InnerRunActivity run = openIndoorRun();
        float walked = walk(run, 200);
        run.findViewById(R.id.inner_run_pause).performClick();
        assertEquals(walked, walk(run, 200), 0);
        run.findViewById(R.id.inner_run_continue).performClick();
        float total = walk(run, 200);
        assertTrue(walked + " then " + total, total >= walked + 0.13f);

        run.findViewById(R.id.inner_run_finish).performClick();
        Intent review = shadowOf(run).getNextStartedActivity();
        assertEquals(ActivityRecordReview.class.getName(), review.getComponent().getClassName());
        RunObject stored = RunDatabaseHelper.getInstance().queryRunDetail(run.runObject.getLocal_id(), RecordState.STATE_RUNNING);
        assertEquals(total * 1000, stored.getDistance(), 10);
        assertEquals(RecordCode.CODE_3, stored.getIsup());
        assertTrue(run.isFinishing());
    }

    // the all-day count stores the day's steps; none are counted while a run has paused it
    @Test
    public void allDayCountStoresTheDaysSteps() {
        ServiceController<ServiceAutoStep> autoStep = startServices();
        int before = DeamonFootDbHelper.getInstance().getDailyStep(new Date());
        walker.walk(100, 2, 3);
        ServiceAutoStep.pause(app);
        autoStep.withIntent(lastStarted(ServiceAutoStep.class)).startCommand(0, 2);
        walker.walk(100, 2, 3);
        autoStep.destroy();

        int stored = DeamonFootDbHelper.getInstance().getDailyStep(new Date()) - before;
        assertTrue("stored " + stored, stored >= 95 && stored <= 101);
    }
}
