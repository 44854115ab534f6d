/*
 * Forwards a click to the activity's onDynamicClick.
 */
package com.talsaro.riding.person;

import android.view.View;

class PersonInfoDynamicClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDynamicClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDynamicClick();
    }
}
