/*
 * Subclass of HuaweiCheckActivity that performs the view binding its annotations ask for and
 * offers an Intent builder for launching it. onCreate installs its own OnViewChangedNotifier while
 * the superclass onCreate runs, then sets the huawei_check layout. Every setContentView overload
 * notifies that notifier, which calls onViewChanged to bind hintText, attach the button listener
 * and run setupHint. The nested builder starts the screen from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HuaweiCheckActivity_
    extends HuaweiCheckActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during super.onCreate go to this activity's notifier, and the
        // previous global notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate; through the setContentView override it triggers
        // onViewChanged and so the binding.
        setContentView(R.layout.huawei_check);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later layout change rebinds the views and runs setupHint again.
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

    public static HuaweiCheckActivity_.HuaweiCheckIntentBuilder intent(Context context) {
        return new HuaweiCheckActivity_.HuaweiCheckIntentBuilder(context);
    }

    public static HuaweiCheckActivity_.HuaweiCheckIntentBuilder intent(android.app.Fragment fragment) {
        return new HuaweiCheckActivity_.HuaweiCheckIntentBuilder(fragment);
    }

    public static HuaweiCheckActivity_.HuaweiCheckIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new HuaweiCheckActivity_.HuaweiCheckIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the back key is mapped to onBackPressed by hand, so the RESULT_OK
        // override still runs; the event is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hintText takes whatever findViewById returns; only the button is null-checked before the
        // listener is attached.
        hintText = ((TextView) hasViews.findViewById(R.id.huawei_tx_hint));
        View view_huawei_bt_open = hasViews.findViewById(R.id.huawei_bt_open);
        if (view_huawei_bt_open != null) {
            // OpenSettingsClickListener gets this activity to handle clicks on huawei_bt_open.
            view_huawei_bt_open.setOnClickListener(new OpenSettingsClickListener(this));
        }
        setupHint();
    }

    public static class HuaweiCheckIntentBuilder
        extends ActivityIntentBuilder<HuaweiCheckActivity_.HuaweiCheckIntentBuilder> {

        /**
         * At most one of these is set, depending on the constructor used; startForResult checks
         * them to decide what launches the Intent.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public HuaweiCheckIntentBuilder(Context context) {
            super(context, HuaweiCheckActivity_.class);
        }

        public HuaweiCheckIntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the Context for the Intent.
            super(fragment.getActivity(), HuaweiCheckActivity_.class);
            this.fragment = fragment;
        }

        public HuaweiCheckIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), HuaweiCheckActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: support fragment first, then platform fragment (passing launch
            // options from Jelly Bean on), then an Activity context via ActivityCompat. A plain
            // Context just starts the activity, so requestCode has no effect there.
            if (supportFragment != null) {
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
