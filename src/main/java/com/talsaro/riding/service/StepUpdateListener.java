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
            service.outRunListener.elapsedTime = service.runCostTime + System.currentTimeMillis()
                    - service.runStartTime - service.pauseDuration;
            service.outRunListener.onTick(tick);
        }
        if (service.locationManager != null) {
            service.locationManager.refresh();
        }
        if (null != service.outerRunCallback && null != service.outRunListener
                && service.outerRunCallback.getPointCount() == 0 && tick % 300 == 0) {
            service.reportGpsNoPoint();
        }
        if (null != service.stepDetector) {
            service.stepDetector.onTick(tick);
        }
        if (null != service.outerRunCallback) {
            service.outerRunCallback.onTick(tick);
        }
    }
}
