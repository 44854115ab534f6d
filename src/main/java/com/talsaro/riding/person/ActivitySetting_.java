/*
 * Subclass of ActivitySetting that adds view binding and threading through the AndroidAnnotations
 * runtime. Before super.onCreate, onCreate installs this instance's notifier and registers itself,
 * then creates the rest client. After super.onCreate it restores the previous notifier and sets
 * the static list layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged to bind the RecyclerView and call init. onUploadResult and showToast are reposted
 * to the main looper, and uploadLogs runs on BackgroundExecutor. IntentBuilder starts the screen
 * from a context, a platform fragment or a support fragment.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySetting_ extends ActivitySetting
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, and it only notifies listeners registered while it was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public ActivitySetting_()
    {
        // Bound to the main looper, so posted calls run on the UI thread whichever thread invokes
        // them.
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps the process-wide current notifier for this instance's one, so the registration in
        // init_ lands here. The previous notifier is put back afterwards so other components are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the parent's onCreate has finished before onViewChanged
        // runs init.
        setContentView(com.talsaro.riding.R.layout.activity_static_list);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the parent's onCreate can already use restClient.
        restClient = new UserApiClient(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intentFor(Context context)
    {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentFor(Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentFor(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only on SDK versions below 5: the first press of key code 4 (back) calls onBackPressed,
        // and the event still goes on to super.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // recyclerView is assigned first, because init runs right after and may use it.
        recyclerView = (RecyclerView)hasViews.findViewById(com.talsaro.riding.R.id.list);
        init();
    }

    @Override
    public void onUploadResult(final int result)
    {
        // The argument is captured as final and the parent's method runs later on the main looper.
        handler_.post(new Runnable() {

            public void run()
            {
                ActivitySetting_.super.onUploadResult(result);
            }

        }
);
    }

    @Override
    public void showToast(final String message)
    {
        handler_.post(new Runnable() {

            public void run()
            {
                ActivitySetting_.super.showToast(message);
            }

        }
);
    }

    @Override
    public void uploadLogs()
    {
        // The task has an empty id, no delay and an empty serial key, so it is queued to run on a
        // background thread at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute()
            {
                try
                {
                    ActivitySetting_.super.uploadLogs();
                }
                catch(RuntimeException e)
                {
                    // Runtime exceptions pass through unchanged; checked ones are wrapped so the
                    // task's execute can rethrow them.
                    throw e;
                }
                catch(Exception e)
                {
                    throw new RuntimeException(e);
                }
            }

        }
);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public void startForResult(int requestCode)
        {
            // The order is support fragment, then platform fragment, then an Activity context,
            // then a plain context. Only the plain-context branch ignores requestCode, since it
            // uses startActivity.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                // The options bundle is passed only on API 16 and above.
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else
            if(android.os.Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }

        public IntentBuilder(Context context)
        {
            super(context, com.talsaro.riding.person.ActivitySetting_.class);
        }

        public IntentBuilder(Fragment fragment)
        {
            // The intent is built with the fragment's activity as its context.
            super(fragment.getActivity(), com.talsaro.riding.person.ActivitySetting_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment)
        {
            super(supportFragment.getActivity(), com.talsaro.riding.person.ActivitySetting_.class);
            this.supportFragment = supportFragment;
        }
    }

}
