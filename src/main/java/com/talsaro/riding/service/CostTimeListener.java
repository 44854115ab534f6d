/*
 * Once a location is ready, starts the service's run tracker with the run object's cost time; the
 * null check keeps later location callbacks from starting another tracker.
 */
package com.talsaro.riding.service;

import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.LocationReadyListener;

class CostTimeListener implements LocationReadyListener {
    final RejoiceService service;
    final RunObject runObject;

    CostTimeListener(RejoiceService service, RunObject runObject) {
        this.service = service;
        this.runObject = runObject;
    }

    @Override
    public void onLocationReady() {
        if (service.runTracker == null) {
            service.startRunTracker(runObject.getCost_time());
        }
    }
}
