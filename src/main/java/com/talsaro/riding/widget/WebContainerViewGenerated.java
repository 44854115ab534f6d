/*
 * Concrete WebContainerView that inflates the webview layout into itself, binds webView,
 * netControlLayout and loadFailedLayout, and then runs initWebView. Each constructor registers the
 * view with its own OnViewChangedNotifier; onFinishInflate inflates once and fires it, and
 * onViewChanged does the binding. The static build methods, one per constructor form, create an
 * instance and call onFinishInflate directly, while XML inflation reaches the same point through
 * the framework's own onFinishInflate call.
 */
package com.talsaro.riding.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebContainerViewGenerated extends WebContainerView implements HasViews, OnViewChangedListener {


    private boolean injected = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public WebContainerViewGenerated(Activity activty) {
        super(activty);
        init_();
    }

    public WebContainerViewGenerated(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        init_();
    }

    public WebContainerViewGenerated(Context context, ScrollView scrollView) {
        super(context, scrollView);
        init_();
    }
    public static WebContainerView build(Activity activity, AttributeSet attrs) {
        WebContainerViewGenerated instance = new WebContainerViewGenerated(activity, attrs);
        instance.onFinishInflate();
        return instance;
    }
    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate from inflating the layout again and running
        // initWebView again.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.webview, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to viewNotifier alone, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WebContainerView build(Activity activity) {
        WebContainerViewGenerated instance = new WebContainerViewGenerated(activity);
        instance.onFinishInflate();
        return instance;
    }
    public static WebContainerView build(Context context, ScrollView scrollView) {
        WebContainerViewGenerated instance = new WebContainerViewGenerated(context, scrollView);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = (WebView) hasViews.findViewById(R.id.webview);
        netControlLayout = (RelativeLayout) hasViews.findViewById(R.id.group_run_net_control);
        loadFailedLayout =(RelativeLayout) hasViews.findViewById(R.id.loading_failed_layout);

        // Runs only after the three fields are set, since initWebView uses webView at once.
        initWebView();
    }

}
