/*
 * Wires SleepQualityActivity to the annotations runtime. onCreate registers it as the view-change
 * listener, and each setContentView variant then fires onViewChanged, which binds the view fields,
 * attaches the two day-navigation click listeners and only then calls init. loadSleepData is moved
 * onto the BackgroundExecutor and showSleepData onto a main-thread handler, so reading data and
 * updating views run on different threads. A nested builder creates the intent that opens this
 * class from a context or from either fragment type.
 */
package com.talsaro.riding.bracelet.dostyle;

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
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.SleepView.SleepSegment;

import java.util.Date;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepQualityActivity_
  extends SleepQualityActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
   * showSleepData.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only around super.onCreate, so that registrations made
    // during that call land in this instance's notifier; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, which leads to onViewChanged and init, so init
    // never runs before the view fields are bound.
    setContentView(R.layout.sleep_quality_layout);
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the super call, so findViewById sees the new layout.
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

  public static SleepQualityActivityBuilder builder(Context context) {
    return new SleepQualityActivityBuilder(context);
  }

  public static SleepQualityActivityBuilder builder(Fragment fragment) {
    return new SleepQualityActivityBuilder(fragment);
  }

  public static SleepQualityActivityBuilder builder(android.support.v4.app.Fragment fragment) {
    return new SleepQualityActivityBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // The back key is handled by hand only below Eclair: a first press, not a repeat, calls
    // onBackPressed, and the key still goes on to super.
    if (SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
          if ((event.getRepeatCount() == 0)) {
            this.onBackPressed();
          }
          result = super.onKeyDown(keyCode, event);
          break;
        default:
          result = super.onKeyDown(keyCode, event);
          break;
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  public void onViewChanged(HasViews hasViews) {
    loadBeforeButton = ((ImageView) hasViews.findViewById(R.id.load_before));
    noneTimeText = ((TextView) hasViews.findViewById(R.id.sleep_time_none));
    deepTimeText = ((TextView) hasViews.findViewById(R.id.sleep_time_deep));
    wakeTimeText = ((TextView) hasViews.findViewById(R.id.sleep_time_wake));
    dayInfoText = ((TextView) hasViews.findViewById(R.id.sleep_day_info));
    intensityGraph = ((SleepView) hasViews.findViewById(R.id.sleep_intensity_graph));
    sleepStateLayout = ((LinearLayout) hasViews.findViewById(R.id.sleep_state_layout));
    fineTimeText = ((TextView) hasViews.findViewById(R.id.sleep_time_fine));
    loadNextButton = ((ImageView) hasViews.findViewById(R.id.load_next));
    qualityText = ((TextView) hasViews.findViewById(R.id.sleep_quality));
    // A listener is attached only when its view is found in the layout.
    noSleepInfoText = ((TextView) hasViews.findViewById(R.id.no_sleep_info));
    {
      View view = ((View) hasViews.findViewById(R.id.load_before));
      if (view!= null) {
        view.setOnClickListener(new SleepPreviousDayClickListener(this));
      }
    }
    {
      View view = ((View) hasViews.findViewById(R.id.load_next));
      if (view!= null) {
        view.setOnClickListener(new SleepNextDayClickListener(this));
      }
    }
    // Runs after all fields and listeners are set, which is what the AfterViews annotation on init
    // requires.
    init();
  }


  public void showSleepData(final List<SleepSegment> list) {
    handler_.post(new Runnable() {


      public void run() {
        // Calls the parent body directly, skipping this override so the call is not posted a
        // second time.
        SleepQualityActivity_.super.showSleepData(list);
      }


    }
    );
  }

  @Override
  public void loadSleepData(final Date date) {
    // Uses an empty id and tag with no delay; each call queues its own task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          // Runs the parent body on the executor thread; any throwable goes to the default
          // uncaught-exception handler rather than being lost on the worker.
          SleepQualityActivity_.super.loadSleepData(date);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }


    }
    );
  }

  /**
   * Intent builder aimed at SleepQualityActivity_. The fragment constructors use the fragment's
   * activity as context and keep the fragment so that a result returns to it.
   */
  public static class SleepQualityActivityBuilder
    extends ActivityIntentBuilder<SleepQualityActivityBuilder> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public SleepQualityActivityBuilder(Context context) {
      super(context, SleepQualityActivity_.class);
    }

    public SleepQualityActivityBuilder(Fragment fragment) {
      super(fragment.getActivity(), SleepQualityActivity_.class);
      fragment_ = fragment;
    }

    public SleepQualityActivityBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SleepQualityActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts from the support fragment if one is set, otherwise from the platform fragment,
     * otherwise from the context. A context that is not an Activity gets a plain startActivity, so
     * no result comes back and requestCode is unused. Options go through on Jelly Bean and later,
     * and always through ActivityCompat.
     */
    public void startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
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

}
