/*
 * Wires TeamShareActivity for AndroidAnnotations. onCreate registers this class with a view-change
 * notifier and creates the REST client before the base onCreate. The later setContentView fires
 * onViewChanged, which binds the views, attaches the share click listener and only then calls
 * initViews. UI-thread methods are overridden to post runnables to a main-looper handler, and
 * loadTeamInfo is handed to BackgroundExecutor. Those tasks reach the base implementations through
 * the static helpers and private super* bridges, so the base method runs rather than the
 * overriding one.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.main.api.TeamRunApiImpl;
import com.talsaro.riding.main.domain.TeamInfo;
import com.talsaro.riding.main.domain.UserDistance;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamShareActivity_
    extends TeamShareActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the base implementations
    static void showText(TeamShareActivity_ activity, String msg) {
        activity.superShowToast(msg);
    }

    static void showDistances(TeamShareActivity_ activity, UserDistance[] members, int leaderId) {
        activity.superPlaceMembers(members, leaderId);
    }

    static void showTeamInfo(TeamShareActivity_ activity, TeamInfo team) {
        activity.superShowTeamInfo(team);
    }

    static void loadDistances(TeamShareActivity_ activity, int id, int week) {
        activity.superLoadTeamInfo(id, week);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration inside init_ lands on this
        // activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after the notifier setup, since setting the content triggers onViewChanged
        // and, through it, initViews.
        setContentView(R.layout.activity_team_share);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new TeamRunApiImpl(this);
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

    public static TeamShareActivity_.TeamShareIntentBuilder builder(Context context) {
        return new TeamShareActivity_.TeamShareIntentBuilder(context);
    }

    public static TeamShareActivity_.TeamShareIntentBuilder intent(Fragment fragment) {
        return new TeamShareActivity_.TeamShareIntentBuilder(fragment);
    }

    public static TeamShareActivity_.TeamShareIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamShareActivity_.TeamShareIntentBuilder(supportFragment);
    }

    /**
     * Only on SDK versions below 5 is the first, non-repeated back press turned into
     * onBackPressed; the key is passed to super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shareButton = ((Button) hasViews.findViewById(R.id.share_btn));
        totalDistance = ((TextView) hasViews.findViewById(R.id.share_total_distance));
        screenshotView = hasViews.findViewById(R.id.share_screenshot);
        myDistance = ((TextView) hasViews.findViewById(R.id.share_my_distance));
        shareHint = ((TextView) hasViews.findViewById(R.id.share_hint));
        personHead = ((ImageView) hasViews.findViewById(R.id.person_head));
        ringRoot = ((RelativeLayout) hasViews.findViewById(R.id.ring_root));
        {
            View view = hasViews.findViewById(R.id.share_btn);
            if (view!= null) {
                view.setOnClickListener(new TeamShareClickListener(this));
            }
        }
        // Called last, so initViews sees every bound field and the REST client created in init_.
        initViews();
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new TeamShareTextRunnable(this, msg));
    }

    @Override
    public void placeMembers(final UserDistance[] members, final int leaderId) {
        handler_.post(new TeamShareDistancesRunnable(this, members, leaderId));
    }

    @Override
    public void showTeamInfo(final TeamInfo team) {
        handler_.post(new TeamShareInfoRunnable(this, team));
    }

    @Override
    public void loadTeamInfo(final int id, final int week) {
        // The base loadTeamInfo runs on the executor's thread, not the caller's.
        BackgroundExecutor.execute(new TeamShareIndexTask(this, "", 0, "", id, week));
    }

    /**
     * Each bridge calls the base implementation directly, which avoids re-entering the posting
     * override and looping.
     */
    private void superShowToast(String msg) {
        super.showToast(msg);
    }

    private void superPlaceMembers(UserDistance[] members, int leaderId) {
        super.placeMembers(members, leaderId);
    }

    private void superShowTeamInfo(TeamInfo team) {
        super.showTeamInfo(team);
    }

    private void superLoadTeamInfo(int id, int week) {
        super.loadTeamInfo(id, week);
    }

    /**
     * Builds an intent that targets this class and starts it from a context or from either
     * fragment type.
     */
    public static class TeamShareIntentBuilder
        extends ActivityIntentBuilder<TeamShareActivity_.TeamShareIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public TeamShareIntentBuilder(Context context) {
            super(context, TeamShareActivity_.class);
        }

        public TeamShareIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TeamShareActivity_.class);
            fragment_ = fragment;
        }

        public TeamShareIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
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

}
