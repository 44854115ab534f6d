/*
 * Tries to bring the background service back when the session checker reports it is not running.
 * After repeated failed checks it falls back to a start broadcast. The attempt counter lives on
 * the owning SessionCheckTask and is shared across runs.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.service.RejoiceService_;

class StartServiceTask implements Runnable {
    final RejoiceApplication.SessionCheckTask owner;
    
    StartServiceTask(RejoiceApplication.SessionCheckTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if(!owner.isServiceRunning()) {
            // Trace: failed checks raise count to 1, 2 and 3, each trying a direct start. The
            // fourth pushes it to 4, which resets it to 0 and sends the broadcast, and the cycle
            // repeats. A check that finds the service running leaves count unchanged.
            owner.count++;
            // after more than three attempts, reset the counter and fall back to the broadcast
            if(owner.count > 3) {
                owner.count = 0;
                owner.sendStartBroadcast();
            } else {
                try {
                    RejoiceService_.builder(RejoiceApplication.getInstance().getApplicationContext()).start();
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
