/*
 * Supplies view binding and launch helpers for LanguageSetting. onCreate routes view-change
 * notifications to this instance's notifier, then sets the layout. Each setContentView override
 * fires that notifier, which calls onViewChanged to look up the checkboxes, attach click listeners
 * and refresh the checked state. IntentBuilder starts the activity from a context, a framework
 * fragment or a support fragment.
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
import android.widget.CheckBox;

import com.talsaro.riding.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LanguageSetting_ extends LanguageSetting implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; the setContentView overrides fire it, so onViewChanged runs after
     * every content change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier while super.onCreate runs makes listeners registered during
        // that call attach to it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registers this activity as listener before the layout is set, otherwise
        // notifyViewChanged in setContentView would not reach onViewChanged.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers view binding and the first refreshCheckedState.
        setContentView(R.layout.dostyle_setting_language);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LanguageSetting_.IntentBuilder intent(Context context) {
        return new LanguageSetting_.IntentBuilder(context);
    }

    public static LanguageSetting_.IntentBuilder intent(Fragment fragment) {
        return new LanguageSetting_.IntentBuilder(fragment);
    }

    public static LanguageSetting_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new LanguageSetting_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 is key code 4, the back key, mapped to onBackPressed, and only
        // for its first, non-repeated event; the event still goes on to super afterwards.
        if(SdkVersionHelper.getSdkInt() < 5) {
            switch(keyCode) {
                case 4:
                    if(event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The checkboxes are assigned even if not found, yet refreshCheckedState calls setChecked
        // on them, so the layout has to contain both.
        this.englishCheckBox = ((CheckBox)hasViews.findViewById(R.id.setting_language_english_checkbox));
        this.chinaCheckBox = ((CheckBox)hasViews.findViewById(R.id.setting_language_china_checkbox));
        View view_setting_language_english = hasViews.findViewById(R.id.setting_language_english);
        // Click targets missing from the layout are skipped.
        if(view_setting_language_english != null) {
            view_setting_language_english.setOnClickListener(new LanguageEnglishClickListener(this));
        }

        View view_setting_language_china = hasViews.findViewById(R.id.setting_language_china);
        if(view_setting_language_china != null) {
            view_setting_language_china.setOnClickListener(new LanguageChineseClickListener(this));
        }

        this.refreshCheckedState();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<LanguageSetting_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LanguageSetting_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LanguageSetting_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LanguageSetting_.class);
            this.supportFragment = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, framework fragment, Activity
         * context, plain context. Options are passed only on API 16 and later; a context that is
         * not an Activity cannot receive a result, so it just starts the intent.
         */
        @Override
        public void startForResult(int requestCode) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.fragment != null) {
                if(Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else if(Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

        }
    }
}
