/*
 * Handles each elapsed-time tick during a run: it passes the tick to the run listener, step
 * detector and run callback, and asks the location manager for a new fix.
 */
package com.talsaro.riding.service;

import com.talsaro.riding.controller.timer.ElapsedTimer;

class StepUpdateListener implements ElapsedTimer.TickListener {
    final RejoiceService service;

    StepUpdateListener(RejoiceService service) {
        this.service = service;
    }

    @Override
    public void onTick(int tick) {
        if (null != service.outRunListener) {
            service.outRunListener.onCostTimeTick(tick);
        }
        if (service.locationManager != null) {
            service.locationManager.requestLocation();
        }
        if (null != service.outerRunCallback && null != service.outRunListener
                && service.outerRunCallback.getState() == 0 && tick % 300 == 0) {
            service.reportGpsNoPoint();
        }
        if (null != service.stepDetector) {
            service.stepDetector.updateCostTime(tick);
        }
        if (null != service.outerRunCallback) {
            service.outerRunCallback.setProgress(tick);
        }
    }
}
