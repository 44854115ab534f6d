/*
 * Adds view wiring, threading and launch helpers to the QQ auth dialog activity. During onCreate
 * it swaps in its own OnViewChangedNotifier, creates the register REST client and registers itself
 * as the view listener, then restores the earlier notifier. Each later setContentView call
 * notifies it, and onViewChanged then runs init() once the layout exists. onAuthResult is moved
 * onto the main thread and handleAuthResponse onto a background pool, and each still runs the
 * superclass body. The nested builder makes the launch intent and picks how to start it.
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

import com.talsaro.riding.R;
import com.talsaro.riding.register.api.RegisterServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class QqAuthDialogActivity_
  extends QqAuthDialogActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Only listeners registered while this notifier was the installed one are called from the
   * setContentView overrides.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Replacing the shared notifier before init_ makes the registerOnViewChangedListener call land
    // on this activity's notifier. Restoring it after super.onCreate keeps later registrations out
    // of this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, and that triggers notifyViewChanged, so init() in the superclass
    // runs only after restClient is set and the view tree exists.
    setContentView(R.layout.qq_auth_layout);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    this.restClient = new RegisterServiceImpl(this);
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
  
  public static QqAuthDialogIntentBuilder intentBuilder(Context context)
  {
    return new QqAuthDialogIntentBuilder(context);
  }
  
  public static QqAuthDialogIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment)
  {
    return new QqAuthDialogIntentBuilder(fragment);
  }
  
  public static QqAuthDialogIntentBuilder intentBuilder(Fragment fragment)
  {
    return new QqAuthDialogIntentBuilder(fragment);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. Below SDK 5 the first press calls onBackPressed here and repeats
    // are skipped, while the event still goes on to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    init();
  }
  
  @Override
  public void onAuthResult(final String result)
  {
    // Posting to a main-looper handler lets callers on any thread report a result while the
    // superclass handler runs on the UI thread. The call returns before that body runs.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        QqAuthDialogActivity_.super.onAuthResult(result);
      }
    });
  }
  
  @Override
  public void handleAuthResponse(final JSONObject response)
  {
    // Queued on BackgroundExecutor with no delay, so the caller returns at once and the superclass
    // handling of the response runs off the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        QqAuthDialogActivity_.super.handleAuthResponse(response);
      }
    });
  }
  
  public static class QqAuthDialogIntentBuilder
    extends ActivityIntentBuilder<QqAuthDialogIntentBuilder>
  {
    private android.support.v4.app.Fragment supportFragment_;
    private Fragment fragment_;
    
    public QqAuthDialogIntentBuilder(Context context)
    {
      super(context, QqAuthDialogActivity_.class);
    }
    
    public QqAuthDialogIntentBuilder(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), QqAuthDialogActivity_.class);
      this.supportFragment_ = fragment;
    }
    
    public QqAuthDialogIntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), QqAuthDialogActivity_.class);
      this.fragment_ = fragment;
    }
    
    /**
     * Start path priority is support fragment, then platform fragment, then activity context, then
     * plain context. Only the first three deliver a result; with a non-activity context the
     * request code is dropped. lastOptions is passed only through the API 16+ overloads or
     * ActivityCompat.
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
