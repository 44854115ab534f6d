/*
 * Shows the auto-run timeline page. It inflates its layout once and binds the timeline list view.
 * Base-class view updates and graph drawing are moved onto the main thread. Loading a day's data
 * is moved onto a background executor. Results from the background load reach the screen through
 * the overridden updateViews and showGraph, which post back to the main looper.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletPreferences;
import com.talsaro.riding.bracelet.domain.StepObject;

import java.util.Date;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DostyleAutoRunView extends DostyleRunViewPagerItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, since create calls onFinishInflate by hand and
     * the framework may call it again.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier =
            new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Bound to the main looper, so runnables posted here may touch views whichever thread calls
     * updateViews or showGraph.
     */
    private Handler mainHandler;


    public DostyleAutoRunView(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        initNotifier();
    }


    /**
     * Calls onFinishInflate straight away, so a view built in code has its layout and list view
     * ready before it is returned.
     */
    public static DostyleRunViewPagerItem create(Context context) {
        DostyleAutoRunView view = new DostyleAutoRunView(context);
        view.onFinishInflate();
        return view;
    }


    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.dostyle_auto_run_view_pager_item, this);
            // Firing the notifier makes onViewChanged run, which binds the list view right after
            // the layout exists.
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    /**
     * Installs this view's notifier just long enough to register the listener and set the
     * preferences, then restores the previous notifier so other views are not affected.
     */
    private void initNotifier() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
                org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(
                        viewChangedNotifier);
        prefs = new BraceletPreferences(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must run before initViews, which uses the list view bound here.
        listView = (ListView) hasViews.findViewById(R.id.listViewTimeLine);
        initViews();

    }


    @Override
    public void updateViews() {
        // Posting means the base update runs later on the main thread, not inside this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DostyleAutoRunView.super.updateViews();
            }
        });
    }


    @Override
    public void showGraph(final IntensityGraph.DataPoint[] dataPoints, final List<StepObject> stepObjects) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DostyleAutoRunView.super.showGraph(dataPoints, stepObjects);
            }
        });
    }


    @Override
    public void loadDay(final Date date) {
        // Runs the base loadDay off the main thread with zero delay; the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DostyleAutoRunView.super.loadDay(date);
                } catch (Throwable exception) {
                    // Errors from the background task go to the default uncaught handler, so they
                    // are not dropped silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }
}
