/*
 * Click listener holding an AutoRunView; its onClick returns without acting on anything.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AutoRunView autoRunView;

    NoOpClickListener(AutoRunView autoRunView) {
        this.autoRunView = autoRunView;
    }

    @Override
    public void onClick(View v) {
    }
}
