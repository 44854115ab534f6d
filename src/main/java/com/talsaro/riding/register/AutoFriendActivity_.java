package com.talsaro.riding.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoFriendActivity_
    extends AutoFriendActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.auto_friend_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static AutoFriendActivity_.AutoFriendIntentBuilder intentBuilder(Context context) {
        return new AutoFriendActivity_.AutoFriendIntentBuilder(context);
    }

    public static AutoFriendActivity_.AutoFriendIntentBuilder intentBuilder(Fragment fragment) {
        return new AutoFriendActivity_.AutoFriendIntentBuilder(fragment);
    }

    public static AutoFriendActivity_.AutoFriendIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new AutoFriendActivity_.AutoFriendIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        allowCheck = ((CheckBox) hasViews.findViewById(R.id.auto_friend_cb_allow));
        autoCheck = ((CheckBox) hasViews.findViewById(R.id.auto_friend_cb_auto));
        View view_ = hasViews.findViewById(R.id.auto_friend_btn);
        if (view_!= null) {
            view_.setOnClickListener(new AutoFriendClickListener(this));
        }
        initView();
    }

    public static class AutoFriendIntentBuilder
        extends ActivityIntentBuilder<AutoFriendIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public AutoFriendIntentBuilder(Context context) {
            super(context, AutoFriendActivity_.class);
        }

        public AutoFriendIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AutoFriendActivity_.class);
            this.fragment = fragment;
        }

        public AutoFriendIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AutoFriendActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
