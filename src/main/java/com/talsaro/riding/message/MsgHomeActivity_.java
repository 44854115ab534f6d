package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgHomeActivity_ extends MsgHomeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.msg_home);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        conversationListView = ((ListView) hasViews.findViewById(R.id.msg_home_conversation_list));
        unreadAddressCount = ((TextView) hasViews.findViewById(R.id.unread_address_number));
        View view0 = hasViews.findViewById(R.id.msg_home_new_friends);
        if (view0 != null) {
            view0.setOnClickListener(new NewFriendsClickListener(this));
        }
        conversationListView.setOnItemClickListener(new ConversationItemClickListener(this));
        setupViews();
    }

    @Override
    public void refreshConversations() {
        handler_.post(new HomeRefreshRunnable(this));
    }

    // Let the posted runnables and background tasks reach the implementations of MsgHomeActivity
    void refreshHome() {
        super.refreshConversations();
    }
}
