/*
 * Subclass that starts PersonModifyActivity's work: it creates the REST clients, binds views and
 * click listeners once the layout is set, and reroutes the base class's threaded methods.
 * finishWithResult, showSaveError, showLoadError, fillViews, onThumbsLoaded, uploadPhotos and
 * finishActivity are posted to a main-looper Handler. saveInfo, submitPhotoIds and loadUser are
 * handed to BackgroundExecutor as task objects. Because the overrides hide the base bodies, the
 * static callSuper helpers and private super methods give other classes in the package a way to
 * run them. IntentBuilder_ starts the screen from a context, a platform fragment or a support
 * fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.rest.UploadRestClient;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonModifyActivity_
    extends PersonModifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during init_ and fires them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the base implementations.
    static void callSuperFinishWithResult(PersonModifyActivity_ activity) {
        activity.superFinishWithResult();
    }

    static void callSuperShowSaveError(PersonModifyActivity_ activity) {
        activity.superShowSaveError();
    }

    static void callSuperShowLoadError(PersonModifyActivity_ activity) {
        activity.superShowLoadError();
    }

    static void callSuperFillViews(PersonModifyActivity_ activity) {
        activity.superFillViews();
    }

    static void callSuperOnThumbsLoaded(PersonModifyActivity_ activity) {
        activity.superOnThumbsLoaded();
    }

    static void callSuperUploadPhotos(PersonModifyActivity_ activity) {
        activity.superUploadPhotos();
    }

    static void callSuperFinishActivity(PersonModifyActivity_ activity) {
        activity.superFinishActivity();
    }

    static void callSuperSaveInfo(PersonModifyActivity_ activity) {
        activity.superSaveInfo();
    }

    static void callSuperSubmitPhotoIds(PersonModifyActivity_ activity) {
        activity.superSubmitPhotoIds();
    }

    static void callSuperLoadUser(PersonModifyActivity_ activity) {
        activity.superLoadUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that init_'s registration lands in this instance's
        // notifier. It is restored before setContentView, which then fires onViewChanged and,
        // through it, initViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.person_info_modify_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the layout is set, because initViews starts loadUser, which needs
        // userService.
        userService = new UserApiClient(this);
        photoService = new UploadRestClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views and listeners are rebound whichever form
        // is used.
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

    public static PersonModifyActivity_.IntentBuilder_ intent(Context context) {
        return new PersonModifyActivity_.IntentBuilder_(context);
    }

    public static PersonModifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonModifyActivity_.IntentBuilder_(supportFragment);
    }

    public static PersonModifyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonModifyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case  KeyEvent.KEYCODE_BACK:
                // Below ECLAIR the platform does not dispatch onBackPressed, so it is called here
                // on the first press only; a repeat count of 0 filters out key repeats. The key
                // still goes on to super.
                if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id, and click listeners are set only on views that exist.
        // initViews runs last, so it sees the bound fields.
        loveText = ((TextView) hasViews.findViewById(R.id.person_modify_tx_love));
        headView = ((ImageView) hasViews.findViewById(R.id.person_modify_head));
        addressText = ((TextView) hasViews.findViewById(R.id.person_modify_tx_address));
        manRadio = ((RadioButton) hasViews.findViewById(R.id.person_modify_sex_man));
        signEdit = ((EditText) hasViews.findViewById(R.id.person_modify_signt));
        nameEdit = ((EditText) hasViews.findViewById(R.id.person_modify_ed_name));
        girlRadio = ((RadioButton) hasViews.findViewById(R.id.person_modify_sex_girl));
        View view_head = hasViews.findViewById(R.id.person_modify_head);
        if (view_head!= null) {
            view_head.setOnClickListener(new PersonModifyHeadClickListener(this));
        }
        View view_love = hasViews.findViewById(R.id.person_modify_llt_love);
        if (view_love!= null) {
            view_love.setOnClickListener(new PersonModifyLoveClickListener(this));
        }
        View view_add = hasViews.findViewById(R.id.person_modify_llt_address);
        if (view_add!= null) {
            view_add.setOnClickListener(new PersonModifyAddressClickListener(this));
        }
        initViews();
    }

    @Override
    public void finishWithResult() {
        // Each of these overrides only posts and returns at once, so callers on a background
        // thread never touch views directly.
        handler_.post(new PersonModifyRefreshRunnable(this));
    }

    @Override
    public void showSaveError() {
        handler_.post(new PersonModifyErrorRunnable(this));
    }

    @Override
    public void showLoadError() {
        handler_.post(new PersonModifyLoadErrorRunnable(this));
    }

    @Override
    public void fillViews() {
        handler_.post(new PersonModifyLoadRunnable(this));
    }

    @Override
    public void onThumbsLoaded() {
        handler_.post(new PersonModifyUserRunnable(this));
    }

    @Override
    public void uploadPhotos() {
        handler_.post(new PersonModifyStatRunnable(this));
    }

    @Override
    public void finishActivity() {
        handler_.post(new PersonModifyListRunnable(this));
    }

    @Override
    public void saveInfo() {
        // The caller returns immediately, so onRightTitleClick's progress dialog is showing while
        // the save runs off the UI thread.
        BackgroundExecutor.execute(new PersonModifyReloadTask(this, "", 0, ""));
    }

    @Override
    public void submitPhotoIds() {
        BackgroundExecutor.execute(new PersonModifyBackgroundTask(this, "", 0, ""));
    }

    @Override
    public void loadUser() {
        // Called from initViews; the load runs off the UI thread while the loading indicator
        // shows.
        BackgroundExecutor.execute(new PersonModifyRefreshTask(this, "", 0, ""));
    }

    /**
     * Fluent builder that keeps the caller's fragment so the result returns to that fragment
     * rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonModifyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonModifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonModifyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, then an Activity
            // context. Any other context falls back to plain startActivity, which cannot deliver a
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options can be passed to a platform fragment only from JELLY_BEAN on;
                    // older versions drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_ .startActivityForResult(intent, requestCode);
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

    /**
     * These call the base bodies directly, skipping the overrides above, so each runs on whatever
     * thread calls it.
     */
    private void superFinishWithResult() {
        super.finishWithResult();
    }

    private void superShowSaveError() {
        super.showSaveError();
    }

    private void superShowLoadError() {
        super.showLoadError();
    }

    private void superFillViews() {
        super.fillViews();
    }

    private void superOnThumbsLoaded() {
        super.onThumbsLoaded();
    }

    private void superUploadPhotos() {
        super.uploadPhotos();
    }

    private void superFinishActivity() {
        super.finishActivity();
    }

    private void superSaveInfo() {
        super.saveInfo();
    }

    private void superSubmitPhotoIds() {
        super.submitPhotoIds();
    }

    private void superLoadUser() {
        super.loadUser();
    }

}
