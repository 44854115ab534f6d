package com.talsaro.riding.bracelet.dostyle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_ extends ShareActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.share_pop_layout);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        ShareStepsClickListener listener = new ShareStepsClickListener(this);
        int[] buttons = {R.id.popshare_wechat_timeline, R.id.popshare_wechat, R.id.popshare_qq,
                R.id.popshare_qq_zone, R.id.popshare_sina_weibo};
        for (int id : buttons) {
            View view = hasViews.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
        initViews();
    }
}
