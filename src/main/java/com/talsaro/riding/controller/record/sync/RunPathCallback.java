/*
 * Continues RunReporter's upload after the path post: success moves on to the track detail post,
 * and failure ends the report through notifyCallback.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RunPathCallback implements YDNetWorkBase  .OnNetFinishedListener {
    final RunReporter reporter;

    RunPathCallback(RunReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            reporter.postRunDetail();
        } else {
            reporter.notifyCallback(result);
        }
    }
}
