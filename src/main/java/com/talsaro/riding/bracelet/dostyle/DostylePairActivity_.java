/*
 * Extends the pairing screen so that its view fields and click handlers are filled in once a
 * layout is set, and supplies builders that start it. During onCreate, the activity's own notifier
 * is made current just long enough for the activity to register itself. Then setContentView
 * inflates the pairing layout, and each setContentView overload fires the notifier. The notifier
 * calls onViewChanged, which looks up the views, attaches the begin, next and cancel listeners and
 * checks Bluetooth. The builder picks a launch method based on whether it was given a support
 * fragment, a framework fragment or a context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DostylePairActivity_
    extends DostylePairActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds this instance's listeners. Only listeners registered while it is the current notifier
     * reach it, which is why onCreate installs it before registering.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in as the current one and keeps the old one, so the registration
        // below lands here. Restoring the old one after super.onCreate stops later registrations
        // from attaching to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, yet the notification still reaches this
        // activity because the field already holds the listener.
        setContentView(R.layout.jd_dostyle_pair);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after every content change, so replacing the layout rebinds all
        // fields and listeners.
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

    public static DostylePairActivity_.PairIntentBuilder builder(Context context) {
        return new DostylePairActivity_.PairIntentBuilder(context);
    }

    public static DostylePairActivity_.PairIntentBuilder fragmentBuilder(Fragment fragment) {
        return new DostylePairActivity_.PairIntentBuilder(fragment);
    }

    public static DostylePairActivity_.PairIntentBuilder supportFragmentBuilder(android.support.v4.app.Fragment fragment) {
        return new DostylePairActivity_.PairIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not call onBackPressed itself, so a first,
        // non-repeated back press is routed there. Super still receives the event either way.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, so these fields may be null.
        // Only the clickable views below are null-checked.
        animationLayout = ((LinearLayout) hasViews.findViewById(R.id.pair_llt_show_animation));
        beginLayout = ((LinearLayout) hasViews.findViewById(R.id.pair_llt_begin));
        circleWhite2 = ((ImageView) hasViews.findViewById(R.id.pair_circle_white2));
        fingerImage = ((ImageView) hasViews.findViewById(R.id.pair_finger_image));
        circleWhite = ((ImageView) hasViews.findViewById(R.id.pair_circle_white));
        braceletImage = ((ImageView) hasViews.findViewById(R.id.jd_dostyle_bracelet));
        View view = hasViews.findViewById(R.id.jd_dostyle_but_begin);
        if (view != null) {
            view.setOnClickListener(new DostylePairAnimationClickListener(this));
        }
        View view2 = hasViews.findViewById(R.id.jd_dostyle_but_next);
        if (view2 != null) {
            view2.setOnClickListener(new DostylePairClickListener(this));
        }
        View view3 = hasViews.findViewById(R.id.jd_dostyle_cancl);
        if (view3 != null) {
            view3.setOnClickListener(new DostylePairCancelClickListener(this));
        }
        // Runs last, once every field and listener is in place.
        checkBluetoothEnabled();
    }

    public static class PairIntentBuilder
        extends ActivityIntentBuilder<DostylePairActivity_.PairIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PairIntentBuilder(Context context) {
            super(context, DostylePairActivity_.class);
        }

        public PairIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DostylePairActivity_.class);
            this.fragment = fragment;
        }

        public PairIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DostylePairActivity_.class);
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

}
