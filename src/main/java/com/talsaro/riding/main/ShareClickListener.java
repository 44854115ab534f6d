/*
 * Forwards a click on the share button to onShareClick of the GroupRunTab that created this
 * listener.
 */
package com.talsaro.riding.main;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final GroupRunTab owner;

    ShareClickListener(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onShareClick();
    }
}
