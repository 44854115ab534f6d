/*
 * Subclass that wires AutoRunView's annotations. The constructor installs the REST clients, and
 * onFinishInflate inflates the layout once and fires onViewChanged, which binds the list and calls
 * initViews. The overrides move showRecords onto the main thread and both load methods onto
 * BackgroundExecutor. The queued tasks and runnables come back through the static callSuper
 * helpers to run the base bodies.
 */
package com.talsaro.riding.run.deamon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoRunView_ extends AutoRunView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation, so a second onFinishInflate call does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so the showRecords body always runs on the UI thread whichever
     * thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted tasks: they run the base implementations, not the threading overrides below.
    static void callSuperLoadRestRecords(AutoRunView_ view) {
        view.superLoadRestRecords();
    }

    static void callSuperShowRecords(AutoRunView_ view, List records) {
        view.superShowRecords(records);
    }

    static void callSuperLoadDayRecords(AutoRunView_ view) {
        view.superLoadDayRecords();
    }

    public AutoRunView_(Context context) {
        super(context);
        initComponents();
    }

    /**
     * The framework does not call onFinishInflate on views created in code, so build calls it to
     * inflate and bind before returning.
     */
    public static AutoRunView build(Context context) {
        AutoRunView_ instance = new AutoRunView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.auto_run_view_pager_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initComponents() {
        // Makes this instance's notifier current just long enough for the registration to land on
        // it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userRestClient = new UserApiClient(getContext());
        runRestClient = new RunApiClient(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before initViews, because initViews adds headers to this list and sets its
        // adapter.
        timeLineList = (ListView) hasViews.findViewById(R.id.listViewTimeLine);
        initViews();
    }

    @Override
    public void showRecords(final List<RunSegment> records) {
        // Posts rather than calls, so callers on executor threads never touch views directly.
        handler_.post(new ShowRecordsRunnable(this, records));
    }

    @Override
    public void loadRestRecords() {
        // Queued with no delay; the task calls back into superLoadRestRecords on an executor
        // thread.
        BackgroundExecutor.execute(new LoadRecordsTask(this, "", 0, ""));
    }

    @Override
    public void loadDayRecords() {
        BackgroundExecutor.execute(new LoadDayRecordsTask(this, "", 0, ""));
    }

    private void superLoadRestRecords() {
        super.loadRestRecords();
    }

    private void superShowRecords(List records) {
        super.showRecords(records);
    }

    private void superLoadDayRecords() {
        super.loadDayRecords();
    }
}
