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
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.dostyle_me_layout);
  }
  
  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(Context paramContext)
  {
    return new DostyleAboutMeIntentBuilder(paramContext);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(Fragment paramFragment)
  {
    return new DostyleAboutMeIntentBuilder(paramFragment);
  }
  
  public static DostyleAboutMeIntentBuilder intentBuilder(android.support.v4.app.Fragment paramFragment)
  {
    return new DostyleAboutMeIntentBuilder(paramFragment);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    int i = SdkVersionHelper.getSdkInt();
    switch (paramInt)
    {
    default: 
      break;
    case 4: 
      if (i < 5) {
        if (paramKeyEvent.getRepeatCount() == 0) {
          onBackPressed();
        }
      }
      break;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.deviceIdView = ((TextView)paramHasViews.findViewById(R.id.about_me_device_id));
    this.deviceNameView = ((TextView)paramHasViews.findViewById(R.id.about_me_device_name));
    this.deviceProduceView = ((TextView)paramHasViews.findViewById(R.id.about_me_device_produce));
    this.deviceVersionView = ((TextView)paramHasViews.findViewById(R.id.about_me_device_version));
    init();
  }
  
  @Override
  public void showDeviceInfo()
  {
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
        catch (Throwable localThrowable) {}
      }
    });
  }
  
  public static class DostyleAboutMeIntentBuilder
    extends ActivityIntentBuilder<DostyleAboutMeIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public DostyleAboutMeIntentBuilder(Context paramContext)
    {
      super(paramContext, DostyleAboutMeActivity_.class);
    }
    
    public DostyleAboutMeIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), DostyleAboutMeActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    public DostyleAboutMeIntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), DostyleAboutMeActivity_.class);
      this.fragmentSupport_ = paramFragment;
    }
    
    @Override
    public void startForResult(int paramInt)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, paramInt);
      } else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16) {
          this.fragment_.startActivityForResult(this.intent, paramInt, this.lastOptions);
        } else {
          this.fragment_.startActivityForResult(this.intent, paramInt);
        }
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      } else if (Build.VERSION.SDK_INT >= 16) {
        this.context.startActivity(this.intent, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
