/*
 * Wires TeamCreateActivity to the platform: it creates the team service, binds the team_layout
 * views into the base fields, attaches a click listener to each clickable view, and moves work
 * between threads. onCreate makes this instance's notifier current while the service is created
 * and the base onCreate runs. It then sets the layout, which fires onViewChanged and finally
 * setupViews. Dialog and toast calls are posted to a main-looper handler, while createTeam and
 * loadTeamInfo are submitted to BackgroundExecutor. Both reach the base code through private
 * super* wrappers called from the package-level static methods. A nested builder starts this
 * activity from a context or from either kind of fragment.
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
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.main.api.TeamRunApiImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamCreateActivity_
  extends TeamCreateActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Fired by each setContentView overload so onViewChanged rebinds views whenever the content
   * changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Tied to the main looper so posted dialog and toast work runs on the UI thread whatever thread
   * posts it.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  // Entry points for the posted runnables and background tasks to reach the base implementations
  static void showName(TeamCreateActivity_ activity, String failed) {
    activity.superShowDialog(failed);
  }

  static void showText(TeamCreateActivity_ activity, String content) {
    activity.superShowToast(content);
  }

  static void createTeam(TeamCreateActivity_ activity) {
    activity.superCreateTeam();
  }

  static void loadTeamInfo(TeamCreateActivity_ activity) {
    activity.superLoadTeamInfo();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The returned notifier is restored after base setup; until then init_ registers this activity
    // with onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so teamService is set before any base setup uses it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Routed through the override below, so this triggers onViewChanged and then setupViews.
    setContentView(R.layout.team_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // This service is in place from the start, and setupViews later assigns another instance.
    teamService = new TeamRunApiImpl(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after every content change keeps the bound fields pointing at views in the current
    // layout.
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

  public static TeamCreateActivity_.TeamCreateIntentBuilder intentBuilder(Context context) {
    return new TeamCreateActivity_.TeamCreateIntentBuilder(context);
  }

  public static TeamCreateActivity_.TeamCreateIntentBuilder intentBuilder(android.app.Fragment fragment) {
    return new TeamCreateActivity_.TeamCreateIntentBuilder(fragment);
  }

  public static TeamCreateActivity_.TeamCreateIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new TeamCreateActivity_.TeamCreateIntentBuilder(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below SDK level 5 the back key is not routed to onBackPressed, so a first, non-repeated
    // press calls it here before the normal key handling.
    if (SdkVersionHelper.getSdkInt()< 5
      && keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id absent from the layout leaves its field null, which is why each listener below is
    // attached only after a null check.
    createButton = ((Button) hasViews.findViewById(R.id.team_create_button));
    headerButton = ((ImageView) hasViews.findViewById(R.id.header_button));
    personName = ((TextView) hasViews.findViewById(R.id.person_name));
    statementButton = ((ImageView) hasViews.findViewById(R.id.statement_button));
    memberButton = ((ImageView) hasViews.findViewById(R.id.member_button));
    personHead = ((ImageView) hasViews.findViewById(R.id.person_head));
    if (headerButton != null) {
      headerButton.setOnClickListener(new TeamCreateHeaderTabClickListener(this));
    }
    if (statementButton != null) {
      statementButton.setOnClickListener(new TeamCreateAgreementClickListener(this));
    }
    if (memberButton != null) {
      memberButton.setOnClickListener(new TeamCreateMemberTabClickListener(this));
    }
    {
      // The terms text view is wired for clicks but not stored in a field.
      View view = hasViews.findViewById(R.id.statement_textview);
      if (view != null) {
        view.setOnClickListener(new TeamCreateTermsClickListener(this));
      }
    }
    if (createButton != null) {
      createButton.setOnClickListener(new TeamCreateButtonClickListener(this));
    }
    // Called after every field and listener is in place, so setupViews can use them.
    setupViews();
  }

  @Override
  public void showDialog(final String failed) {
    // Posting lets createTeam call this from its background thread; the dialog is built later on
    // the main thread.
    handler.post(new TeamCreateNameRunnable(this, failed));
  }

  @Override
  public void showToast(final String content) {
    handler.post(new TeamCreateTextRunnable(this, content));
  }

  @Override
  public void createTeam() {
    // Returns at once; the base createTeam, including its finally hideLoading, runs on the
    // executor's thread.
    BackgroundExecutor.execute(new TeamCreateTask(this, "", 0, ""));
  }

  @Override
  public void loadTeamInfo() {
    // Each onResume submits a new task through this override.
    BackgroundExecutor.execute(new TeamCreateRetryTask(this, "", 0, ""));
  }

  private void superShowDialog(String failed) {
    // Calls the base version directly, bypassing the override that would post again.
    super.showDialog(failed);
  }

  private void superShowToast(String content) {
    super.showToast(content);
  }

  private void superCreateTeam() {
    super.createTeam();
  }

  private void superLoadTeamInfo() {
    super.loadTeamInfo();
  }

  public static class TeamCreateIntentBuilder
    extends ActivityIntentBuilder<TeamCreateActivity_.TeamCreateIntentBuilder>
  {

    /**
     * At most one of these is set, by the matching constructor; both are null for a context-built
     * builder.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public TeamCreateIntentBuilder(Context context) {
      super(context, TeamCreateActivity_.class);
    }

    public TeamCreateIntentBuilder(android.app.Fragment fragment) {
      // The intent is built on the fragment's host activity, while the fragment is kept to receive
      // the result.
      super(fragment.getActivity(), TeamCreateActivity_.class);
      this.fragment = fragment;
    }

    public TeamCreateIntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TeamCreateActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Chooses the launcher in order: support fragment, then platform fragment, then the context.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          // Only from Jelly Bean on does the fragment overload accept lastOptions; older devices
          // start without them.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            // ActivityCompat applies the options bundle where the SDK level supports it.
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain context cannot get a result back, so requestCode is dropped and the activity
            // is simply started.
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
