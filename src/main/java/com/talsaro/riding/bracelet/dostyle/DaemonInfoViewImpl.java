package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DaemonInfoViewImpl extends DaemonInfoView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    public DaemonInfoViewImpl(Context context) {
        super(context);

        init();
    }

    /**
     * Use build rather than the constructor alone, because inflation and view binding happen only
     * in onFinishInflate.
     */
    public static DaemonInfoView build(Context context) {
        DaemonInfoViewImpl instance = new DaemonInfoViewImpl(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes sure the layout is inflated once, even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.dostyle_deamon_info_fragmet, this);

            // Triggers onViewChanged, which binds the fields and then runs initViews.
            notifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init() {
        // The global notifier is swapped so that registration targets this instance's notifier.
        // The previous one must be restored at the end of init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected in the constructor, before inflation, so these fields are set by the time
        // initViews and the click handlers run.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        braceletApi = new BraceletApiClient(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout. The listener blocks skip
        // nulls, but initViews uses typeText, viewPager and noLoginLayout directly.
        noLoginLayout = (RelativeLayout) hasViews.findViewById(R.id.run_view_no_login_layout);
        viewPager = (ViewPager) hasViews.findViewById(R.id.auto_run_viewpager);
        typeText = (TextView) hasViews.findViewById(R.id.jd_dostyle_type);
        beginButton = (Button) hasViews.findViewById(R.id.auto_run_but_begin);
        emptyLayout = (LinearLayout) hasViews.findViewById(R.id.auto_run_empty);
        {
            View view = hasViews.findViewById(R.id.goto_login_but);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLogin();
                    }
                });
            }
        }
        {
            if (beginButton != null) {
                beginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAutoRunClick();
                    }
                });
            }
        }
        {
            if (typeText != null) {
                typeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSync();
                    }
                });
            }
        }
        // Runs last so that all fields and listeners are in place first, as @AfterViews requires.
        initViews();
    }

    /**
     * Due to the nature of the Handler architecture, any method annotated with
     * {@link org.androidannotations.annotations.UiThread @UiThread} and whose return type is
     * {@code void} doesn't wait for the UI thread to perform the Runnable's body, but returns
     * immediately.
     */
    @Override
    public void showAlreadySyncedToast() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaemonInfoViewImpl.super.showAlreadySyncedToast();
            }
        });
    }

    /**
     * Due to the nature of the Handler architecture, any method annotated with
     * {@link org.androidannotations.annotations.UiThread @UiThread} and whose return type is
     * {@code void} doesn't wait for the UI thread to perform the Runnable's body, but returns
     * immediately.
     */
    @Override
    public void buildDayList() {
        // Because this only posts, dayList is still unfilled when buildDayList or refreshDays
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaemonInfoViewImpl.super.buildDayList();
            }
        });
    }

    /**
     * Due to the nature of the Handler architecture, any method annotated with
     * {@link org.androidannotations.annotations.UiThread @UiThread} and whose return type is
     * {@code void} doesn't wait for the UI thread to perform the Runnable's body, but returns
     * immediately.
     */
    @Override
    public void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaemonInfoViewImpl.super.showToast(msg);
            }
        });
    }

    /**
     * Due to the nature of the Handler architecture, any method annotated with
     * {@link org.androidannotations.annotations.UiThread @UiThread} and whose return type is
     * {@code void} doesn't wait for the UI thread to perform the Runnable's body, but returns
     * immediately.
     */
    @Override
    public void showSyncFailToast() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaemonInfoViewImpl.super.showSyncFailToast();
            }
        });
    }

    @Override
    public void onSyncStart() {
        // Each call queues a new task, and throwables go to the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DaemonInfoViewImpl.super.onSyncStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
