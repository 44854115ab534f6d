/*
 * Annotation-processed subclass of SubmitSuccessActivity that wires up its layout and click
 * handler at runtime. onCreate registers this activity with a private OnViewChangedNotifier during
 * super.onCreate. setContentView then inflates the layout and fires that notifier, which calls
 * onViewChanged to attach the finish-button listener and set the title. The nested builder creates
 * Intents for this class and starts them from a Context, a framework Fragment or a support
 * Fragment.
 */
package com.talsaro.riding.person.wallet;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.talsaro.riding.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubmitSuccessActivity_ extends SubmitSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_. Every setContentView overload notifies it, so views
     * are rebound after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubmitSuccessActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        // Swaps in this activity's notifier so the registration below lands in it, then puts the
        // previous notifier back once super.onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    private void registerViewListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        // init_ must run first; otherwise the notifier would have no listener when the layout is
        // set, and neither the click handler nor the title would be applied.
        init_(bundle);
        setContentView(R.layout.submit_success_activity);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubmitSuccessIntentBuilder intentFor(Context context)
    {
        return new SubmitSuccessIntentBuilder(context);
    }

    public static SubmitSuccessIntentBuilder intentFor(Fragment fragment)
    {
        return new SubmitSuccessIntentBuilder(fragment);
    }

    public static SubmitSuccessIntentBuilder intentFor(android.support.v4.app.Fragment fragment)
    {
        return new SubmitSuccessIntentBuilder(fragment);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Below SDK level 5, a first, non-repeated press of key code 4 (KeyEvent.KEYCODE_BACK)
        // goes to onBackPressed; the event still reaches the superclass.
        if(org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    public void onViewChanged(HasViews hasviews)
    {
        View view = hasviews.findViewById(R.id.submit_finish);
        // If the layout lacks the button, no listener is attached, but the title is still set.
        if(view != null)
            view.setOnClickListener(new SubmitSuccessClickListener(this));
        setupTitle();
    }

    public static class SubmitSuccessIntentBuilder extends ActivityIntentBuilder<SubmitSuccessIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Tries a support Fragment first, then a framework Fragment, then an Activity context. A
         * plain Context cannot receive a result, so request code i is dropped there. The inherited
         * lastOptions are passed on SDK 16 and above.
         */
        public void startForResult(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                    fragment.startActivityForResult(intent, i);
            } else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
            if(android.os.Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }

        public SubmitSuccessIntentBuilder(Context context)
        {
            super(context, SubmitSuccessActivity_.class);
        }

        public SubmitSuccessIntentBuilder(Fragment fragment1)
        {
            super(fragment1.getActivity(), SubmitSuccessActivity_.class);
            fragment = fragment1;
        }

        public SubmitSuccessIntentBuilder(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), SubmitSuccessActivity_.class);
            supportFragment = fragment1;
        }
    }

}
