/*
 * Static helpers around stored run records: findUnfinishedRun either returns a run still marked
 * CODE_4 for resuming or re-marks it and clears the saved run state, and createRun saves a new run
 * carrying that same CODE_4 mark.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.List;

public class RunRecordHelper {
    public static RunObject findUnfinishedRun(){
        RunObject runRecord = null;
        try {
            // Only the first record returned is examined; an empty result returns null without
            // touching the stored run state.
            List<RunObject> records = RunDatabaseHelper.getInstance()
                    .queryRunsByStatus(RecordCode.CODE_4, new long[]{RecordState.STATE_RUNNING,
                    RecordState.STATE_IDLE, RecordState.STATE_FINISHED});
            if(records.size()==0){
                return null;
            }
            runRecord = records.get(0);
            // Times are in seconds, matching createRun's time/1000: time 1000 and cost_time 600
            // give endTime 1600, so at now 4000 the gap is 2400 and the run is returned.
            long endTime = runRecord.getTime()+runRecord.getCost_time();
            // A run that ended less than an hour ago can still be resumed
            if(System.currentTimeMillis()/1000-endTime<3600){
                return runRecord;
            }else if(runRecord.getDistance()>40){
                RunDatabaseHelper.getInstance().updateRunFields(runRecord.getLocal_id(), RecordCode.CODE_3);
            }else{
                RunDatabaseHelper.getInstance().updateRunFields(runRecord.getLocal_id(),RecordCode.CODE_6);
            }
            AppConfig.getInstance().setRunState(0);
            AppConfig.getInstance().clearRunState();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    public static RunObject createRun(long kindId){
        RunObject runRecord = new RunObject();
        runRecord.setKind_id(kindId);
        long time = System.currentTimeMillis();
        runRecord.setLocal_id(System.nanoTime());
        runRecord.setLocation_sdk(AppConfig.getInstance().isBaiduLocation() ? 1 : 0);
        runRecord.setTime(time / 1000);
        runRecord.setIsup(RecordCode.CODE_4);
        runRecord.setTeam_id(AppConfig.getInstance().getTeamId());
        RunDatabaseHelper.getInstance().saveRunRecord(runRecord);
        return runRecord;
    }
}
