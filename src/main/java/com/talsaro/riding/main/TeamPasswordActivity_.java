/*
 * Extends the team password screen with the wiring its AndroidAnnotations annotations ask for. It
 * creates the REST client, looks up every view by id, attaches the begin button listener and then
 * runs init. Methods marked for the UI thread are overridden to post work to a main-looper
 * handler. Methods marked for the background are overridden to queue tasks on BackgroundExecutor,
 * so callers on any thread may use either kind. An IntentBuilder starts the screen from a context,
 * a framework fragment or a support fragment.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.main.api.TeamRunApiImpl;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.main.domain.TeamStatus;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamPasswordActivity_
        extends TeamPasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread even when it is
     * posted from a background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the base implementations
    static void runQuitTeam(TeamPasswordActivity_ activity) {
        activity.superQuitTeam();
    }

    static void runJoinTeam(TeamPasswordActivity_ activity, int pwd) {
        activity.superJoinTeam(pwd);
    }

    static void runShowTeamInfo(TeamPasswordActivity_ activity, TeamObject team) {
        activity.superShowTeamInfo(team);
    }

    static void runShowTeamStatus(TeamPasswordActivity_ activity, TeamStatus resp) {
        activity.superShowTeamStatus(resp);
    }

    static void runShowTip(TeamPasswordActivity_ activity, String message) {
        activity.superShowTip(message);
    }

    static void runBeginRide(TeamPasswordActivity_ activity) {
        activity.superBeginRide();
    }

    static void runToast(TeamPasswordActivity_ activity, String message) {
        activity.superToast(message);
    }

    static void runPollTeamStatus(TeamPasswordActivity_ activity) {
        activity.superPollTeamStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this activity with this instance's
        // notifier. The previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs init. This
        // happens after init_, so the REST client already exists.
        setContentView(R.layout.team_password_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new TeamRunApiImpl(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies listeners afterwards, so the views are rebound
        // against whichever layout was set.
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

    public static TeamPasswordActivity_.IntentBuilder intent(Context context) {
        return new TeamPasswordActivity_.IntentBuilder(context);
    }

    public static TeamPasswordActivity_.IntentBuilder intent(Fragment fragment) {
        return new TeamPasswordActivity_.IntentBuilder(fragment);
    }

    public static TeamPasswordActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamPasswordActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs older than Eclair does a first press of back call onBackPressed here. Every
        // key then goes to the base handler, which handles delete.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event
                .getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every view field from the current layout before init runs, because init uses
        // them. The begin button listener is attached only if the layout contains that view.
        pwd4 = ((TextView) hasViews.findViewById(R.id.team_pwd_4));
        rootView = ((View) hasViews.findViewById(R.id.team_password_root));
        pwdInput = ((EditText) hasViews.findViewById(R.id.team_pwd));
        pwd3 = ((TextView) hasViews.findViewById(R.id.team_pwd_3));
        pwd1 = ((TextView) hasViews.findViewById(R.id.team_pwd_1));
        membersContainer = hasViews.findViewById(R.id.team_members_container);
        personHead = ((ImageView) hasViews.findViewById(R.id.person_head));
        membersCount = ((TextView) hasViews.findViewById(R.id.team_members_count));
        pwd2 = ((TextView) hasViews.findViewById(R.id.team_pwd_2));
        membersList = ((RecyclerView) hasViews.findViewById(R.id.team_members_list));
        personName = ((TextView) hasViews.findViewById(R.id.person_name));
        pwd6 = ((TextView) hasViews.findViewById(R.id.team_pwd_6));
        pwd5 = ((TextView) hasViews.findViewById(R.id.team_pwd_5));
        {
            View view = hasViews.findViewById(R.id.team_riding_begin);
            if (view != null) {
                view.setOnClickListener(new TeamPasswordClickListener(this));
            }
        }
        init();
    }

    /**
     * Remembers whether it was made from a support fragment, a framework fragment or a plain
     * context, so that startForResult launches through the right caller.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<TeamPasswordActivity_.IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, TeamPasswordActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TeamPasswordActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamPasswordActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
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

    @Override
    public void showTeamInfo(final TeamObject team) {
        // Returns at once, and the display happens later on the main thread. This lets joinTeam
        // and pollTeamStatus call these methods from background threads.
        handler_.post(new TeamPasswordTeamRunnable(this, team));
    }

    @Override
    public void showTeamStatus(final TeamStatus resp) {
        handler_.post(new TeamPasswordStatusRunnable(this, resp));
    }

    @Override
    public void showTip(final String message) {
        handler_.post(new TeamPasswordTextRunnable(this, message));
    }

    @Override
    public void toast(final String message) {
        handler_.post(new TeamPasswordMessageRunnable(this, message));
    }

    @Override
    public void quitTeam() {
        // Each background override returns as soon as its task is queued, and the work runs off
        // the main thread. pollTeamStatus queues a new task on every call.
        BackgroundExecutor.execute(new TeamPasswordTask(this, "", 0, ""));
    }

    @Override
    public void beginRide() {
        BackgroundExecutor.execute(new TeamPasswordRetryTask(this, "", 0, ""));
    }

    @Override
    public void joinTeam(final int pwd) {
        BackgroundExecutor.execute(new TeamPasswordIndexTask(this, "", 0, "", pwd));
    }

    @Override
    public void pollTeamStatus() {
        BackgroundExecutor.execute(new TeamPasswordLoadTask(this, "", 0, ""));
    }

    /**
     * A direct super call is needed here: calling the public method would hit the override above
     * and post or queue the work again instead of running it.
     */
    private void superQuitTeam() {
        super.quitTeam();
    }

    private void superJoinTeam(int pwd) {
        super.joinTeam(pwd);
    }

    private void superShowTeamInfo(TeamObject team) {
        super.showTeamInfo(team);
    }

    private void superShowTeamStatus(TeamStatus resp) {
        super.showTeamStatus(resp);
    }

    private void superShowTip(String message) {
        super.showTip(message);
    }

    private void superBeginRide() {
        super.beginRide();
    }

    private void superToast(String message) {
        super.toast(message);
    }

    private void superPollTeamStatus() {
        super.pollTeamStatus();
    }
}
