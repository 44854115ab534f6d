/*
 * Process-wide lazy holders for the data pusher, the sync scheduler and the challenge history,
 * plus per-user preferences. Each getter creates its object on first use; cancelSyncTasks releases
 * and drops the first two so the next getter builds fresh ones.
 */
package com.talsaro.riding.controller;

import android.content.SharedPreferences;

import com.talsaro.common.image.StringUtils;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.record.sync.DataPushMgr;
import com.talsaro.riding.controller.record.sync.SyncTask;
import com.talsaro.riding.ui.main.tabchallenge.UserChallengeHistory;

public class SyncManager
{
    private static DataPushMgr dataPushMgr;
    private static SyncTask scheduler;
    private static UserChallengeHistory challengeManager;


    public static DataPushMgr getDataPushMgr()
    {
        if (dataPushMgr == null)
        {
            dataPushMgr = new DataPushMgr();
        }
        return dataPushMgr;
    }

    public static SyncTask getScheduler()
    {
        if (scheduler == null)
        {
            scheduler = new SyncTask();
        }
        return scheduler;
    }

    public static UserChallengeHistory getChallengeManager() {
        if(challengeManager == null){
            challengeManager = new UserChallengeHistory();
        }
        return challengeManager;
    }


    /**
     * Only the pusher and scheduler are torn down; the challenge history object is kept.
     */
    public static void releaseAll()
    {
        cancelSyncTasks();
    }

    public static void cancelSyncTasks()
    {
        if (dataPushMgr != null)
        {
            // The field is cleared afterwards so getDataPushMgr creates a new instance next time.
            dataPushMgr.release();
            dataPushMgr.cancel();
            dataPushMgr = null;
        }
        if (scheduler != null)
        {
            scheduler.cancel();
            scheduler = null;
        }
    }

    public static SharedPreferences getPrefs(String preferenceTag)
    {
        // The file name starts with the current user id, so each user gets a separate preferences
        // store for the same tag.
        return AppEnvironment.getPreferences(StringUtils.concat(AppConfig.getInstance().getUserId(), preferenceTag));
    }
}
