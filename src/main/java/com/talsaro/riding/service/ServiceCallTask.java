/*
 * Calls the service's screen-off run alert with the value captured at construction, so the call
 * can be handed off as a Runnable.
 */
package com.talsaro.riding.service;

class ServiceCallTask implements Runnable {
    final RejoiceService_ service;
    final int value;

    ServiceCallTask(RejoiceService_ service, int value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public void run() {
        service.doRunScreenOffAlert(value);
    }
}
