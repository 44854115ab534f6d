/*
 * Concrete subclass of DeviceControlActivity that IntentBuilder targets. Once the content view is
 * set, it fills the view fields, attaches the status-view click listener and calls
 * updateDeviceInfo. It overrides the @UiThread methods to post them to a main-looper Handler, and
 * the @Background methods to run on BackgroundExecutor. Each task gets this activity; the static
 * super* helpers, which call the parent bodies through private callSuper* wrappers, give package
 * code a way into those bodies. IntentBuilder builds the launch Intent from a Context, a framework
 * Fragment or a support Fragment.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class DeviceControlActivity_
extends DeviceControlActivity
implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; it collects the listeners registered while onCreate runs and
     * notifies them on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * While init_ and super.onCreate run, this instance's notifier is installed, so init_
     * registers this activity with it; the previous notifier is then put back. The layout is set
     * only after super.onCreate, so the views and updateDeviceInfo come after the base activity's
     * setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which is what binds the views and runs
        // updateDeviceInfo.
        setContentView(R.layout.gatt_services_characteristics);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView forms notify, so the view fields are rebound whichever form is
     * used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three factories differ only in where startForResult delivers the result.
     */
    public static DeviceControlActivity_.IntentBuilder intentBuilder(Context context) {
        return new DeviceControlActivity_.IntentBuilder(context);
    }

    public static DeviceControlActivity_.IntentBuilder intentBuilderFromFragment(Fragment fragment) {
        return new DeviceControlActivity_.IntentBuilder(fragment);
    }

    public static DeviceControlActivity_.IntentBuilder intentBuilderFromSupportFragment(android.support.v4.app.Fragment supportFragment) {
        return new DeviceControlActivity_.IntentBuilder(supportFragment);
    }

    /**
     * onBackPressed is not dispatched by the platform below API level 5, so on those versions a
     * first, non-repeated back press is routed to it by hand. result stays false, so
     * super.onKeyDown always runs as well.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }}

        return result ? result : super.onKeyDown(keyCode, event);
    }
    /**
     * Bound to the main looper, so runnables posted from background threads run on the UI thread.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * If rom_status is missing from the layout, no click listener is attached. updateDeviceInfo
     * runs last because it writes to the views assigned just above.
     */
    public void onViewChanged(HasViews hasViews) {
        romSizeView = ((TextView) hasViews.findViewById(R.id.romSize));
        currentVersionView = ((TextView) hasViews.findViewById(R.id.current_version));
        romVersionView = ((TextView) hasViews.findViewById(R.id.romVerson));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar1));
        romStatusView = ((TextView) hasViews.findViewById(R.id.rom_status));
        updateLayoutView = ((LinearLayout) hasViews.findViewById(R.id.update_layout));
        {
            View view = hasViews.findViewById(R.id.rom_status);
            if (view!= null) {
                view.setOnClickListener(new ControlClickListener(this));
            }

        }
        updateDeviceInfo();
    }

    /**
     * Always posts, even when called on the main thread, so the text changes after the current
     * message finishes. downloadFirmware calls this once per chunk it reads.
     */
    @Override
    public void updateDownloadProgress(final int progress) {
        handler2.post(new DownloadProgressRunnable(this, progress));
    }

    @Override
    public void connectSavedDevice() {
        handler2.post(new ConnectSavedDeviceRunnable(this));
    }

    @Override
    public void prepareOta() {
        handler2.post(new PrepareOtaRunnable(this));
    }

    /**
     * Runs on BackgroundExecutor so the parent's 2 s sleep stays off the main thread.
     */
    @Override
    public void waitAndStartOta() {
        BackgroundExecutor.execute(new ControlBackgroundTask(this, "", 0, ""));
    }

    @Override
    public void waitThenConnect() {
        BackgroundExecutor.execute(new DeviceControlBackgroundTask(this, "", 0, ""));
    }

    /**
     * Hands url to the task so the download runs off the main thread.
     */
    @Override
    public void downloadFirmware(final String url) {
        BackgroundExecutor.execute(new DeviceControlValueBackgroundTask(this, "", 0, "", url));
    }

    // Let the posted tasks run the implementations of DeviceControlActivity
    static void superUpdateDownloadProgress(DeviceControlActivity_ activity, int progress) {
        activity.callSuperUpdateDownloadProgress(progress);
    }

    static void superConnectSavedDevice(DeviceControlActivity_ activity) {
        activity.callSuperConnectSavedDevice();
    }

    static void superPrepareOta(DeviceControlActivity_ activity) {
        activity.callSuperPrepareOta();
    }

    static void superWaitAndStartOta(DeviceControlActivity_ activity) {
        activity.callSuperWaitAndStartOta();
    }

    static void superWaitThenConnect(DeviceControlActivity_ activity) {
        activity.callSuperWaitThenConnect();
    }

    static void superDownloadFirmware(DeviceControlActivity_ activity, String url) {
        activity.callSuperDownloadFirmware(url);
    }

    /**
     * super calls bypass this class's overrides, so these wrappers run the parent bodies directly
     * instead of posting or scheduling again.
     */
    private void callSuperUpdateDownloadProgress(int progress) {
        super.updateDownloadProgress(progress);
    }

    private void callSuperConnectSavedDevice() {
        super.connectSavedDevice();
    }

    private void callSuperPrepareOta() {
        super.prepareOta();
    }

    private void callSuperWaitAndStartOta() {
        super.waitAndStartOta();
    }

    private void callSuperWaitThenConnect() {
        super.waitThenConnect();
    }

    private void callSuperDownloadFirmware(String url) {
        super.downloadFirmware(url);
    }

    /**
     * The stored fragment decides how startForResult launches, so the result comes back to that
     * fragment.
     */
    public static class IntentBuilder
    extends ActivityIntentBuilder<DeviceControlActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DeviceControlActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Tries, in order, the support fragment, then the framework fragment (passing lastOptions
         * from Jelly Bean on), then an Activity context through ActivityCompat. A plain Context
         * falls back to startActivity, where requestCode is not used and no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
