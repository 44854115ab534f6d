/*
 * Runnable posted to the main thread that hands a QR ticket and the context of the QrCodeRunnable
 * that created it to BindPresenter.handleTicket.
 */
package com.talsaro.riding.controller;

class QrCodeResultRunnable implements Runnable {
    final QrCodeRunnable qrRunner;
    final String ticket;

    QrCodeResultRunnable(QrCodeRunnable qrRunner, String ticket) {
        this.qrRunner = qrRunner;
        this.ticket = ticket;
    }

    @Override
    public void run() {
        BindPresenter.handleTicket(ticket, qrRunner.context);
    }
}
