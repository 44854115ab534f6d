/*
 * Builds a ready-to-use RunFinishDataItem. create constructs the item, registers it as a listener
 * on its own view-change notifier, then forces run_finish_data_view_item to be inflated into it.
 * Inflation fires the notifier, and the callback looks up the three child views, stores them in
 * the inherited fields and applies the bold font to the value text.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunFinishDataItemInflater extends RunFinishDataItem  implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached again after
     * create has already called it.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public RunFinishDataItemInflater(Context context) {
        super(context);
        registerViewListener();
    }

    public static RunFinishDataItem create(Context context) {
        RunFinishDataItemInflater instance = new RunFinishDataItemInflater(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.run_finish_data_view_item, this);

            viewChangedNotifier.notifyViewChanged(this);

        }
        super.onFinishInflate();
    }

    private void registerViewListener() {
        // Makes this instance's notifier the current one only for the registration call, then
        // restores the previous notifier, so the listener is attached to this view's notifier
        // alone.
        OnViewChangedNotifier oldViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldViewNotifier);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs right after inflation; the fields must be filled before applyDataFont, which reads
        // itemDataText.
        itemImage = (ImageView) hasViews.findViewById(R.id.run_item_image);
        hintText = (TextView) hasViews.findViewById(R.id.run_item_hint);
        itemDataText = (TextView) hasViews.findViewById(R.id.run_item_data);
        applyDataFont();

    }
}
