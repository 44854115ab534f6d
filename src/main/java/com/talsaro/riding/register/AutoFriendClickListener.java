/*
 * Forwards every click on the view it is attached to into AutoFriendActivity_.onButtonClick,
 * ignoring which view was clicked.
 */
package com.talsaro.riding.register;

import android.view.View;

class AutoFriendClickListener implements android.view.View.OnClickListener {
    final AutoFriendActivity_ activity;

    AutoFriendClickListener(AutoFriendActivity_ autofriendactivity_) {
        super();
        activity = autofriendactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onButtonClick();
    }
}
