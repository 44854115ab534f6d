/*
 * Subclass of RunningActivity that supplies the running screen's annotation-driven wiring. It
 * creates the team and run API clients, binds the screen's views and click handlers once the
 * layout is set, and moves the marked methods onto the right thread. onCreate sets the layout,
 * setContentView notifies onViewChanged, and onViewChanged binds every view before calling
 * initViews. Map and member drawing is posted to a main-looper handler, while team polling, point
 * reporting and notifications are queued on BackgroundExecutor. The package-private super* methods
 * call the superclass bodies so the posted and queued objects can do the real work.
 */
package com.talsaro.riding.run.outer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.DashBoard;
import com.talsaro.riding.common.widget.GpsSigntView;
import com.talsaro.riding.common.widget.ToggleButton;
import com.talsaro.riding.main.api.TeamRunApiImpl;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunningActivity_ extends RunningActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; setContentView fires it so that onViewChanged runs only
     * once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so every runnable posted to it runs on the UI thread, whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ and super.onCreate so that the listener registered in
        // init_ lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so initViews runs only after every field is
        // bound.
        setContentView(R.layout.running_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The API clients and requestNoTitle run before super.onCreate and before any content view
        // is set.
        teamRunApi = new TeamRunApiImpl(this);
        runApi = new RunApiClient(this);
        requestNoTitle();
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

    public static RunningActivityIntentBuilder intentFor(Context context) {
        // Entry points that return an intent builder for a Context, a framework Fragment or a
        // support Fragment.
        return new RunningActivityIntentBuilder(context);
    }

    public static RunningActivityIntentBuilder intentFor(android.app.Fragment fragment) {
        return new RunningActivityIntentBuilder(fragment);
    }

    public static RunningActivityIntentBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new RunningActivityIntentBuilder(supportFragment);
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
        // Each field is looked up by id and stays null if the layout has no such view; the click
        // listeners below are attached only to views that were found.
        mapLayout = ((RelativeLayout) hasViews.findViewById(R.id.sport_map_layout));
        membersList = ((RecyclerView) hasViews.findViewById(R.id.members_list));
        cheatTipsText = ((TextView) hasViews.findViewById(R.id.tv_cheat_record_tips));
        bigSpeedText = ((TextView) hasViews.findViewById(R.id.ride_big_speed));
        makeButton = ((Button) hasViews.findViewById(R.id.make_button));
        cheatCloseButton = ((ImageView) hasViews.findViewById(R.id.bn_close_cheat_record_flag));
        countDownText = ((TextView) hasViews.findViewById(R.id.count_down_tx_number));
        gpsHintLayout = ((LinearLayout) hasViews.findViewById(R.id.gps_hint_llt));
        tipsText = ((TextView) hasViews.findViewById(R.id.tips_txt));
        dashBoard = ((DashBoard) hasViews.findViewById(R.id.ride_dash_board));
        jewelText = ((TextView) hasViews.findViewById(R.id.sport_jewel_tx));
        jewelToggle = ((ToggleButton) hasViews.findViewById(R.id.sport_jewel_toggle));
        cheatFlagView = (hasViews.findViewById(R.id.vg_cheat_record_flag));
        bigTimeText = ((TextView) hasViews.findViewById(R.id.ride_big_time));
        buttonLayout = ((LinearLayout) hasViews.findViewById(R.id.running_but_layout));
        membersLayout = ((FrameLayout) hasViews.findViewById(R.id.members_layout));
        gpsSignView = ((GpsSigntView) hasViews.findViewById(R.id.running_gps_sign_view));
        smallTimeText = ((TextView) hasViews.findViewById(R.id.ride_small_time));
        dashBoardLayout = ((RelativeLayout) hasViews.findViewById(R.id.dash_board_layout));
        bigDistanceText = ((TextView) hasViews.findViewById(R.id.ride_big_distance));
        voiceText = ((TextView) hasViews.findViewById(R.id.sport_voice_tx));
        bigCalText = ((TextView) hasViews.findViewById(R.id.ride_big_cal));
        voiceToggle = ((ToggleButton) hasViews.findViewById(R.id.sport_voice_toggle));
        smallDistanceText = ((TextView) hasViews.findViewById(R.id.ride_small_distance));
        dashBoardSmallLayout = ((LinearLayout) hasViews.findViewById(R.id.dash_board_small_layout));
        // makeButton reuses the field bound above, while the other three buttons are looked up
        // only to attach listeners and are not kept.
        if (makeButton != null) {
            makeButton.setOnClickListener(new ToggleLayoutClickListener(this));
        }
        View view_ = hasViews.findViewById(R.id.count_down_but_run_now);
        if (view_ != null) {
            view_.setOnClickListener(new HideCountDownClickListener(this));
        }
        view_ = hasViews.findViewById(R.id.location_button);
        if (view_ != null) {
            view_.setOnClickListener(new ZoomInClickListener(this));
        }
        view_ = hasViews.findViewById(R.id.count_down_but_run_cancl);
        if (view_ != null) {
            view_.setOnClickListener(new DiscardClickListener(this));
        }
        // initViews runs last so it sees every bound field and every attached listener.
        initViews();
    }

    @Override
    public void drawMemberPoint(final TGPSPoint pt) {
        // Drawing and member refreshes are posted to the main-looper handler, so callers on any
        // thread get the superclass work done on the main thread.
        handler_.post(new DrawMemberPointRunnable(this, pt));
    }

    @Override
    public void setTeamMarker(final Bitmap bitmap) {
        handler_.post(new SetTeamMarkerRunnable(this, bitmap));
    }

    @Override
    public void drawJewelsOnMap() {
        handler_.post(new DrawJewelsRunnable(this));
    }

    @Override
    public void refreshMembers() {
        handler_.post(new RefreshMembersRunnable(this));
    }

    @Override
    public void drawMemberTrack(final List<TGPSPoint> points, final boolean isDead) {
        handler_.post(new DrawMemberTrackRunnable(this, points, isDead));
    }

    @Override
    public void notifyTeamFinish() {
        // Team network calls are queued on BackgroundExecutor so that they run off the calling
        // thread.
        BackgroundExecutor.execute(new NotifyTeamFinishTask(this, "", 0, ""));
    }

    @Override
    public void pollTeamTrace() {
        BackgroundExecutor.execute(new PollTeamTraceTask(this, "", 0, ""));
    }

    @Override
    public void pollTeamMembers() {
        BackgroundExecutor.execute(new PollTeamMembersTask(this, "", 0, ""));
    }

    @Override
    public void reportTeamPoint(final GpsPoint pt, final int isLocationStart) {
        // The point and isLocationStart are handed to the task together with the call.
        BackgroundExecutor.execute(new ReportTeamPointTask(this, "", 0, "", pt, isLocationStart));
    }

    @Override
    public void notifyJewelChange() {
        BackgroundExecutor.execute(new NotifyJewelChangeTask(this, "", 0, ""));
    }

    // Lets the runnables and tasks reach the superclass implementation
    void superDrawMemberPoint(TGPSPoint pt) {
        super.drawMemberPoint(pt);
    }

    void superSetTeamMarker(Bitmap bitmap) {
        super.setTeamMarker(bitmap);
    }

    void superDrawJewelsOnMap() {
        super.drawJewelsOnMap();
    }

    void superRefreshMembers() {
        super.refreshMembers();
    }

    void superDrawMemberTrack(List<TGPSPoint> points, boolean isDead) {
        super.drawMemberTrack(points, isDead);
    }

    void superNotifyTeamFinish() {
        super.notifyTeamFinish();
    }

    void superPollTeamTrace() {
        super.pollTeamTrace();
    }

    void superPollTeamMembers() {
        super.pollTeamMembers();
    }

    void superReportTeamPoint(GpsPoint pt, int isLocationStart) {
        super.reportTeamPoint(pt, isLocationStart);
    }

    void superNotifyJewelChange() {
        super.notifyJewelChange();
    }

    /**
     * Builds the launch intent for this activity; which of the three constructors was used decides
     * how startForResult launches it.
     */
    public static class RunningActivityIntentBuilder
            extends ActivityIntentBuilder<RunningActivityIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public RunningActivityIntentBuilder(Context context) {
            super(context, RunningActivity_.class);
        }

        public RunningActivityIntentBuilder(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // the result goes back to it.
            super(fragment.getActivity(), RunningActivity_.class);
            this.fragment = fragment;
        }

        public RunningActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RunningActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                // A support fragment takes priority and receives the result itself; this overload
                // passes no options.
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
                        // ActivityCompat chooses the options-aware call where the platform
                        // supports it.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A plain Context has no way to receive a result, so the request code
                            // is dropped here.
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
