/*
 * Adds view binding, threading and launch helpers to the run calendar screen. onCreate swaps in
 * this activity's OnViewChangedNotifier while registering itself, restores the earlier one, then
 * sets the run_calendar layout. That call, and any later setContentView call, triggers
 * onViewChanged, which binds fourteen widgets to superclass fields and then calls initViews.
 * showViewInfo is moved to the main thread and loadDayCells to a background pool, and each still
 * runs the superclass body. The nested builder makes intents for this activity and picks how to
 * launch them.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunCalendar_
  extends RunCalendar
  implements HasViews, OnViewChangedListener
{
  /**
   * Only listeners registered while this notifier was installed are told when the content view
   * changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Registration in init_ happens while this activity's notifier is installed, so it is the one
    // notifyViewChanged reaches. The old notifier is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so the superclass onCreate runs before any view
    // field is bound.
    setContentView(R.layout.run_calendar);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static RunCalendarIntentBuilder intentBuilder(Context context)
  {
    return new RunCalendarIntentBuilder(context);
  }
  
  public static RunCalendarIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment)
  {
    return new RunCalendarIntentBuilder(fragment);
  }
  
  public static RunCalendarIntentBuilder intentBuilder(Fragment fragment)
  {
    return new RunCalendarIntentBuilder(fragment);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. On SDK below 5 the first press calls onBackPressed here and
    // repeats are skipped, while the event still reaches super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each field is looked up in the current content view. An id missing from the layout leaves
    // its field null.
    this.dayGridView = ((GridView)hasViews.findViewById(R.id.run_calendar_day_record));
    this.mondayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_monday));
    this.thursdayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_thursday));
    this.monthPaceView = ((TextView)hasViews.findViewById(R.id.month_run_pace));
    this.monthDistanceView = ((TextView)hasViews.findViewById(R.id.run_calendar_month_distance_val));
    this.saturdayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_saturday));
    this.sundayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_sunday));
    this.tuesdayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_tuesday));
    this.fridayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_friday));
    this.monthDistanceTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_month_distance_comp_title));
    this.wednesdayTitleView = ((TextView)hasViews.findViewById(R.id.run_calendar_week_title_wednesday));
    this.runListView = ((ListView)hasViews.findViewById(R.id.run_calendar_run_record_list));
    this.monthCompareView = ((TextView)hasViews.findViewById(R.id.run_calendar_month_compare_val));
    this.monthRunDayView = ((TextView)hasViews.findViewById(R.id.month_run_day));
    // Called only after every field above is assigned, so initViews can use them.
    initViews();
  }
  
  @Override
  public void showViewInfo()
  {
    // Posted to a main-looper handler so any thread, a background task included, can call it. It
    // returns before the superclass body runs.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        RunCalendar_.super.showViewInfo();
      }
    });
  }
  
  @Override
  public void loadDayCells()
  {
    // Queued on BackgroundExecutor with no delay, so the caller returns at once and the superclass
    // body runs off the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        RunCalendar_.super.loadDayCells();
      }
    });
  }
  
  public static class RunCalendarIntentBuilder
    extends ActivityIntentBuilder<RunCalendarIntentBuilder>
  {
    private android.support.v4.app.Fragment supportFragment_;
    private Fragment fragment_;
    
    public RunCalendarIntentBuilder(Context context)
    {
      super(context, RunCalendar_.class);
    }
    
    public RunCalendarIntentBuilder(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), RunCalendar_.class);
      this.supportFragment_ = fragment;
    }
    
    public RunCalendarIntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), RunCalendar_.class);
      this.fragment_ = fragment;
    }
    
    /**
     * Picks, in order, a support fragment, a platform fragment, an activity context, then a plain
     * context. Only the first three deliver a result; with a non-activity context the request code
     * is ignored. Launch options go only through the API 16+ overloads or ActivityCompat.
     */
    @Override
    public void startForResult(int requestCode)
    {
      if (this.supportFragment_ != null) {
        this.supportFragment_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16) {
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else {
          this.fragment_.startActivityForResult(this.intent, requestCode);
        }
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if (Build.VERSION.SDK_INT >= 16) {
        this.context.startActivity(this.intent, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
