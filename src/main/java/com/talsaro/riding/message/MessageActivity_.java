package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.message.domain.MessagesResult;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_ extends MessageActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        messageService = new RestMessageApi(this);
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
        messageListView = ((ListView) hasViews.findViewById(R.id.message_list_view));
        messageEdit = ((EditText) hasViews.findViewById(R.id.person_msg_edit));
        sendButton = ((Button) hasViews.findViewById(R.id.message_send_but));
        View view0 = hasViews.findViewById(R.id.message_send_but);
        if (view0 != null) {
            view0.setOnClickListener(this);
        }
        setupViews();
    }

    @Override
    public void setTitleText(String title) {
        handler_.post(new MessageTitleUpdater(this, title));
    }

    @Override
    public void showMessages(MessagesResult result) {
        handler_.post(new MessageListShower(this, result));
    }

    @Override
    public void refreshList() {
        handler_.post(new MessageListRefresher(this));
    }

    @Override
    public void showSendError() {
        handler_.post(new MessageSendErrorShower(this));
    }

    @Override
    public void loadData() {
        BackgroundExecutor.execute(new MessageLoadTask(this, "", 0, ""));
    }

    @Override
    public void sendMessage(int fromUserId, String message) {
        BackgroundExecutor.execute(new MessageSendTask(this, "", 0, "", fromUserId, message));
    }

    // Let the posted runnables and background tasks reach the implementations of MessageActivity
    void superSetTitleText(String title) {
        super.setTitleText(title);
    }

    void superShowMessages(MessagesResult result) {
        super.showMessages(result);
    }

    void superRefreshList() {
        super.refreshList();
    }

    void superShowSendError() {
        super.showSendError();
    }

    void superLoadData() {
        super.loadData();
    }

    void superSendMessage(int fromUserId, String message) {
        super.sendMessage(fromUserId, message);
    }
}
