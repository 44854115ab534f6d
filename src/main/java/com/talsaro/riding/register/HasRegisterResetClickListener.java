package com.talsaro.riding.register;

import android.view.View;

class HasRegisterResetClickListener implements android.view.View.OnClickListener {
    final HasRegisterActivity_ activity;

    HasRegisterResetClickListener(HasRegisterActivity_ hasregisteractivity_) {
        super();
        activity = hasregisteractivity_;
    }

    @Override
    public void onClick(View view) {
        activity.openResetPassword();
    }
}
