/*
 * Builds BraceletMainView from code: it inflates bracelet_main into itself, binds the view fields
 * and click handlers once that layout exists, and then runs initViews. Each UiThread method is
 * overridden to post the parent's body to a main-looper Handler, and each Background method to run
 * it as a BackgroundExecutor task. Callers on any thread therefore land on the right thread. A
 * posted call runs later in queue order and never inline, even when it is made from the main
 * thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class BraceletMainViewImpl extends BraceletMainView implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate and bind only once, whether create calls it first or the
     * framework does.
     */
    private boolean viewInflated = false;
    
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers before any inflation, so the notify in onFinishInflate reaches onViewChanged.
     */
    public BraceletMainViewImpl(Context context) {
        super(context);
        this.registerViewListener();
    }

	/**
	 * Use this instead of the constructor. A view made in code gets no onFinishInflate call from
	 * the framework, so without this call nothing is inflated or bound.
	 */
	public static BraceletMainView create(Context context) {
        BraceletMainViewImpl view = new BraceletMainViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if(!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.bracelet_main, this);
            // Calls back onViewChanged on this view, which binds the fields and then calls
            // initViews.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier just long enough to register, then puts the previous one back
     * so its registrations are not disturbed.
     */
    private void registerViewListener() {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Any lookup may return null; a click listener is attached only to a view that was found.
     * initViews comes last because it uses the fields bound here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        runTypeText = (TextView) hasViews.findViewById(R.id.spinner_run_type);
        syncButton = (Button) hasViews.findViewById(R.id.top_banner_tips_sync);
        titleLayout = (RelativeLayout) hasViews.findViewById(R.id.title_rl);
        runTypeContainer = (LinearLayout) hasViews.findViewById(R.id.run_type_container);
        topBannerLayout = (LinearLayout) hasViews.findViewById(R.id.top_banner_tips);
        guideView = (RelativeLayout) hasViews.findViewById(R.id.bacelet_guide_view);
        loadDeviceLayout = (RelativeLayout) hasViews.findViewById(R.id.load_device_rlt_layout);
        topBannerText = (TextView) hasViews.findViewById(R.id.top_banner_tips_text);

        View bracelet_guide_add = hasViews.findViewById(R.id.bracelet_guide_add);
        if (bracelet_guide_add != null) {
            bracelet_guide_add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BraceletMainViewImpl.this.onSyncClick();
                }

            });
        }
        View bracelet_guide_view_mall = hasViews.findViewById(R.id.bracelet_guide_view_mall);
        if (bracelet_guide_view_mall != null) {
            bracelet_guide_view_mall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BraceletMainViewImpl.this.onMallClick();
                }

            });
        }
        if (syncButton != null) {
            syncButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BraceletMainViewImpl.this.onReconnectClick();
                }

            });
        }
        if (runTypeText != null) {
            runTypeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BraceletMainViewImpl.this.onRunTypeClick();
                }

            });
        }
        this.initViews();
    }

    /**
     * Every override of this form posts the parent body to the main looper and returns at once, so
     * the parent runs after the caller has moved on.
     */
    @Override
    public void hideLoadDevice() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.hideLoadDevice();
            }
        });
    }

    /**
     * The arguments are final copies captured by the runnable; progress reports from a sync thread
     * run on the main thread in the order they were posted.
     */
    @Override
    public void onSyncProgress(final int current, final int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.onSyncProgress(current, total);
            }
        });
    }

    @Override
    public void showSyncStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.showSyncStart();
            }
        });
    }

    @Override
    public void showConnectingCountdown(final int seconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.showConnectingCountdown(seconds);
            }
        });
    }

    @Override
    public void showSyncError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.showSyncError();
            }
        });
    }

    @Override
    public void updateLoadDeviceVisibility() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.updateLoadDeviceVisibility();
            }
        });
    }

    @Override
    public void broadcastBound() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.broadcastBound();
            }
        });
    }

    @Override
    public void showNotConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.showNotConnected();
            }
        });
    }

    @Override
    public void broadcastDisconnect() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                BraceletMainViewImpl.super.broadcastDisconnect();
            }
        });
    }

    /**
     * The "delay" id is what the parent's cancelAll("delay", true) matches, so reaching 99
     * percent, hideLoadDevice or an error interrupts this loop. Any throwable goes to the default
     * uncaught-exception handler.
     */
    @Override
    public void watchProgressStall() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("delay", 0, "") {
            @Override
            public void execute() {
                try {
                    BraceletMainViewImpl.super.watchProgressStall();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Has no "delay" id, so the parent's cancelAll calls do not stop the five-second disconnect
     * and rebind sequence.
     */
    @Override
    public void reconnectDevice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BraceletMainViewImpl.super.reconnectDevice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
