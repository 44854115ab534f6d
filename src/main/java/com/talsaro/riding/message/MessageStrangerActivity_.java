package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.message.service.RestMessageApi;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageStrangerActivity_ extends MessageStrangerActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_stranger);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        messageService = new RestMessageApi(this);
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
        strangerListView = ((ListView) hasViews.findViewById(R.id.stranger_list_view));
        strangerListView.setOnItemClickListener(new StrangerItemClickListener(this));
        strangerListView.setOnItemLongClickListener(new StrangerItemLongClickListener(this));
        setupViews();
    }

    @Override
    public void updateStrangers(List<MessageObject> list) {
        handler_.post(new StrangerListUpdater(this, list));
    }

    @Override
    public void syncStrangers() {
        BackgroundExecutor.execute(new StrangerListLoadTask(this, "", 0, ""));
    }

    @Override
    public void clearStrangerMessages() {
        BackgroundExecutor.execute(new StrangerClearTask(this, "", 0, ""));
    }

    @Override
    public void removeStranger(int fromUserId) {
        BackgroundExecutor.execute(new StrangerDeleteTask(this, "", 0, "", fromUserId));
    }

    // Let the posted runnables and background tasks reach the implementations of MessageStrangerActivity
    void showStrangers(List<MessageObject> list) {
        super.updateStrangers(list);
    }

    void loadStrangers() {
        super.syncStrangers();
    }

    void clearStrangers() {
        super.clearStrangerMessages();
    }

    void deleteStranger(int fromUserId) {
        super.removeStranger(fromUserId);
    }
}
