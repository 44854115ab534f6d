/*
 * Sets up TargetActivity's screen. During the superclass onCreate, onCreate makes its own
 * OnViewChangedNotifier current so this activity registers as a listener there. It then restores
 * the previous notifier and sets the target layout. Each setContentView overload fires the
 * notifier. onViewChanged binds the seek bar, text, radio group and radio buttons, attaches the
 * save button's click listener and then calls setupViews, which needs those fields set. A nested
 * builder starts the activity from a Context, a platform Fragment or a support Fragment.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TargetActivity_
    extends TargetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in onCreate and is notified after each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current before the swap so it can be restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current, or onViewChanged would never be called
        // for this activity.
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and so setupViews; all view fields are unbound before this line.
        setContentView(R.layout.sport_target_layout);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only once the views exist, so the lookups in onViewChanged can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TargetActivityIntentBuilder intentBuilder(Context context) {
        return new TargetActivityIntentBuilder(context);
    }

    public static TargetActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new TargetActivityIntentBuilder(fragment);
    }

    public static TargetActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new TargetActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed by hand only below SDK 5 and only for the first press; the event still
        // goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. setupViews dereferences
        // targetText, seekBar and radioGroup without checking.
        radioTwo = ((RadioButton) hasViews.findViewById(R.id.radio2) );
        radioGroup = ((RadioGroup) hasViews.findViewById(R.id.radioGroup1) );
        targetText = ((TextView) hasViews.findViewById(R.id.target_text) );
        radioOne = ((RadioButton) hasViews.findViewById(R.id.radio1) );
        radioZero = ((RadioButton) hasViews.findViewById(R.id.radio0) );
        seekBar = ((SeekBar) hasViews.findViewById(R.id.seekBar1) );
        {
            // The save button is looked up locally and gets its listener only if the view exists.
            View view = hasViews.findViewById(R.id.sport_target_but);
            if (view!= null) {
                view.setOnClickListener(new TargetClickListener(this));
            }
        }
        // Runs after all fields are bound; calling it earlier would dereference null views.
        setupViews();
    }

    public static class TargetActivityIntentBuilder
        extends ActivityIntentBuilder<TargetActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public TargetActivityIntentBuilder(Context context) {
            super(context, TargetActivity_.class);
        }

        public TargetActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TargetActivity_.class);
            this.fragment = fragment;
        }

        public TargetActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TargetActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment is tried first, then a platform Fragment, then the Context, so
            // the result reaches the caller that built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options can only be passed from JELLY_BEAN on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity Context cannot receive a result, so the request code is
                    // dropped.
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

}
