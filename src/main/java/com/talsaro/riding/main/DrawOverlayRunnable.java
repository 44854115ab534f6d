/*
 * Carries one Bitmap to the main thread and hands it to the base drawOverlay of its GroupRunTab.
 */
package com.talsaro.riding.main;

import android.graphics.Bitmap;

class DrawOverlayRunnable implements Runnable {

    final GroupRunTab owner;
    final Bitmap bitmap;

    DrawOverlayRunnable(GroupRunTab owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.superDrawOverlay(this.bitmap);
    }
}
