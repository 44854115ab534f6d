/*
 * Concrete TabHeadView that inflates tab_index_headview into itself and binds tabGroup and
 * indicator. The constructors register this view with a private OnViewChangedNotifier;
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up the two views. Create it through build, which calls onFinishInflate directly, or inflate
 * it from XML, so the fields are set before loadTabs runs.
 */
package com.talsaro.riding.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabHeadViewGenerated extends TabHeadView implements HasViews, OnViewChangedListener {


    private boolean injected = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public TabHeadViewGenerated(Context context) {
        super(context);
        init_();
    }

    public TabHeadViewGenerated(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static TabHeadView build(Context context, AttributeSet attrs) {
        TabHeadViewGenerated instance = new TabHeadViewGenerated(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The injected flag keeps the layout from being inflated twice when build has already
        // called this and the framework calls it again.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.tab_index_headview, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only while registering, then restores the previous one, so
        // the registration lands on viewNotifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TabHeadView build(Context context) {
        TabHeadViewGenerated instance = new TabHeadViewGenerated(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = hasViews.findViewById(R.id.line);
        tabGroup = (RadioGroup) hasViews.findViewById(R.id.tab_head_view);
    }

}
