package com.talsaro.riding.register;

import android.view.View;

class HasRegisterLoginClickListener implements android.view.View.OnClickListener {
    final HasRegisterActivity_ activity;

    HasRegisterLoginClickListener(HasRegisterActivity_ hasregisteractivity_) {
        super();
        activity = hasregisteractivity_;
    }

    @Override
    public void onClick(View view) {
        activity.openLogin();
    }
}
