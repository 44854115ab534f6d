/*
 * Concrete TabFindView that inflates tab_find_view into itself once and binds its rows. Each
 * constructor registers the view with its private notifier. onFinishInflate, whether called by the
 * layout inflater or by a build factory, inflates the layout only on the first call and then fires
 * onViewChanged, which looks up both rows and calls initClickListeners.
 */
package com.talsaro.riding.person;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabFindView_ extends TabFindView implements HasViews, OnViewChangedListener {
    /**
     * Guards onFinishInflate so the layout is inflated and the listeners wired once, even if the
     * method is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TabFindView_(Context context) {
        super(context);
        init_();
    }

    public TabFindView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TabFindView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from an inflater, so build calls it to
     * inflate and bind the children.
     */
    public static TabFindView build(Context context) {
        TabFindView_ instance = new TabFindView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TabFindView build(Context context, AttributeSet attrs, int defStyle) {
        TabFindView_ instance = new TabFindView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TabFindView build(Context context, AttributeSet attrs) {
        TabFindView_ instance = new TabFindView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs the private notifier just long enough for this view's registration to land
        // there, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.tab_find_view, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, whether or not the layout was already inflated.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.campaignLayout = (LinearLayout) hasViews.findViewById(R.id.campaign);
        this.nearbyQiyouLayout = (LinearLayout) hasViews.findViewById(R.id.nearby_qiyou);
        // Both rows are assigned first, so initClickListeners sees them.
        initClickListeners();
    }
}
