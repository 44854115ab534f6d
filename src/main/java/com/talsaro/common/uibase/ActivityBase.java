/*
 * Base activity that keeps a static list of live instances in creation order and reports lifecycle
 * events to one optional static listener. onCreate appends and onDestroy removes, so the last
 * entry is the most recently created live activity; getTopActivity returns it, and finishAll and
 * keepOnly walk the list to finish others. Content views get a shared root id so that onDestroy
 * can find the view tree, strip drawable callbacks and release LifecycleListener views; it also
 * disposes the registered Disposables.
 */
package com.talsaro.common.uibase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.ResourceIds;
import com.talsaro.common.lifecycle.Disposable;
import com.talsaro.common.lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityBase extends FragmentActivity
{
    public interface ActivityListener
    {
        void onActivityResumed(ActivityBase activity);
        void onActivityPaused(ActivityBase activity);

        void onActivityCreated(ActivityBase activity);
        void onActivityDestroyed(ActivityBase activity);
    }

    /**
     * Shared by all subclasses; holds references until onDestroy, finishAll or keepOnly removes
     * them.
     */
    private static ArrayList<ActivityBase> activities = new ArrayList<>();
    /**
     * A single slot: setListener replaces any previous listener.
     */
    private static ActivityListener listener;

    public static void setListener(ActivityListener activityListener)
    {
        listener = activityListener;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (listener != null)
            listener.onActivityResumed(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (listener != null)
            listener.onActivityPaused(this);
    }

    public static void start(Activity activity, Class<?> activityCls)
    {
        activity.startActivity(new Intent(activity, activityCls));
    }

    public static void start(Context context, Class<?> activityCls)
    {
        context.startActivity(new Intent(context, activityCls));
    }

    public static void startForResult(Activity activity, Class<?> activityCls, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, activityCls), requestCode);
    }

    @Override
    public void setContentView(View view)
    {
        if (view != null)
        {
            // onDestroy passes this shared root id to findViewById to reach the view tree.
            view.setId(ResourceIds.id.root_view);
        }
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        if (view != null)
        {
            view.setId(ResourceIds.id.root_view);
        }
        super.setContentView(view, layoutParams);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated here rather than by the superclass so the root can get the id before it is set
        // as content.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setId(ResourceIds.id.root_view);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activities.add(this);

        if (listener != null)
            listener.onActivityCreated(this);
    }

    protected int getActivityCount()
    {
        return activities.size();
    }

    private LinkedList<Disposable> disposables;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Order: notify the listener, remove from the list, dispose disposables in insertion
        // order, clean up the views, and finally call the activity's own release if it is a
        // LifecycleListener.
        if (listener != null)
            listener.onActivityDestroyed(this);

        activities.remove(this);

        if (disposables != null)
        {
            for (Disposable d : disposables)
                d.dispose();
            disposables.clear();
            // Nulling the list lets a later addDisposable start a fresh one.
            disposables = null;
        }

        unbindDrawables(findViewById(ResourceIds.id.root_view));

        if (this instanceof LifecycleListener)
            ((LifecycleListener) this).release();
    }

    public static void finishAll()
    {
        // Iterates a copy so the list can change during the loop; the list is emptied at once
        // rather than waiting for each onDestroy.
        for (Activity activity : (ArrayList<Activity>)activities.clone())
            activity.finish();
        activities.clear();
    }

    public static void keepOnly(ActivityBase activity)
    {
        for (Activity a : (ArrayList<Activity>)activities.clone())
        {
            if (activity != a)
                a.finish();
        }
        // Afterwards the list holds only the given activity, even if it was never in the list.
        activities.clear();
        activities.add(activity);
    }

    /**
     * 只留下 activityCls 的 Activity，没有时从 activity 启动一个
     */
    public static void keepOnly(Activity activity, Class<?> activityCls)
    {
        // kept becomes true for any instance of the class; every other activity except the caller
        // is finished, and the list is left for each onDestroy to update.
        boolean kept = false;
        for (Activity a : (ArrayList<Activity>)activities.clone())
        {
            if (activityCls.isInstance(a))
                kept = true;
            else if (a != activity)
                a.finish();
        }
        if (!kept)
            start(activity, activityCls);
    }

    public static ActivityBase getTopActivity()
    {
        // Returns null when no ActivityBase is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void addDisposable(Disposable disposable)
    {
        if (disposables == null)
            disposables = new LinkedList<>();
        disposables.add(disposable);
    }

    public static void unbindDrawables(View view)
    {
        if (view == null)
            return;

        if (view.getBackground() != null)
        {
            // Dropping the background's callback detaches the drawable from this view.
            view.getBackground().setCallback(null);
        }

        if (view instanceof LifecycleListener)
        {
            ((LifecycleListener) view).release();
        }

        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // A failure in one child is printed and skipped so the rest of the tree is still
                // visited.
                try {
                    if (((ViewGroup) view).getChildAt(i) != null) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
            // Containers that reject removeAllViews, such as AdapterView, throw
            // UnsupportedOperationException, which is ignored here.
            try
            {
                ((ViewGroup) view).removeAllViews();
            }
            catch (UnsupportedOperationException ignored)
            {
            }
        }
    }

    public static boolean isAppInBackground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            // Matches the entry whose process name equals the package name; returns false when no
            // entry matches.
            if (appProcess.processName.equals(context.getPackageName()))
            {
                // Only IMPORTANCE_BACKGROUND counts; any other importance level reports false.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }
}
