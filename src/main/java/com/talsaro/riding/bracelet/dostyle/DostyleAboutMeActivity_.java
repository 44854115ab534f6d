/*
 * Subclass of DostyleAboutMeActivity that binds its views and moves two methods onto other
 * threads. During onCreate it registers itself with its own OnViewChangedNotifier. Setting the
 * layout then fires that notifier, and the callback looks up the four device TextViews and runs
 * init(). showDeviceInfo is posted to the main thread through a Handler, and
 * refreshDeviceInfoDelayed runs on BackgroundExecutor; both end in the superclass method. The
 * nested builder creates intents for this class and starts it from a Context, a platform Fragment
 * or a support Fragment.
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
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DostyleAboutMeActivity_
  extends DostyleAboutMeActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier; onViewChanged only fires for listeners registered in this one.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so anything posted here runs on the UI thread, whatever thread calls
   * showDeviceInfo.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in this activity's notifier makes the registration inside init_ land on
    // viewChangedNotifier_. The previous notifier is put back right after super.onCreate, so it is
    // not left replaced.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the notifier setup is what triggers onViewChanged; without this
    // call the view fields stay null and init() never runs.
    setContentView(R.layout.dostyle_me_layout);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each overload notifies, so any later setContentView call binds the fields again and runs
    // init() again.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(Context context)
  {
    return new DostyleAboutMeIntentBuilder(context);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(Fragment fragment)
  {
    return new DostyleAboutMeIntentBuilder(fragment);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment)
  {
    return new DostyleAboutMeIntentBuilder(supportFragment);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    int i = SdkVersionHelper.getSdkInt();
    switch (keyCode)
    {
    default: 
      break;
    // Key code 4 is KeyEvent.KEYCODE_BACK. Only on SDK levels below 5 is the first press (repeat
    // count 0) turned into onBackPressed, and the event still goes to the superclass in every
    // case.
    case 4: 
      if (i < 5) {
        if (event.getRepeatCount() == 0) {
          onBackPressed();
        }
      }
      break;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.deviceIdView = ((TextView)hasViews.findViewById(R.id.about_me_device_id));
    this.deviceNameView = ((TextView)hasViews.findViewById(R.id.about_me_device_name));
    this.deviceProduceView = ((TextView)hasViews.findViewById(R.id.about_me_device_produce));
    this.deviceVersionView = ((TextView)hasViews.findViewById(R.id.about_me_device_version));
    init();
  }
  
  @Override
  public void showDeviceInfo()
  {
    // The superclass body runs later on the UI thread, so a caller on a background thread returns
    // at once.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        DostyleAboutMeActivity_.super.showDeviceInfo();
      }
    });
  }
  
  @Override
  public void refreshDeviceInfoDelayed()
  {
    // The superclass work runs on a BackgroundExecutor thread; any Throwable it throws is caught
    // inside the task and never reaches the caller.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DostyleAboutMeActivity_.super.refreshDeviceInfoDelayed();
          return;
        }
        catch (Throwable e) {}
      }
    });
  }
  
  public static class DostyleAboutMeIntentBuilder
    extends ActivityIntentBuilder<DostyleAboutMeIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public DostyleAboutMeIntentBuilder(Context context)
    {
      super(context, DostyleAboutMeActivity_.class);
    }
    
    public DostyleAboutMeIntentBuilder(Fragment fragment)
    {
      // The Context comes from the fragment's host activity, so the fragment must already be
      // attached.
      super(fragment.getActivity(), DostyleAboutMeActivity_.class);
      this.fragment_ = fragment;
    }
    
    public DostyleAboutMeIntentBuilder(android.support.v4.app.Fragment fragmentSupport)
    {
      super(fragmentSupport.getActivity(), DostyleAboutMeActivity_.class);
      this.fragmentSupport_ = fragmentSupport;
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Launch preference is support Fragment, then platform Fragment, then an Activity context,
      // then a plain Context. Only the first three deliver a result; the plain-Context branches
      // ignore requestCode.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        // The overloads taking an options Bundle exist only from API 16, so older devices drop
        // lastOptions.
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
