/*
 * Handles the close control wired up by JewelDialog.Builder.build. A click dismisses the given
 * dialog and sends no request.
 */
package com.talsaro.riding.main.jewelbox;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final JewelDialog.Builder builder;
    final JewelDialog dialog;

    CloseClickListener(JewelDialog.Builder builder, JewelDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
