package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchUserActivity_ extends SearchUserActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_search);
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
        searchUserQuery = ((EditText) hasViews.findViewById(R.id.search_user_query));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.search_user_list));
        View view0 = hasViews.findViewById(R.id.search_but_search);
        if (view0 != null) {
            view0.setOnClickListener(new SearchButtonClickListener(this));
        }
        setupViews();
    }

    @Override
    public void showUsers(List<UserObject> users, boolean lastPage) {
        handler_.post(new SearchResultUpdater(this, users, lastPage));
    }

    @Override
    public void searchUsers(String query, int begin) {
        BackgroundExecutor.execute(new SearchUserTask(this, "", 0, "", query, begin));
    }

    // Let the posted runnables and background tasks reach the implementations of SearchUserActivity
    void superShowUsers(List<UserObject> users, boolean lastPage) {
        super.showUsers(users, lastPage);
    }

    void superSearchUsers(String query, int begin) {
        super.searchUsers(query, begin);
    }
}
