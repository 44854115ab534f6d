/*
 * Waits two seconds on the thread that runs it, then sends empty message 2 to the view's handler;
 * an interrupted wait prints the trace and sends nothing.
 */
package com.talsaro.riding.common.widget;

class DelayedMessageTask implements Runnable {
    final AnimImageView animView;

    DelayedMessageTask(AnimImageView animView) {
        this.animView = animView;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            animView.handler.sendEmptyMessage(2);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
