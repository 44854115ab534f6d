/*
 * Handles the reply to RunReporter's run-info post. On success it stores the server's runner id
 * and moves the upload on to the path or detail step; on failure it ends the report through
 * notifyCallback.
 */
package com.talsaro.riding.controller.record.sync;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.db.RecordCode;

import org.json.JSONObject;

class RunInfoCallback implements YDNetWorkBase  .OnNetFinishedListener {

    final RunReporter reporter;

    RunInfoCallback(RunReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onNetFinished(NetResult result) {

        // Reset on every reply, success or failure.
        AppConfig.getInstance().setSyncState(0);

        if (result.ok()) {
            JSONObject json = result.getJson();
            // optLong gives 0 when runner_id is missing.
            long num = json.optLong("runner_id");
            reporter.currentRun.setRunner_id(num);
            // Persists the runner id together with RecordCode.CODE_3 and 0.
            reporter.runDao.updateRunStats(reporter.currentRun.getLocal_id(),
                    num,
                    RecordCode.CODE_3, 0L);
            // Records without expand data skip the path post and go straight to the track detail.
            if (TextUtils.isEmpty(reporter.currentRun.getExpand())) {
                reporter.postRunDetail();
            } else {
                reporter.postRunPath();
            }
        } else {
            reporter.notifyCallback(result);
        }
    }
}
