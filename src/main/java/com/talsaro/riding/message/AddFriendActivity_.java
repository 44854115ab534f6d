package com.talsaro.riding.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendActivity_ extends AddFriendActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initRestServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.message_add_friend);
    }

    private void initRestServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = new UserApiClient(this);
        friendService = new RestMessageApi(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddFriendActivity_.IntentBuilder intentBuilder(Context context) {
        return new AddFriendActivity_.IntentBuilder(context);
    }

    public static AddFriendActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new AddFriendActivity_.IntentBuilder(fragment);
    }

    public static AddFriendActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new AddFriendActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maybeFriendListView = ((ListView) hasViews.findViewById(R.id.maybeFriendListView));
        View searchUserEntry = hasViews.findViewById(R.id.search_user_entry);
        if (searchUserEntry != null) {
            searchUserEntry.setOnClickListener(new SearchEntryClickListener(this));
        }
        View addressBookEntry = hasViews.findViewById(R.id.address_book_entry);
        if (addressBookEntry != null) {
            addressBookEntry.setOnClickListener(new AddressBookEntryClickListener(this));
        }
        setupViews();
    }

    @Override
    public void showMaybeFriends(List<UserObject> friends) {
        handler_.post(new UiFriendsUpdater(this, friends));
    }

    @Override
    public void loadMaybeFriends() {
        BackgroundExecutor.execute(
                new AddFriendTask(this, "", 0, ""));
    }

    // Let the posted runnables and background tasks reach the implementations of AddFriendActivity
    void superShowMaybeFriends(List<UserObject> friends) {
        super.showMaybeFriends(friends);
    }

    void superLoadMaybeFriends() {
        super.loadMaybeFriends();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AddFriendActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, AddFriendActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AddFriendActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddFriendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
