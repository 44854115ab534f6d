/*
 * Handles the open button. A click changes the button label to an opening status and sends drawBox
 * for the builder's box. The reply goes to an OpenResultCallback that holds this listener, so it
 * can reach the dialog, image view and builder stored here.
 */
package com.talsaro.riding.main.jewelbox;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class OpenClickListener implements View.OnClickListener {
    final JewelDialog.Builder builder;
    final Button button;
    final JewelDialog dialog;
    final ImageView imageView;

    OpenClickListener(JewelDialog.Builder builder, Button button, JewelDialog dialog, ImageView imageView) {
        this.builder = builder;
        this.button = button;
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        this.button.setText("打开中");
        OpenResultCallback callback = new OpenResultCallback(this);
        JewelBoxApi.drawBox(this.builder.box.getBoxId(), callback);
    }
}
