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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputUserInfoActivity_
    extends InputUserInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.input_user_info_activity);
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

    public static InputUserInfoActivity_.InputUserInfoIntentBuilder intentBuilder(Context context) {
        return new InputUserInfoActivity_.InputUserInfoIntentBuilder(context);
    }

    public static InputUserInfoActivity_.InputUserInfoIntentBuilder intentBuilder(Fragment fragment) {
        return new InputUserInfoActivity_.InputUserInfoIntentBuilder(fragment);
    }

    public static InputUserInfoActivity_.InputUserInfoIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new InputUserInfoActivity_.InputUserInfoIntentBuilder(supportFragment);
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
        headView = ((ImageView) hasViews.findViewById(R.id.input_user_info_iv_head));
        nameEdit = ((EditText) hasViews.findViewById(R.id.user_info_edit_name));
        sexGroup = ((RadioGroup) hasViews.findViewById(R.id.input_user_info_radio_sex));
        if (headView!= null) {
            headView.setOnClickListener(new InputUserInfoHeadClickListener(this));
        }
        View view_ = hasViews.findViewById(R.id.input_user_info_next);
        if (view_!= null) {
            view_.setOnClickListener(new InputUserInfoNextClickListener(this));
        }
        initPage();
    }

    public static class InputUserInfoIntentBuilder
        extends ActivityIntentBuilder<InputUserInfoIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public InputUserInfoIntentBuilder(Context context) {
            super(context, InputUserInfoActivity_.class);
        }

        public InputUserInfoIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), InputUserInfoActivity_.class);
            this.fragment = fragment;
        }

        public InputUserInfoIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InputUserInfoActivity_.class);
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
