package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.message.domain.Friend;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFriendActivity_ extends NewFriendActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_new_friend);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        friendService = new RestMessageApi(this);
        userService = new UserApiClient(this);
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
        newFriendListView = ((ListView) hasViews.findViewById(R.id.new_friend_list_view));
        noDataHint = ((TextView) hasViews.findViewById(R.id.no_data_hint));
        newFriendListView.setOnItemClickListener(new NewFriendItemClickListener(this));
        setupViews();
    }

    @Override
    public void updateNewFriends(List<Friend> friends) {
        handler_.post(new NewFriendListUpdater(this, friends));
    }

    @Override
    public void fetchNewFriends() {
        BackgroundExecutor.execute(new NewFriendLoadTask(this, "", 0, ""));
    }

    // Let the posted runnables and background tasks reach the implementations of NewFriendActivity
    void showNewFriends(List<Friend> friends) {
        super.updateNewFriends(friends);
    }

    void loadNewFriends() {
        super.fetchNewFriends();
    }
}
