/*
 * Forwards a click to the activity's onFollowedListClick.
 */
package com.talsaro.riding.person;

import android.view.View;

class PersonInfoFollowedListClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoFollowedListClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onFollowedListClick();
    }
}
