/*
 * Builds and wires a DeviceRunDetailView from code. create constructs the view and triggers
 * inflation, inflation notifies this view's own notifier, and onViewChanged then binds the six
 * TextView fields and applies the fonts. The notifier is registered during construction, so
 * binding happens only when inflate runs.
 */
package com.talsaro.riding.device;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceRunDetailView_ extends DeviceRunDetailView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by create and
     * by the framework.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DeviceRunDetailView_(Context context) {
        super(context);
        registerNotifier();
    }

    public static DeviceRunDetailView create(Context context) {
        DeviceRunDetailView_ cachedInstance = new DeviceRunDetailView_(context);
        cachedInstance.onFinishInflate();
        return cachedInstance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.device_run_detail_layout, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void registerNotifier() {
        // Installs this instance's notifier as the current one just long enough for the listener
        // registration to land on it, then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six fields are assigned before applyFonts, which reads each of them.
        timeView = ((TextView) hasViews.findViewById(R.id.device_tx_all_time));
        paceView = ((TextView) hasViews.findViewById(R.id.device_tx_pace));
        hintView1 = ((TextView) hasViews.findViewById(R.id.device_tx_all_hint1));
        distanceView = ((TextView) hasViews.findViewById(R.id.device_tx_all_distance));
        hintView2 = ((TextView) hasViews.findViewById(R.id.device_tx_all_hint2));
        allDataView = ((TextView) hasViews.findViewById(R.id.device_tx_all_data));
        applyFonts();
    }
}
