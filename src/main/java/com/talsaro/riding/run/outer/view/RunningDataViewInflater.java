/*
 * Builds a RunningDataView and makes its UI-updating methods callable from any thread. create
 * constructs the view, registers it with its own view-change notifier and inflates running_data
 * once; the notification binds the injected views and runs initViews. Each method the parent marks
 * for the UI thread is overridden to post the parent's body to a Handler on the main looper.
 * speakSpeedHint is run through the AndroidAnnotations BackgroundExecutor instead.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.ToggleButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningDataViewInflater extends RunningDataView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is reached again after create.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public RunningDataViewInflater(Context context) {
        super(context);
        registerViewListener();
    }


    /**
     * Returns the view with every cell already initialised, because onFinishInflate inflates and
     * notifies synchronously.
     */
    public static RunningDataView create(Context context) {
        RunningDataViewInflater instance = new RunningDataViewInflater(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.running_data, this);

            viewChangedNotifier.notifyViewChanged(this);

        }
        super.onFinishInflate();
    }

    private void registerViewListener() {
        // Redirects the registration to this instance's notifier and then restores the previous
        // one, so only this view's notification triggers onViewChanged.
        OnViewChangedNotifier oldViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldViewNotifier);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every field that initViews dereferences before calling it; timeText,
        // speedTrainText and distanceHintText are bound here for the later setters.
        kcalView = hasViews.findViewById(R.id.kcal);
        timeView = hasViews.findViewById(R.id.time);
        distanceHintText = (TextView) hasViews.findViewById(R.id.running_distance_hint);
        timeText = (TextView) hasViews.findViewById(R.id.running_tx_time);
        speedTrainText = (TextView) hasViews.findViewById(R.id.running_speed_train);
        altitudeView = hasViews.findViewById(R.id.altitude);
        paceView = hasViews.findViewById(R.id.pace);
        altitudeLayout = hasViews.findViewById(R.id.runninn_altitude);
        voiceToggle = (ToggleButton) hasViews.findViewById(R.id.voice_toggle);
        currentDistanceText = (TextView) hasViews.findViewById(R.id.running_current_distance);
        speedView = hasViews.findViewById(R.id.speed);
        initViews();

    }

    /**
     * Initialised after the parent constructor returns but before create triggers inflation, so it
     * exists before any setter can post to it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void setDistance(final int distance) {
        // Posts even when already on the main thread, so the update is always deferred. Posts run
        // in order, so a setDistance issued before setTime is applied first, and the pace then
        // uses the new distance.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                // The qualified super call runs the parent's body rather than
                                // re-entering this override, which would post again without end.
                                RunningDataViewInflater.super.setDistance(distance);
                             }
                         }
        );
    }

    @Override
    public void setRunTime(final long time) {
        // The date label is written on the main thread, in the same posting order as the other
        // updates.
        mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     RunningDataViewInflater.super.setRunTime(time);
                 }
             }
        );
    }

    @Override
    public void setAverageSpeed(final int distance, final int runTime) {
        // Average speed and its label are updated on the main thread.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 RunningDataViewInflater.super.setAverageSpeed(distance, runTime);
                             }
                         }
        );
    }

    @Override
    public void setTextSize(final int value) {
        // Resizing is queued behind any updates already posted.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 RunningDataViewInflater.super.setTextSize(value);
                             }
                         }
        );
    }

    @Override
    public void setTime(final int runTime) {
        // Deferred like setDistance, so setTime reads distanceMeters as left by the earlier posts.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 RunningDataViewInflater.super.setTime(runTime);
                             }
                         }
        );
    }

    @Override
    public void setSpeedTrain(final int result) {
        // The hint logic runs on the main thread, and any speech it requests goes through
        // speakSpeedHint below, which runs on a background thread.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 RunningDataViewInflater.super.setSpeedTrain(result);
                             }
                         }
        );
    }

    @Override
    public void setCurrentSpeed(final float currentSpeed) {
        // The current-speed update is also deferred to the main thread.
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 RunningDataViewInflater.super.setCurrentSpeed(currentSpeed);
                             }
                         }
        );
    }

    @Override
    public void speakSpeedHint(final String name) {
        // The throttled broadcast runs on a BackgroundExecutor thread, so the telephony check and
        // sendBroadcast do not block the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    RunningDataViewInflater.super.speakSpeedHint(name);
                } catch (Throwable e) {
                    // Any error is passed to the default uncaught-exception handler instead of
                    // being thrown into the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }
}
