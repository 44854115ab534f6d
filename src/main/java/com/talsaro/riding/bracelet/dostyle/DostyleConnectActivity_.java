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
  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.dostyle_layout);
  }
  
  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.notifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier_.notifyViewChanged(this);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(Context paramContext)
  {
    return new DostyleConnectIntentBuilder(paramContext);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(Fragment paramFragment)
  {
    return new DostyleConnectIntentBuilder(paramFragment);
  }
  
  public static DostyleConnectIntentBuilder intentBuilder(android.support.v4.app.Fragment paramFragment)
  {
    return new DostyleConnectIntentBuilder(paramFragment);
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
    this.statusText = ((TextView)paramHasViews.findViewById(R.id.connect_text));
    this.headLine = paramHasViews.findViewById(R.id.connect_listview_head_line);
    this.footLine = paramHasViews.findViewById(R.id.connect_listview_foot_line);
    this.deviceListView = ((ListView)paramHasViews.findViewById(R.id.connect_listview));
    setupViews();
  }
  
  @Override
  public void hideProgress()
  {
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
        catch (Throwable localThrowable) {}
      }
    });
  }
  
  @Override
  public void bindDevice(final BlueObjce paramBlueObjce, final boolean paramBoolean)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DostyleConnectActivity_.super.bindDevice(paramBlueObjce, paramBoolean);
          return;
        }
        catch (Throwable localThrowable) {}
      }
    });
  }
  
  public static class DostyleConnectIntentBuilder
    extends ActivityIntentBuilder<DostyleConnectIntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public DostyleConnectIntentBuilder(Context paramContext)
    {
      super(paramContext, DostyleConnectActivity_.class);
    }
    
    public DostyleConnectIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), DostyleConnectActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    public DostyleConnectIntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), DostyleConnectActivity_.class);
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
