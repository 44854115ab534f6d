/*
 * Subclass of AddressActivity that binds the two wheel views once a layout is set, runs the city
 * and area loaders on a background executor and posts wheel updates back to the main thread.
 * onCreate makes this instance's view-changed notifier the current one while super.onCreate runs,
 * so the registration in init_ attaches this object as a listener. The later setContentView call
 * then fires onViewChanged, which looks up the wheels and calls onViewsReady. The static callSuper
 * helpers and the private superLoad methods reach the base loaders directly, without the
 * background dispatch. A nested builder makes intents that launch this class from a context or
 * from either fragment type.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;

import kankan.wheel.widget.WheelView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressActivity_ extends AddressActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects listeners registered during onCreate; each setContentView overload fires it so the
     * views are rebound after the layout changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so updateCityWheel and updateAreaWheel run their base bodies on
     * the UI thread whatever thread calls them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Let the helper tasks reach the base implementations.
    static void callSuperLoadAddressData(AddressActivity_ activity) {
        // Runs the base city loader on the caller's thread, not through the background task queued
        // by loadCities.
        activity.superLoadCities();
    }

    static void callSuperLoadCities(AddressActivity_ activity) {
        // Runs the base city loader on the calling thread; nothing is queued on the
        // BackgroundExecutor.
        activity.superLoadCities();
    }

    static void callSuperLoadAreas(AddressActivity_ activity) {
        // Runs the base area loader on the calling thread, through superLoadAreas.
        activity.superLoadAreas();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept here so it can be restored
        // after super.onCreate has run with this instance's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below installs the layout through super.setContentView and then fires the
        // notifier, so the wheels are bound only after the base onCreate work is done.
        setContentView(R.layout.person_address_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // viewChangedNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is installed so findViewById in onViewChanged can see the new
        // views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static AddressActivity_.AddressActivityIntentBuilder intent(Context context) {
        return new AddressActivity_.AddressActivityIntentBuilder(context);
    }

    public static AddressActivity_.AddressActivityIntentBuilder intent(android.app.Fragment fragment) {
        return new AddressActivity_.AddressActivityIntentBuilder(fragment);
    }

    public static AddressActivity_.AddressActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AddressActivity_.AddressActivityIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform has no onBackPressed dispatch for the back key, so a
        // first, non-repeated press is routed there by hand; the event still goes on to the
        // superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id, and onViewsReady then sees the null
        // field; this runs again on every notification.
        areaWheel = ((WheelView) hasViews.findViewById(R.id.person_area));
        cityWheel = ((WheelView) hasViews.findViewById(R.id.person_city));
        onViewsReady();
    }

    @Override
    public void updateCityWheel() {
        // Posting means the base update runs later on the main thread, even when this is called
        // from the main thread itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddressActivity_.super.updateCityWheel();
            }
        }
        );
    }

    @Override
    public void updateAreaWheel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddressActivity_.super.updateAreaWheel();
            }
        }
        );
    }

    @Override
    public void loadCities() {
        // The base loader runs off the UI thread on the BackgroundExecutor; the caller gets
        // control back at once, before any data is loaded.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        // Any Throwable from the loader is swallowed here, so neither the caller
                        // nor the UI thread sees it.
                        try {
                            AddressActivity_.super.loadCities();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
    }

    @Override
    public void loadAreas() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            AddressActivity_.super.loadAreas();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
    }

    /**
     * Carries the launching context and, when started from a fragment, that fragment, so a result
     * can return to it.
     */
    public static class AddressActivityIntentBuilder extends ActivityIntentBuilder<AddressActivity_.AddressActivityIntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddressActivityIntentBuilder(Context context) {
            super(context, com.talsaro.riding.person.AddressActivity_.class);
        }

        public AddressActivityIntentBuilder(android.app.Fragment fragment) {
            // The context comes from getActivity(), so the fragment needs to be attached when the
            // builder is made.
            super(fragment.getActivity(), com.talsaro.riding.person.AddressActivity_.class);
            this.fragment = fragment;
        }

        public AddressActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), com.talsaro.riding.person.AddressActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context; a plain non-Activity context can only start the screen, so requestCode is
            // not used there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // The overload taking an options Bundle exists from API 16; older devices
                    // start without lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat itself handles passing the options across API levels.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * Direct calls to the base bodies, used by the static helpers above to skip the background
     * overrides.
     */
    private void superLoadCities() {
        super.loadCities();
    }

    private void superLoadAreas() {
        super.loadAreas();
    }

}
