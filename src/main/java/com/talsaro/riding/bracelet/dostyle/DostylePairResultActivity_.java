/*
 * Extends the pairing result screen to bind its views and click handler, run finishAfterDelay on a
 * background executor, and supply builders that launch it. onCreate makes this instance's notifier
 * current only while registering itself, then inflates the result layout. Each setContentView
 * overload sends a notification, and onViewChanged binds the fail and success layouts and the
 * reconnect button before calling refreshView. finishAfterDelay returns at once after queueing a
 * task. The superclass body is reached through the static callSuperFinishAfterDelay and the
 * private superFinishAfterDelay.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DostylePairResultActivity_
    extends DostylePairResultActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    // Lets the background task run the superclass implementation.
    static void callSuperFinishAfterDelay(DostylePairResultActivity_ activity) {
        // superFinishAfterDelay is private, so this package-visible static method is the shown way
        // for another class to reach it.
        activity.superFinishAfterDelay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only this activity registers
        // against its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.dostyle_connect_result);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and calls refreshView again.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static DostylePairResultActivity_.PairResultIntentBuilder builder(Context context) {
        return new DostylePairResultActivity_.PairResultIntentBuilder(context);
    }

    public static DostylePairResultActivity_.PairResultIntentBuilder fragmentBuilder(Fragment fragment) {
        return new DostylePairResultActivity_.PairResultIntentBuilder(fragment);
    }

    public static DostylePairResultActivity_.PairResultIntentBuilder supportFragmentBuilder(android.support.v4.app.Fragment fragment) {
        return new DostylePairResultActivity_.PairResultIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not call onBackPressed itself, so a first,
        // non-repeated back press is routed there. Super still receives the event.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        failLayout = ((LinearLayout) hasViews.findViewById(R.id.connect_llt_fail));
        successLayout = ((LinearLayout) hasViews.findViewById(R.id.connect_llt_success));
        reconnectButton = ((Button) hasViews.findViewById(R.id.connect_faild_reconnect));
        // The click listener is attached only when the button exists, but refreshView dereferences
        // all three fields, so the layout must contain them.
        if (reconnectButton!= null) {
            reconnectButton.setOnClickListener(new DostylePairResultClickListener(this));
        }
        // Acts as the @AfterViews hook, so the screen state is drawn from the intent as soon as
        // the views are bound.
        refreshView();
    }

    @Override
    public void finishAfterDelay() {
        // Hands the superclass work to BackgroundExecutor instead of running it here, so
        // refreshView on the UI thread is not blocked by the one-second sleep.
        BackgroundExecutor.execute(new DostylePairResultBackgroundTask(this,"", 0, ""));
    }

    public static class PairResultIntentBuilder
        extends ActivityIntentBuilder<DostylePairResultActivity_.PairResultIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PairResultIntentBuilder(Context context) {
            super(context, DostylePairResultActivity_.class);
        }

        public PairResultIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DostylePairResultActivity_.class);
            this.fragment = fragment;
        }

        public PairResultIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DostylePairResultActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks the support fragment, then the framework fragment, then the context, so the
            // result returns to whichever one started the activity. A context that is not an
            // Activity cannot receive a result, so the requestCode is dropped there. Launch
            // options are passed only on Jelly Bean and up, where the overloads that take them
            // exist.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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

    private void superFinishAfterDelay() {
        // Runs the superclass body on whatever thread calls it, including the connection flags,
        // the one-second sleep and closing the screens.
        super.finishAfterDelay();
    }

}
