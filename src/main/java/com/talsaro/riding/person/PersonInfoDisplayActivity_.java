/*
 * Sets up the person-info screen. On creation it assigns the service fields, inflates the layout,
 * looks up each view, attaches click listeners and then calls initViews. The display methods of
 * PersonInfoDisplayActivity are overridden to post a runnable to a main-thread handler, and the
 * loading methods are overridden to hand a task to BackgroundExecutor, so callers on any thread
 * return at once. The static callSuper helpers each forward to a private method that calls the
 * super implementation, so other classes in the package can reach the base behaviour without
 * re-entering these overrides. A nested builder creates the launch intent and starts the screen
 * from a Context, a framework Fragment or a support Fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.main.api.CircleApiImpl;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.DynamicRestApiImpl;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.person.domain.SportStatResult;
import com.talsaro.riding.run.outer.rest.RunApiClient;
import com.talsaro.riding.run.outer.rest.SportStatApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonInfoDisplayActivity_
    extends PersonInfoDisplayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it is made the current notifier only while onCreate runs init_, and
     * each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread even when the poster is a
     * background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the base implementations.
    static void callSuperShowFollowedState(PersonInfoDisplayActivity_ activity) {
        activity.superShowFollowedState();
    }

    static void callSuperShowFollowResult(PersonInfoDisplayActivity_ activity) {
        activity.superShowFollowResult();
    }

    static void callSuperShowRelativeNum(PersonInfoDisplayActivity_ activity) {
        activity.superShowRelativeNum();
    }

    /**
     * The stat result is passed through unchanged, null included.
     */
    static void callSuperShowSportStat(PersonInfoDisplayActivity_ activity, SportStatResult statResult) {
        activity.superShowSportStat(statResult);
    }

    static void callSuperUpdateFriendsVisibility(PersonInfoDisplayActivity_ activity, List<Integer> friendUserIds) {
        activity.superUpdateFriendsVisibility(friendUserIds);
    }

    static void callSuperShowUserInfo(PersonInfoDisplayActivity_ activity, UserObject userObject) {
        activity.superShowUserInfo(userObject);
    }

    static void callSuperAddFollowInBackground(PersonInfoDisplayActivity_ activity, int userId) {
        activity.superAddFollowInBackground(userId);
    }

    static void callSuperLoadSportStatInBackground(PersonInfoDisplayActivity_ activity) {
        activity.superLoadSportStatInBackground();
    }

    static void callSuperLoadUserInfoInBackground(PersonInfoDisplayActivity_ activity) {
        activity.superLoadUserInfoInBackground();
    }

    static void callSuperCheckFollowStatus(PersonInfoDisplayActivity_ activity) {
        activity.superCheckFollowStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier the static current one means the registration in init_
        // lands on it; the returned previous notifier is put back afterwards so it is not left
        // pointing at this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service fields are already assigned when the
        // base onCreate and, later, initViews run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_ has registered the listener: inflating the layout fires the
        // notifier, which calls onViewChanged to bind the views.
        setContentView(R.layout.person_info_display_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each creation builds new service instances, each given this activity as its Context.
        mainService = new CircleApiImpl(this);
        personExtraService = new DynamicRestApiImpl(this);
        messageService = new RestMessageApi(this);
        sportStatService = new SportStatApiClient(this);
        personService = new UserApiClient(this);
        runRecordService = new RunApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new views exist when onViewChanged looks them up; a
        // second setContentView call rebinds every field, attaches fresh listeners and runs
        // initViews again.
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
     * Each overload returns a builder; the Fragment versions take their Context from the
     * fragment's activity.
     */
    public static PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder intent(Context context) {
        return new PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder(context);
    }

    public static PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder intent(Fragment fragment) {
        return new PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder(fragment);
    }

    public static PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform does not route the back key to onBackPressed, so it is
        // done here on the first press only (repeat count 0), and super.onKeyDown still runs
        // afterwards.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, so any of these fields can be
        // null; the click-listener code below checks before attaching.
        bicycleTitleView = ((TextView) hasViews.findViewById(R.id.person_best_walk_count));
        weightView = ((TextView) hasViews.findViewById(R.id.person_bicycle_count));
        followButton = ((TextView) hasViews.findViewById(R.id.person_info_tx_hint));
        cardLayout = ((LinearLayout) hasViews.findViewById(R.id.person_info_send_msg));
        nickView = ((TextView) hasViews.findViewById(R.id.person_name));
        fansNumView = ((TextView) hasViews.findViewById(R.id.fans_num_show));
        locationView = ((TextView) hasViews.findViewById(R.id.person_age));
        setHeadImgView = ((TextView) hasViews.findViewById(R.id.set_head_img));
        ageView = ((TextView) hasViews.findViewById(R.id.person_run_count));
        bicycleLayout = ((View) hasViews.findViewById(R.id.person_bicycle_rl));
        levelView = ((TextView) hasViews.findViewById(R.id.person_sex));
        personInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.person_info_layout));
        signatureView = ((TextView) hasViews.findViewById(R.id.person_best_bicycle_count));
        backgroundImageView = ((ImageView) hasViews.findViewById(R.id.person_head));
        dividerLayout = ((LinearLayout) hasViews.findViewById(R.id.person_info_add));
        myInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.myinfo_layout));
        heightView = ((TextView) hasViews.findViewById(R.id.person_walk_count));
        otherPersonLayout = ((RelativeLayout) hasViews.findViewById(R.id.person_info_other_person));
        nickNameView = ((TextView) hasViews.findViewById(R.id.user_nick_name));
        cityView = ((TextView) hasViews.findViewById(R.id.person_best_run_count));
        attentionNumView = ((TextView) hasViews.findViewById(R.id.attention_num_show));
        sexView = ((TextView) hasViews.findViewById(R.id.user_sex));
        dividerView = ((View) hasViews.findViewById(R.id.divilint));
        birthdayView = ((TextView) hasViews.findViewById(R.id.txt_dynamic_num));
        // Views needed only for their click listener are kept in locals rather than fields.
        View view_self_dynamic = hasViews.findViewById(R.id.person_dynamic);
        if (view_self_dynamic != null) {
            view_self_dynamic.setOnClickListener(new PersonInfoDynamicClickListener(this));
        }
        // Reuses the field just bound above instead of a second lookup.
        if (backgroundImageView!= null) {
            backgroundImageView.setOnClickListener(new PersonHeadClickListener(this));
        }
        View accountManagerLayout = hasViews.findViewById(R.id.account_manager_layout);
        if (accountManagerLayout!= null) {
            accountManagerLayout.setOnClickListener(new AccountManagerClickListener(this));
        }
        View sexLayout = hasViews.findViewById(R.id.sex_layout);
        if (sexLayout!= null) {
            sexLayout.setOnClickListener(new SexLayoutClickListener(this));
        }
        if (bicycleLayout!= null) {
            bicycleLayout.setOnClickListener(new BicycleLayoutClickListener(this));
        }
        View nickLayout = hasViews.findViewById(R.id.nick_name_layout);
        if (nickLayout!= null) {
            nickLayout.setOnClickListener(new NickNameClickListener(this));
        }
        if (dividerLayout!= null) {
            dividerLayout.setOnClickListener(new PersonInfoAddClickListener(this));
        }
        if (setHeadImgView!= null) {
            setHeadImgView.setOnClickListener(new SetHeadImgClickListener(this));
        }
        if (cardLayout!= null) {
            cardLayout.setOnClickListener(new SendMessageClickListener(this));
        }
        View attentionLayout = hasViews.findViewById(R.id.person_fans);
        if (attentionLayout!= null) {
            attentionLayout.setOnClickListener(new PersonInfoFollowedListClickListener(this));
        }
        View scans = hasViews.findViewById(R.id.person_attention);
        if (scans!= null) {
            scans.setOnClickListener(new PersonInfoDisplayClickListener(this));
        }
        // Runs last so that every field and listener is in place before initViews uses them.
        initViews();
    }

    @Override
    public void showFollowedState() {
        // post returns immediately; the base method runs later on the main thread, and runnables
        // posted from one thread run in the order they were posted.
        handler_.post(new PersonInfoDisplayRefreshRunnable(this));
    }

    @Override
    public void showFollowResult() {
        handler_.post(new PersonInfoDisplayFollowRunnable(this));
    }

    @Override
    public void showRelativeNum() {
        handler_.post(new PersonInfoDisplayReloadRunnable(this));
    }

    @Override
    public void showSportStat(final SportStatResult statResult) {
        // The stat result is held by the runnable until it runs on the main thread.
        handler_.post(new PersonInfoDisplayStatRunnable(this, statResult));
    }

    @Override
    public void updateFriendsVisibility(final List<Integer> visibility) {
        handler_.post(new PersonInfoDisplayListRunnable(this, visibility));
    }

    @Override
    public void showUserInfo(final UserObject userObj) {
        handler_.post(new PersonInfoDisplayUserRunnable(this, userObj));
    }

    @Override
    public void addFollowInBackground(final int index) {
        // The task runs on a background thread and this call returns at once; the index is passed
        // last to the task's constructor.
        BackgroundExecutor.execute(new PersonInfoDisplayIndexedTask(this, "", 0, "", index));
    }

    @Override
    public void loadSportStatInBackground() {
        BackgroundExecutor.execute(new PersonInfoDisplayBackgroundTask(this, "", 0, ""));
    }

    @Override
    public void loadUserInfoInBackground() {
        BackgroundExecutor.execute(new PersonInfoDisplayRefreshTask(this, "", 0, ""));
    }

    @Override
    public void checkFollowStatus() {
        // Like the other loading overrides, this queues the work and returns before any result
        // exists.
        BackgroundExecutor.execute(new PersonInfoDisplayFetchTask(this, "", 0, ""));
    }

    /**
     * Collects the intent for this screen and remembers a Fragment, if one was used to create it,
     * so that a result is delivered to that fragment.
     */
    public static class PersonInfoDisplayActivityBuilder
        extends ActivityIntentBuilder<PersonInfoDisplayActivity_.PersonInfoDisplayActivityBuilder>
    {

        /**
         * At most one of these two is set, depending on the constructor; the Context constructor
         * leaves both null.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PersonInfoDisplayActivityBuilder(Context context) {
            super(context, PersonInfoDisplayActivity_.class);
        }

        public PersonInfoDisplayActivityBuilder(Fragment fragment) {
            // The fragment must already be attached to an activity, since getActivity() supplies
            // the Context for the intent.
            super(fragment.getActivity(), PersonInfoDisplayActivity_.class);
            this.fragment = fragment;
        }

        public PersonInfoDisplayActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonInfoDisplayActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then Context, so the result
            // goes to the object that built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options Bundle overload exists only from Jelly Bean; older versions
                    // start the activity without the options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat deals with platform versions itself, so no version check
                        // is needed here.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is done.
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
     * Calling super directly skips the override in this class, which would otherwise post another
     * runnable instead of doing the work.
     */
    private void superShowFollowedState() {
        super.showFollowedState();
    }

    private void superShowFollowResult() {
        super.showFollowResult();
    }

    private void superShowRelativeNum() {
        super.showRelativeNum();
    }

    private void superShowSportStat(SportStatResult statResult) {
        super.showSportStat(statResult);
    }

    private void superUpdateFriendsVisibility(List<Integer> friendUserIds) {
        super.updateFriendsVisibility(friendUserIds);
    }

    private void superShowUserInfo(UserObject userObject) {
        super.showUserInfo(userObject);
    }

    /**
     * Runs the base follow logic on the calling thread; the userId is passed through unchanged.
     */
    private void superAddFollowInBackground(int userId) {
        super.addFollowInBackground(userId);
    }

    /**
     * Runs the base loading work on the calling thread without queueing it on BackgroundExecutor
     * again.
     */
    private void superLoadSportStatInBackground() {
        super.loadSportStatInBackground();
    }

    private void superLoadUserInfoInBackground() {
        super.loadUserInfoInBackground();
    }

    private void superCheckFollowStatus() {
        super.checkFollowStatus();
    }

}
