/*
 * Extends the tab screen activity with the wiring it needs at runtime: it creates the API service
 * objects, binds layout views into the base class fields, and moves a set of base methods onto
 * other threads. onCreate makes this instance's view-change notifier current while the services
 * are created and the base onCreate runs, then sets the tab_main layout, which fires onViewChanged
 * to bind views and call initViews. UI-facing overrides post to a main-looper handler and
 * data-loading overrides hand tasks to BackgroundExecutor. Both paths end in the private super*
 * wrappers, reached through the package-level static methods. A nested builder creates intents
 * that start this activity from a context or from either fragment type.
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
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.main.api.DynamicApiImpl;
import com.talsaro.riding.main.api.NotifyApiImpl;
import com.talsaro.riding.main.domain.NotifyResult;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.register.api.RegisterServiceImpl;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabSlimActivity_
  extends TabSlimActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Collects the listeners registered while it is the current notifier; every setContentView
   * overload fires it, so onViewChanged rebinds views whenever the content is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  

  /**
   * Bound to the main looper, so runnables posted from any thread run on the UI thread; it posts
   * even when the caller is already on that thread, so the base call always runs later rather than
   * inline.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  // Entry points for the posted runnables and background tasks to reach the base implementations
  static void setUnreadCount(TabSlimActivity_ activity, int count) {
    activity.superSetUnreadCount(count);
  }

  static void showChallengeDialog(TabSlimActivity_ activity, NotifyResult result) {
    activity.superShowChallengeDialog(result);
  }

  static void showToast(TabSlimActivity_ activity, String msg) {
    activity.superShowToast(msg);
  }

  static void onLocationTimeout(TabSlimActivity_ activity) {
    activity.superOnLocationTimeout();
  }

  static void uploadLocation(TabSlimActivity_ activity) {
    activity.superUploadLocation();
  }

  static void updateRemindStatus(TabSlimActivity_ activity, int range, int count) {
    activity.superUpdateRemindStatus(range, count);
  }

  static void initBackgroundData(TabSlimActivity_ activity) {
    activity.superInitBackgroundData();
  }

  static void loadFeedCount(TabSlimActivity_ activity) {
    activity.superLoadFeedCount();
  }

  static void loadNotifications(TabSlimActivity_ activity) {
    activity.superLoadNotifications();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current so it can be restored once base setup
    // is done; while ours is current, init_ registers this activity with it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the service fields are already set if the base onCreate uses
    // them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so setting the layout here triggers onViewChanged, which
    // binds the views and then runs initViews.
    setContentView(R.layout.tab_main);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers on the current notifier, which onCreate has just made onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each service field gets its own instance; mainService and notifyService each receive a
    // separate NotifyApiImpl.
    registerService = new RegisterServiceImpl(this);
    mainService = new NotifyApiImpl(this);
    userService = new UserApiClient(this);
    notifyService = new NotifyApiImpl(this);
    messageService = new RestMessageApi(this);
    feedService = new DynamicApiImpl(this);
    runService = new RunApiClient(this);
    // Called during init, before any content view is set.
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

  public static TabSlimActivity_.TabSlimIntentBuilder intentBuilder(Context context) {
    return new TabSlimActivity_.TabSlimIntentBuilder(context);
  }

  public static TabSlimActivity_.TabSlimIntentBuilder intentBuilder(android.app.Fragment fragment) {
    return new TabSlimActivity_.TabSlimIntentBuilder(fragment);
  }

  public static TabSlimActivity_.TabSlimIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new TabSlimActivity_.TabSlimIntentBuilder(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below SDK level 5 the platform does not route the back key to onBackPressed, so a first,
    // non-repeated back press calls it here; the event still goes on to super.onKeyDown
    // afterwards.
    if (SdkVersionHelper.getSdkInt()< 5
      && keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts assume these ids have these widget types in the current layout; an id the layout
    // lacks leaves its field null.
    contentContainer = ((FrameLayout) hasViews.findViewById(R.id.content));
    hintLayout = ((RelativeLayout) hasViews.findViewById(R.id.tab_main_rlt_hint));
    unreadCountView = ((TextView) hasViews.findViewById(R.id.uread_msg_number));
    unreadMsgLayout = ((RelativeLayout) hasViews.findViewById(R.id.msg_notify));
    settingButton = ((Button) hasViews.findViewById(R.id.tab_main_bu_setting));
    tabGroup = ((RadioGroup) hasViews.findViewById(R.id.tab_main_rg));
    hintText = ((TextView) hasViews.findViewById(R.id.tab_main_tx_hint));
    // contentFrame and contentContainer end up referring to the same FrameLayout.
    contentFrame = contentContainer;
    {
      // The close view is not kept in a field; it only gets a click listener, and only if the
      // layout contains it.
      View view = hasViews.findViewById(R.id.tab_main_ib_close);
      if (view != null) {
        view.setOnClickListener(new TabSlimActivityClickListener(this));
      }
    }
    // Runs last so initViews sees every field bound above.
    initViews();
  }

  @Override
  public void setUnreadCount(final int count) {
    // Safe to call from any thread in the sense that the base logic always runs later on the main
    // thread through the posted runnable, with count captured at call time.
    handler.post(new TabSlimActivityUnreadCountRunnable(this, count));
  }

  @Override
  public void showChallengeDialog(final NotifyResult result) {
    handler.post(new TabSlimActivityChallengeDialogRunnable(this, result));
  }

  @Override
  public void showToast(final String msg) {
    handler.post(new TabSlimActivityMessageRunnable(this, msg));
  }

  @Override
  public void onLocationTimeout() {
    handler.post(new TabSlimActivityLocationTimeoutRunnable(this));
  }

  @Override
  public void uploadLocation() {
    // Hands the work to BackgroundExecutor, so the base method runs off the calling thread and
    // this call returns at once.
    BackgroundExecutor.execute(new TabSlimActivityRetryTask(this, "", 2000, ""));
  }

  @Override
  public void updateRemindStatus(final int range, final int count) {
    // range and count are captured in the task, so the base method later receives the values given
    // here.
    BackgroundExecutor.execute(new TabSlimActivityRemindStatusTask(this, "", 0, "", range, count));
  }

  @Override
  public void initBackgroundData() {
    BackgroundExecutor.execute(new TabSlimActivityLoadTask(this, "", 5000, ""));
  }

  @Override
  public void loadFeedCount() {
    BackgroundExecutor.execute(new TabSlimActivitySyncTask(this, "", 0, ""));
  }

  @Override
  public void loadNotifications() {
    BackgroundExecutor.execute(new TabSlimActivityTask(this, "", 4000, ""));
  }

  /**
   * Calls the base version directly, bypassing the override above that would post again.
   */
  private void superSetUnreadCount(int count) {
    super.setUnreadCount(count);
  }

  private void superShowChallengeDialog(NotifyResult result) {
    super.showChallengeDialog(result);
  }

  private void superShowToast(String msg) {
    super.showToast(msg);
  }

  private void superOnLocationTimeout() {
    super.onLocationTimeout();
  }

  private void superUploadLocation() {
    super.uploadLocation();
  }

  private void superUpdateRemindStatus(int range, int count) {
    super.updateRemindStatus(range, count);
  }

  private void superInitBackgroundData() {
    super.initBackgroundData();
  }

  private void superLoadFeedCount() {
    super.loadFeedCount();
  }

  private void superLoadNotifications() {
    super.loadNotifications();
  }

  public static class TabSlimIntentBuilder
    extends ActivityIntentBuilder<TabSlimActivity_.TabSlimIntentBuilder>
  {

    /**
     * At most one of the two fragment fields is set, by the matching constructor; both stay null
     * when the builder is made from a context.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public TabSlimIntentBuilder(Context context) {
      super(context, TabSlimActivity_.class);
    }

    public TabSlimIntentBuilder(android.app.Fragment fragment) {
      // The intent's context is the fragment's host activity, while the fragment itself is kept so
      // that a result can be delivered to it.
      super(fragment.getActivity(), TabSlimActivity_.class);
      this.fragment = fragment;
    }

    public TabSlimIntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TabSlimActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Picks the launcher by how the builder was made: support fragment first, then platform
      // fragment, then the context.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          // The options-taking overload exists from Jelly Bean on, so older devices drop
          // lastOptions.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            // ActivityCompat handles the options bundle across SDK levels.
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-activity context cannot receive a result, so this falls back to a plain start
            // and requestCode goes unused.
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
