/*
 * Extends NearbyActivity so that its views are bound, its UI updates run on the main thread and
 * its loading runs in the background, all wired through AndroidAnnotations helpers. During
 * onCreate a private OnViewChangedNotifier is made current, so the registration in initialize
 * lands on it; each setContentView call then fires it, and onViewChanged assigns the layout's
 * views and calls initView. showGroupedUsers and showLoadFailed are posted to a main-looper
 * Handler, and loadNearbyUsers runs on BackgroundExecutor. The nested builder creates launch
 * intents from a Context, a framework Fragment or a support Fragment.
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
import android.widget.RelativeLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.PinnedSectionListView;
import com.talsaro.riding.person.adapter.ListEntry;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearbyActivity_
  extends NearbyActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered in initialize; setContentView fires it, which is how
   * onViewChanged gets called after the layout is inflated.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  /**
   * Tied to the main looper, so runnables posted from any thread, including the background loader,
   * run on the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Entry point for callers: chain intent options on the returned builder, then start the
   * activity.
   */
  public static NearbyActivityBuilder createIntentBuilder(Context context)
  {
    return new NearbyActivityBuilder(context);
  }

  public static NearbyActivityBuilder createIntentBuilderFromFragment(Fragment fragment)
  {
    return new NearbyActivityBuilder(fragment);
  }

  public static NearbyActivityBuilder createIntentBuilderFromSupportFragment(android.support.v4.app.Fragment supportFragment)
  {
    return new NearbyActivityBuilder(supportFragment);
  }

  /**
   * Must run while viewChangedNotifier is the current notifier (see onCreate), or this activity
   * would register with some other notifier and never get onViewChanged; it also creates
   * nearbyService before the parent's onCreate runs.
   */
  private void initialize(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.nearbyService = new UserApiClient(this);
  }

  /**
   * On SDK levels below 5, a first back press (repeat count 0) calls onBackPressed here; the key
   * is still passed to super in every case.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Before API level 5 the back key has to be handled manually
    if (SdkVersionHelper.getSdkInt() < 5) {
      switch (keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
        if (event.getRepeatCount() == 0)
          onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The order matters: swap in this activity's notifier, register and build the service, run the
   * parent's onCreate, restore the previous notifier, and only then set the layout so the view
   * callbacks fire.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    initialize(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier keeps registrations made later by other components off this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.run_record_fragment);
  }

  /**
   * Looks up the four views by id in the inflated layout; a missing id leaves its field null.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.loading_failed_layout = ((RelativeLayout)hasViews.findViewById(R.id.loading_failed_layout));
    this.rootView2 = ((RelativeLayout)hasViews.findViewById(R.id.root_view));
    this.run_record_listview = ((PinnedSectionListView)hasViews.findViewById(R.id.run_record_listview));
    this.netControlLayout = ((RelativeLayout)hasViews.findViewById(R.id.group_run_net_control));
    // Called last, so initView can rely on all four view fields already being assigned.
    initView();
  }

  /**
   * All three setContentView overloads notify after super returns, so views are bound whichever
   * overload a caller uses.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * Callable from any thread: the parent's method is posted to the main thread and runs later, so
   * the caller does not wait for the list to render.
   */
  @Override
  public void showGroupedUsers(final List<ListEntry> nearbyUsers)
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NearbyActivity_.super.showGroupedUsers(nearbyUsers);
      }
    });
  }

  @Override
  public void showLoadFailed()
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NearbyActivity_.super.showLoadFailed();
      }
    });
  }

  /**
   * Runs the parent's network load on BackgroundExecutor with no delay, so pageIndex and pageSize
   * are captured as final values for the task.
   */
  @Override
  public void loadNearbyUsers(final int pageIndex, final int pageSize)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          NearbyActivity_.super.loadNearbyUsers(pageIndex, pageSize);
        }
        catch (final Throwable e)
        {
          // A failure in the background load is handed to the default uncaught-exception handler
          // for the current thread, not back to the caller.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Adds fragment-aware result launching on top of ActivityIntentBuilder; at most one of fragment
   * and supportFragment is set, depending on the constructor used.
   */
  public static class NearbyActivityBuilder extends ActivityIntentBuilder<NearbyActivityBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public NearbyActivityBuilder(Context context)
    {
      super(context, NearbyActivity_.class);
    }

    /**
     * Uses the fragment's host activity as the context and keeps the fragment so results are
     * delivered to it.
     */
    public NearbyActivityBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), NearbyActivity_.class);
      this.fragment = fragment;
    }

    public NearbyActivityBuilder(android.support.v4.app.Fragment supportFragment)
    {
      super(supportFragment.getActivity(), NearbyActivity_.class);
      this.supportFragment = supportFragment;
    }

    public void startForResult(int requestCode)
    {
      // Tries targets in order: support fragment, framework fragment, then an Activity context; a
      // context that is not an Activity falls back to a plain startActivity and gets no result.
      if (this.supportFragment != null)
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      else if (this.fragment != null)
      {
        // Launch options are only passed on SDK 16 and above; older levels use the overload
        // without options.
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else if (Build.VERSION.SDK_INT >= 16)
        this.context.startActivity(this.intent, this.lastOptions);
      else
        this.context.startActivity(this.intent);
    }
  }
}
