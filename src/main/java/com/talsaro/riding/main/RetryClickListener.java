package com.talsaro.riding.main;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final GroupRunTab owner;

    RetryClickListener(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onBackClick();
    }
}
