/*
 * Builds a DeviceRunLayout from code. create constructs the view and calls onFinishInflate, which
 * inflates the layout into this view once and notifies this instance's notifier. onViewChanged
 * then binds containerLayout and calls initDataView to add the data view.
 */
package com.talsaro.riding.device;

import android.content.Context;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceRunLayout_ extends DeviceRunLayout
        implements HasViews, OnViewChangedListener {

    /**
     * Stops repeated onFinishInflate calls from inflating the layout, and so from adding a data
     * view, more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DeviceRunLayout_(Context context) {
        super(context);
        registerNotifier();
    }

    public static DeviceRunLayout create(Context context) {
        DeviceRunLayout_ cachedInstance = new DeviceRunLayout_(context);
        cachedInstance.onFinishInflate();
        return cachedInstance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.device_run_layout, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void registerNotifier() {
        // Swaps in this view's notifier only for the registration call and then puts the previous
        // one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // containerLayout must be bound before initDataView, which adds the data view to it.
        containerLayout = ((LinearLayout) hasViews.findViewById(R.id.device_llt_layout));
        initDataView();
    }
}
