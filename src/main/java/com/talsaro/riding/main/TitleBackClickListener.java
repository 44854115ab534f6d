/*
 * Forwards a click on the title back button to onBackClick of the GroupRunTab that created this
 * listener.
 */
package com.talsaro.riding.main;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

    final GroupRunTab owner;

    TitleBackClickListener(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onBackClick();
    }
}
