/*
 * Concrete PersonThumbActivity that wires the screen by hand. onCreate creates the two REST
 * clients and then inflates person_thumb_layout, and the view-change notification from that
 * inflation binds the list view and empty hint before initViews runs. showPhotos and loadPhotos
 * are overridden to move work onto other threads: one posts a PersonThumbRefreshRunnable to the
 * main looper, the other submits a PersonThumbLoadTask to BackgroundExecutor. The private
 * superShowPhotos and superLoadPhotos, with their static callers, give those helpers a path back
 * to the base bodies. IntentBuilder starts the screen from a Context, a framework Fragment or a
 * support Fragment.
 */
package com.talsaro.riding.person;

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
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.rest.ActivityRestClient;
import com.talsaro.riding.common.widget.LinearListView;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonThumbActivity_ extends PersonThumbActivity implements HasViews, OnViewChangedListener {

    /**
     * Private notifier that is installed during onCreate so this activity's registration lands
     * here; each setContentView override fires it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so runnables posted by showPhotos run on the UI thread whatever
     * thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets helper classes run the superclass implementations
    static void callSuperShowPhotos(PersonThumbActivity_ activity) {
        // Goes through the private superShowPhotos because a static method cannot invoke
        // super.showPhotos() directly.
        activity.superShowPhotos();
    }

    static void callSuperLoadPhotos(PersonThumbActivity_ activity) {
        activity.superLoadPhotos();
    }

    /**
     * Builds the launch intent for this class; the constructor used records which kind of
     * fragment, if any, should receive the result.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, PersonThumbActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PersonThumbActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonThumbActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order is support fragment, then framework fragment, then Activity context; each
            // constructor fills at most one fragment field, so only one branch can match a
            // fragment.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                // The overload taking an options Bundle exists only from API 16, so on older
                // devices lastOptions is dropped.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this activity's notifier is installed, registrations made during init_ and
        // super.onCreate go to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged through the override below, which calls
        // onViewChanged, so views are bound only after super.onCreate has run.
        setContentView(R.layout.person_thumb_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, which is what later routes
        // notifyViewChanged to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service fields are filled before super.onCreate, so they already exist when any
        // superclass code in onCreate runs.
        this.activityService = new ActivityRestClient(this);
        this.userService = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after inflating, so every way of setting content
        // re-binds the view fields.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first, non-repeated press of key code 4 also calls
        // onBackPressed; the event still reaches the superclass either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null when the layout has no such id, so these fields can be null
        // when initViews runs.
        this.listView = (LinearListView) hasViews.findViewById(R.id.person_thumb_listview);
        this.emptyHint = (TextView) hasViews.findViewById(R.id.person_thumb_text_empty_hint);
        // Called only after both fields are assigned, so initViews sees the looked-up views.
        initViews();
    }

    @Override
    public void showPhotos() {
        // Every call posts a new runnable, so a call from the UI thread returns before the refresh
        // runs.
        this.handler_.post(new PersonThumbRefreshRunnable(this));
    }

    @Override
    public void loadPhotos() {
        // Runs the load off the calling thread through BackgroundExecutor, with zero delay.
        BackgroundExecutor.execute(new PersonThumbLoadTask(this, "", 0, ""));
    }

    private void superShowPhotos() {
        // Calls the base body directly and bypasses the threaded override above; calling
        // showPhotos() here would post another runnable instead.
        super.showPhotos();
    }

    private void superLoadPhotos() {
        super.loadPhotos();
    }
}
