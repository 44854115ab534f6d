package com.talsaro.riding.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.main.api.CircleApiImpl;
import com.talsaro.riding.message.domain.ContactInfo;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.InviteRestApiImpl;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressBook_ extends AddressBook implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_address_book);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        friendService = new RestMessageApi(this);
        userService = new UserApiClient(this);
        shortUrlService = new InviteRestApiImpl(this);
        circleService = new CircleApiImpl(this);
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
        contactListView = ((ListView) hasViews.findViewById(R.id.contact_list));
        groupRunNetControl = hasViews.findViewById(R.id.group_run_net_control);
        searchUserQuery = ((EditText) hasViews.findViewById(R.id.search_user_query));
        setupViews();
    }

    @Override
    public void refreshContactList() {
        handler_.post(new ContactListRefresher(this));
    }

    @Override
    public void showContacts(List<ContactInfo> contacts) {
        handler_.post(new ContactListUpdater(this, contacts));
    }

    @Override
    public void markFollowed(int position) {
        handler_.post(new FollowedMarker(this, position));
    }

    @Override
    public void sendSms(String msg, String toPhone) {
        handler_.post(new SmsSender(this, msg, toPhone));
    }

    @Override
    public void loadContacts() {
        BackgroundExecutor.execute(new ContactLoadTask(this, "", 0, ""));
    }

    @Override
    public void filterContacts(String name) {
        BackgroundExecutor.execute(new ContactFilterTask(this, "", 0, "", name));
    }

    @Override
    public void matchRegisteredPhones() {
        BackgroundExecutor.execute(new PhoneMatchTask(this, "", 0, ""));
    }

    @Override
    public void updateFollowStatus() {
        BackgroundExecutor.execute(new FollowStatusTask(this, "", 0, ""));
    }

    @Override
    public void followUser(int sbjId, int objId, int position) {
        BackgroundExecutor.execute(new FollowUserTask(this, "", 0, "", sbjId, objId, position));
    }

    @Override
    public void prepareInvite(String phone) {
        BackgroundExecutor.execute(new InvitePrepareTask(this, "", 0, "", phone));
    }

    // Let the posted runnables and background tasks reach the implementations of AddressBook
    void superRefreshContactList() {
        super.refreshContactList();
    }

    void superShowContacts(List<ContactInfo> contacts) {
        super.showContacts(contacts);
    }

    void superMarkFollowed(int position) {
        super.markFollowed(position);
    }

    void superSendSms(String msg, String toPhone) {
        super.sendSms(msg, toPhone);
    }

    void superLoadContacts() {
        super.loadContacts();
    }

    void superFilterContacts(String name) {
        super.filterContacts(name);
    }

    void superMatchRegisteredPhones() {
        super.matchRegisteredPhones();
    }

    void superUpdateFollowStatus() {
        super.updateFollowStatus();
    }

    void superFollowUser(int sbjId, int objId, int position) {
        super.followUser(sbjId, objId, position);
    }

    void superPrepareInvite(String phone) {
        super.prepareInvite(phone);
    }
}
