/*
 * List item click handler that passes only the tapped position to the new-friend activity's
 * onItemClick. The parent, view and row id are dropped.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.widget.AdapterView;

class NewFriendItemClickListener implements AdapterView.OnItemClickListener {
    final NewFriendActivity_ activity;

    NewFriendItemClickListener(NewFriendActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
