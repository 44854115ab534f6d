/*
 * Extends PersonLevelActivity so that its views are bound when the layout is set. During onCreate
 * this instance's notifier is the current one, so the listener registers with it. setContentView
 * then triggers onViewChanged, which fills the four view fields and calls showLevelInfo. The
 * nested builder makes the Intent to start this activity from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.talsaro.riding.person;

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
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonLevelActivity_
    extends PersonLevelActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listener; each setContentView override below calls notifyViewChanged
     * on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so init_ registers the listener with it, and puts
        // the old notifier back after the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout after the notifier is restored; the override then runs onViewChanged, so
        // the views are bound before showLevelInfo uses them.
        setContentView(R.layout.person_level_introduce);
    }

    private void init_(Bundle savedInstanceState) {
        // The only setup this activity needs is the listener registration; there are no service
        // fields to create.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All overloads notify after the base call, so a replaced content view is bound again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PersonLevelActivity_.PersonLevelActivityBuilder intent(Context context) {
        return new PersonLevelActivity_.PersonLevelActivityBuilder(context);
    }

    public static PersonLevelActivity_.PersonLevelActivityBuilder intent(Fragment fragment) {
        return new PersonLevelActivity_.PersonLevelActivityBuilder(fragment);
    }

    public static PersonLevelActivity_.PersonLevelActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonLevelActivity_.PersonLevelActivityBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key does not reach onBackPressed by itself, so a first,
        // non-repeated press calls it here. The event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, and these fields are cast
        // without a null check.
        runningDaysHint = ((TextView) hasViews.findViewById(R.id.person_running_days_hint));
        levelName = ((TextView) hasViews.findViewById(R.id.person_level_name));
        levelBadge = ((ImageView) hasViews.findViewById(R.id.imageView_person_level_show));
        levelHead = ((ImageView) hasViews.findViewById(R.id.person_level_head));
        // showLevelInfo runs only after all four fields are set, and again each time the content
        // view changes.
        showLevelInfo();
    }

    /**
     * Uses the intent, context and lastOptions kept by ActivityIntentBuilder. The fragment fields
     * say which launcher startForResult uses.
     */
    public static class PersonLevelActivityBuilder
        extends ActivityIntentBuilder<PersonLevelActivity_.PersonLevelActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PersonLevelActivityBuilder(Context context) {
            super(context, PersonLevelActivity_.class);
        }

        public PersonLevelActivityBuilder(Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null while the fragment is
            // detached.
            super(fragment.getActivity(), PersonLevelActivity_.class);
            this.fragment = fragment;
        }

        public PersonLevelActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonLevelActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Order of choice: a support fragment, then a platform fragment, then an Activity context
         * through ActivityCompat, then a plain start.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload with options needs JELLY_BEAN (API 16); on older devices
                    // lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is not used and a plain start is made.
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
