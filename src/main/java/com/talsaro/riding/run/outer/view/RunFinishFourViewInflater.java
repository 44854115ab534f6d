/*
 * Produces a fully built RunFinishFourView. create constructs the view, attaches it as the
 * listener of its private view-change notifier and forces a one-time inflation of
 * run_finish_four_view. The notification then binds the four slot layouts and immediately calls
 * addItems, so the returned view already holds its four tiles.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunFinishFourViewInflater extends RunFinishFourView  implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public RunFinishFourViewInflater(Context context) {
        super(context);
        registerViewListener();
    }

    public static RunFinishFourView create(Context context) {
        RunFinishFourViewInflater instance = new RunFinishFourViewInflater(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflates with this view as the root, so the layout's children become this view's
            // children before the notifier fires.
            inflate(getContext(), R.layout.run_finish_four_view, this);
            viewChangedNotifier.notifyViewChanged(this);

        }
        super.onFinishInflate();
    }

    private void registerViewListener() {
        // Swaps in this instance's own notifier only for the registration call, which keeps the
        // listener off whichever notifier was current before.
        OnViewChangedNotifier oldViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldViewNotifier);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        twoLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_two);
        threeLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_three);
        fourLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_four);
        oneLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_one);
        // addItems dereferences all four slot fields, so it has to come after these assignments.
        addItems();

    }
}
