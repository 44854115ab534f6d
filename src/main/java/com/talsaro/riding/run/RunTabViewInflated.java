/*
 * Concrete RunTabView that inflates tab_index into itself and binds its views by hand. The
 * constructor registers this view with its own OnViewChangedNotifier. onFinishInflate inflates the
 * layout once and fires that notifier, so onViewChanged looks up each child, wires the click
 * listeners and calls init. The three @UiThread methods are overridden to post onto the main
 * looper, where Runnables reach the parent bodies through the static call* helpers. Views created
 * in code should come from build(...) so that onFinishInflate runs.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunTabViewInflated extends RunTabView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables to run the parent's UI work
    static void callSuperShowLoading(RunTabViewInflated view) {
        view.superShowLoading();
    }

    static void callSuperHideLoading(RunTabViewInflated view) {
        view.superHideLoading();
    }

    static void callSuperShowUploadFailed(RunTabViewInflated view) {
        view.superShowUploadFailed();
    }

    /**
     * Registration must happen before onFinishInflate fires the notifier, or onViewChanged would
     * never run.
     */
    public RunTabViewInflated(Activity context, AttributeSet attrs) {
        super(context, attrs);
        registerViewChangedListener();
    }

    /**
     * Makes onFinishInflate inflate and bind only once, even if both build() and LayoutInflater
     * call it.
     */
    private boolean initialized = false;

    /**
     * Makes this view's notifier current just long enough to register the view with it, then
     * restores the previous notifier, so the registration reaches only this view's notifier.
     */
    private void registerViewChangedListener() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public RunTabViewInflated(Activity context) {
        super(context);
        registerViewChangedListener();
    }

    /**
     * A view created in code is never finished by LayoutInflater, so build calls onFinishInflate
     * itself; without it there is no layout and no bound views.
     */
    public static RunTabView build(Activity context, AttributeSet attrs) {
        RunTabViewInflated view = new RunTabViewInflated(context, attrs);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflates with this view as the parent, so the layout's children become children of
            // this LinearLayout.
            inflate(getContext(), R.layout.tab_index, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static RunTabView build(Activity context) {
        RunTabViewInflated view = new RunTabViewInflated(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id and may be null if the layout lacks that id; click
        // listeners are attached only to views that were found. init runs last because it depends
        // on these fields.
        headLayout = ((LinearLayout) hasViews.findViewById(R.id.tab_head_layout));
        animationInfo = ((LinearLayout) hasViews.findViewById(R.id.llt_animation_info));
        rootContainer = ((RelativeLayout) hasViews.findViewById(R.id.tab_rlt_container));
        userHead = ((ImageView) hasViews.findViewById(R.id.welcome_user_head));
        webContainer = ((LinearLayout) hasViews.findViewById(R.id.tab_webview_container));
        listContainer = ((LinearLayout) hasViews.findViewById(R.id.tab_llt_container));
        welcomeWord = ((TextView) hasViews.findViewById(R.id.welcome_user_word));
        notifyBadge = ((TextView) hasViews.findViewById(R.id.notify_num));
        notifyIcon = ((ImageView) hasViews.findViewById(R.id.title_group_run_notifycation));
        animationLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlt_animation_layout));
        backButton = ((ImageButton) hasViews.findViewById(R.id.title_group_run_left));
        // notify_num sits behind both names, so notifyCount is set to the same instance as
        // notifyBadge.
        notifyCount = notifyBadge;
        View view = hasViews.findViewById(R.id.notify_rl);
        if (view != null) {
            view.setOnClickListener(new NotifyClickListener(this));
        }
        view = hasViews.findViewById(R.id.img_camera);
        if (view != null) {
            view.setOnClickListener(new CameraClickListener(this));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        init();
    }

    /**
     * Posts instead of running directly, so callers on any thread can use it; the Runnable then
     * calls back into super.showLoading.
     */
    @Override
    public void showLoading() {
        handler.post(new ShowLoadingRunnable(this));
    }

    @Override
    public void hideLoading() {
        handler.post(new HideLoadingRunnable(this));
    }

    @Override
    public void showUploadFailed() {
        handler.post(new UploadFailedRunnable(this));
    }

    /**
     * Private bridges let the Runnables, which cannot call super on this object, reach the parent
     * implementations.
     */
    private void superShowLoading() {
        super.showLoading();
    }

    private void superHideLoading() {
        super.hideLoading();
    }

    private void superShowUploadFailed() {
        super.showUploadFailed();
    }
}
