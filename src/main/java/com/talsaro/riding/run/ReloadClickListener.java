/*
 * Sends every click to the owner's reload method, whichever view was clicked.
 */
package com.talsaro.riding.run;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RunRecordViewGenerated owner;

    ReloadClickListener(RunRecordViewGenerated owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reload();
    }
}
