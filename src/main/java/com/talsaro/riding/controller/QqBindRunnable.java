/*
 * Runnable that passes the open id to the presenter's listener as the onError reason, and does
 * nothing when no listener is set.
 */
package com.talsaro.riding.controller;

class QqBindRunnable implements Runnable {
    final BindPresenter owner;
    final String openId;

    QqBindRunnable(BindPresenter owner, String openId) {
        this.owner = owner;
        this.openId = openId;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onError(openId);
        }
    }
}
