package com.talsaro.riding.main;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {

    final GroupRunTab owner;
    final Bitmap bitmap;

    ShowBitmapRunnable(GroupRunTab owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.superDrawOverlay(this.bitmap);
    }
}
