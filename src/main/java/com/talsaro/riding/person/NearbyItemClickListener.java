/*
 * Opens PersonInfoDisplayActivity_ for the user in a tapped row of the nearby list, passing that
 * user's id as the USER_ID_EXTRA extra.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talsaro.riding.person.adapter.ListEntry;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyActivity activity;

    NearbyItemClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is read from activity.adapter, not from parent, so position must index that
        // adapter directly.
        ListEntry entry = (ListEntry) activity.adapter.getItem(position);
        // Entries of type 1 do nothing when tapped; every other entry must carry a non-null user.
        if (entry.type != 1) {
            int userId = entry.user.getUserId();
            Intent intent = new Intent();
            intent.setClass(activity, PersonInfoDisplayActivity_.class);
            intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, userId);
            activity.startActivity(intent);
        }
    }
}
