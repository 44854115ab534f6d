/*
 * Subclass of DostyleConnectActivity that binds its views and moves annotated methods onto the
 * right threads. onCreate registers it with its own notifier, and setting the layout fires
 * onViewChanged, which fills the four view fields and calls setupViews. hideProgress,
 * showProgress, refreshDeviceList and startScan are posted to a main-thread Handler, while
 * disconnectDevice and bindDevice run on BackgroundExecutor; each then calls the superclass body.
 * The nested builder starts this class from a Context or either kind of Fragment.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.domain.BlueObjce;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class DostyleConnectActivity_
  extends DostyleConnectActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Own notifier, so only this activity's listener receives its view changes.
   */
  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Installing notifier_ around init_ and super.onCreate routes the listener registration into
    // this instance; the previous notifier is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier_);
    init_(savedInstanceState);
    // super.onCreate builds the scan callback, so it exists before the layout triggers setupViews.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged, which makes setupViews the first code after
    // creation to use the views.
    setContentView(R.layout.dostyle_layout);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every overload notifies, so a later setContentView binds the fields again and reruns
    // setupViews.
    this.notifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.notifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier_.notifyViewChanged(this);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(Context context)
  {
    return new DostyleConnectIntentBuilder(context);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(Fragment fragment)
  {
    return new DostyleConnectIntentBuilder(fragment);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment)
  {
    return new DostyleConnectIntentBuilder(supportFragment);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    int i = SdkVersionHelper.getSdkInt();
    switch (keyCode)
    {
    default: 
      break;
    // Key code 4 is KeyEvent.KEYCODE_BACK. Below SDK 5 the first press calls onBackPressed, and
    // the event still goes to the superclass afterward.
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
    // The four fields are assigned before setupViews reads them.
    this.statusText = ((TextView)hasViews.findViewById(R.id.connect_text));
    this.headLine = hasViews.findViewById(R.id.connect_listview_head_line);
    this.footLine = hasViews.findViewById(R.id.connect_listview_foot_line);
    this.deviceListView = ((ListView)hasViews.findViewById(R.id.connect_listview));
    setupViews();
  }
  
  @Override
  public void hideProgress()
  {
    // Posting lets callers on background threads, such as bindDevice, drive the dialog; the call
    // returns before the dialog changes.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        DostyleConnectActivity_.super.hideProgress();
      }
    });
  }
  
  @Override
  public void showProgress()
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        DostyleConnectActivity_.super.showProgress();
      }
    });
  }
  
  @Override
  public void refreshDeviceList()
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        DostyleConnectActivity_.super.refreshDeviceList();
      }
    });
  }
  
  @Override
  public void startScan()
  {
    // Because this is posted, the scanning flag is read and written only on the UI thread, so the
    // calls from disconnectDevice and onResume run one after the other.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        DostyleConnectActivity_.super.startScan();
      }
    });
  }
  
  @Override
  public void disconnectDevice()
  {
    // The superclass body runs on BackgroundExecutor. A Throwable from it is caught here and
    // dropped, so on failure the later broadcast or startScan may not happen.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DostyleConnectActivity_.super.disconnectDevice();
          return;
        }
        catch (Throwable e) {}
      }
    });
  }
  
  @Override
  public void bindDevice(final BlueObjce device, final boolean isJDBand)
  {
    // The parameters are final so the anonymous task can capture them; they are passed through
    // unchanged.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DostyleConnectActivity_.super.bindDevice(device, isJDBand);
          return;
        }
        catch (Throwable e) {}
      }
    });
  }
  
  public static class DostyleConnectIntentBuilder
    extends ActivityIntentBuilder<DostyleConnectIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public DostyleConnectIntentBuilder(Context context)
    {
      super(context, DostyleConnectActivity_.class);
    }
    
    public DostyleConnectIntentBuilder(Fragment fragment)
    {
      // The Context comes from the fragment's host activity.
      super(fragment.getActivity(), DostyleConnectActivity_.class);
      this.fragment_ = fragment;
    }
    
    public DostyleConnectIntentBuilder(android.support.v4.app.Fragment fragmentSupport)
    {
      super(fragmentSupport.getActivity(), DostyleConnectActivity_.class);
      this.fragmentSupport_ = fragmentSupport;
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Order of choice is support Fragment, platform Fragment, Activity context, then plain
      // Context; only the first three can deliver a result.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        // API 16 added the options overloads, so lastOptions is dropped below it.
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
