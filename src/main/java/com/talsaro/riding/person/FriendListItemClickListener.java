/*
 * Turns a tap on a friend list row into a screen launch: the leading row can open
 * SearchUserActivity_, and other rows open PersonInfoDisplayActivity_ for the tapped user's id.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talsaro.riding.message.SearchUserActivity_;
import com.talsaro.riding.person.domain.UserFollowInfos;

class FriendListItemClickListener implements AdapterView.OnItemClickListener {
    final FriendListActivity activity;

    FriendListItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the search entry only while showAddButton is true; when the flag is false, row
        // 0 is treated like any user row.
        if (position == 0 && activity.showAddButton){
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SearchUserActivity_.class);
            // The "guanzhu" extra is a fixed value and does not depend on the tapped row.
            intent.putExtra("guanzhu", 10086);
            activity.startActivity(intent);
        }else{
            // The adapter item is cast to UserFollowInfos, so every row reaching this branch must
            // hold that type.
            UserFollowInfos item = (UserFollowInfos) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(),
                    PersonInfoDisplayActivity_.class);
            intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, item.getUser_id());
            activity.startActivity(intent);
        }
    }
}
