/*
 * Click handler that closes a PayFailDialogHelper's dialog, if one exists, and then finishes the
 * helper's context as an Activity.
 */
package com.talsaro.riding.common;

import android.app.Activity;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
    final PayFailDialogHelper host;

    DismissAndFinishListener(PayFailDialogHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.dialog != null) {
            host.dialog.dismiss();
        }
        // If the context is not an Activity, the cast throws and the exception is swallowed, so
        // only the dismissal takes effect.
        try {
            ((Activity) host.context).finish();
        } catch (Exception e) {
        }

    }

}
