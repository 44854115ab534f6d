/*
 * Turns any click on the view it is attached to into a call to the activity's hideHint; the
 * clicked view is ignored.
 */
package com.talsaro.riding.main;

import android.view.View;

class TabSlimActivityClickListener implements View.OnClickListener {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityClickListener(com.talsaro.riding.main.TabSlimActivity_ activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideHint();
    }
}
