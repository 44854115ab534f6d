/*
 * Subclass of OtherRunRecordActivity that supplies what its annotations ask for: it creates the
 * REST client, binds the two views once the layout is set, and reroutes the UI-thread and
 * background methods. onCreate sets the layout, setContentView notifies onViewChanged, and
 * onViewChanged binds the views and calls initRecordPage. The overridden showNetworkError and
 * showRecords post to a main-looper handler, and the two loaders are queued on BackgroundExecutor.
 * The package-private bridge methods at the end call the superclass bodies so that the posted and
 * queued objects can reach them.
 */
package com.talsaro.riding.run.outer;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherRunRecordActivity_ extends OtherRunRecordActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; setContentView fires it so that onViewChanged runs only
     * once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the listener
        // registered in init_ attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which runs initRecordPage, so loading
        // starts during onCreate.
        setContentView(R.layout.other_run_record_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client exists before any view is bound, so loadRemoteRecords has it when
        // initRecordPage starts loading.
        runRecordApi = new RunApiClient(this);
    }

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
     * Entry points that return an intent builder for a Context, a framework Fragment or a support
     * Fragment.
     */
    public static OtherRunRecordActivityIntentBuilder intentFor(Context context) {
        return new OtherRunRecordActivityIntentBuilder(context);
    }

    public static OtherRunRecordActivityIntentBuilder intentFor(android.app.Fragment fragment) {
        return new OtherRunRecordActivityIntentBuilder(fragment);
    }

    public static OtherRunRecordActivityIntentBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new OtherRunRecordActivityIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform had no onBackPressed callback of its own, so the first
        // back press (repeat count 0) is routed to it here; the event still goes on to
        // super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id and stay null if the layout lacks them; initRecordPage then
        // starts loading.
        runRecordLayout = ((LinearLayout) hasViews.findViewById(R.id.run_recored));
        allRankTitle = ((TextView) hasViews.findViewById(R.id.all_rank_title));
        initRecordPage();
    }

    @Override
    public void showNetworkError() {
        // Posting to the main-looper handler moves the superclass's UI work onto the main thread,
        // whichever thread makes the call.
        handler_.post(new RecordRefreshRunnable(this));
    }

    @Override
    public void showRecords(final List<RunObject>[] monthLists) {
        handler_.post(new RecordListRunnable(this, monthLists));
    }

    @Override
    public void loadRemoteRecords() {
        // Queued on BackgroundExecutor so that the network request runs off the calling thread.
        BackgroundExecutor.execute(new RecordLoadTask(this, "", 0, ""));
    }

    @Override
    public void loadLocalRecords() {
        // Likewise queued, so that the local database read runs off the calling thread.
        BackgroundExecutor.execute(new RecordDeleteTask(this, "", 0, ""));
    }

    public static class OtherRunRecordActivityIntentBuilder
            extends ActivityIntentBuilder<OtherRunRecordActivityIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public OtherRunRecordActivityIntentBuilder(Context context) {
            super(context, OtherRunRecordActivity_.class);
        }

        public OtherRunRecordActivityIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), OtherRunRecordActivity_.class);
            this.fragment = fragment;
        }

        public OtherRunRecordActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherRunRecordActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

    // Lets the runnables and tasks reach the superclass implementation
    void refreshRecordViews() {
        super.showNetworkError();
    }

    void showRecordLists(List<RunObject>[] monthLists) {
        super.showRecords(monthLists);
    }

    void fetchRecords() {
        super.loadRemoteRecords();
    }

    void deleteRecords() {
        super.loadLocalRecords();
    }

}
