/*
 * Forwards any click to PasswordActivity_.onNextClick; onViewChanged attaches it to the next
 * button, and the clicked view is ignored.
 */
package com.talsaro.riding.register;

import android.view.View;

class PasswordNextClickListener implements android.view.View.OnClickListener {
    final PasswordActivity_ activity;

    PasswordNextClickListener(PasswordActivity_ passwordactivity_) {
        super();
        activity = passwordactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onNextClick();
    }
}
