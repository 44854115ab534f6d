/*
 * Wraps one challenge history JSON object and reads each field from it on every getter call.
 * Missing keys give an empty string or zero.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import org.json.JSONObject;

public class UserChallengeHisItem {
    private static final String KEY_NAME = "name";
    private static final String KEY_DESC = "desc";
    private static final String KEY_DAY = "day";
    private static final String KEY_STATUS = "status";
    private static final String KEY_REWARD_DESC = "reward_desc";   //领取的描述
    private static final String KEY_HAS_WAIT_REWARD = "has_wait_reward";


    public static enum ChallengeStatus{
        kSuccess,
        kFail
    }

    private JSONObject json;

    public UserChallengeHisItem(JSONObject json){
        this.json = json;
    }

    public String getName(){
        return json.optString(KEY_NAME);
    }

    public String getDesc(){
        return json.optString(KEY_DESC);
    }

    public String getDay(){
        return json.optString(KEY_DAY);
    }

    public ChallengeStatus getStatus(){
        // Only status code 3 counts as success. Every other value, including a missing key read as
        // 0, is reported as failure.
        return json.optInt(KEY_STATUS) == 3 ? ChallengeStatus.kSuccess: ChallengeStatus.kFail;
    }


    public String getAction(){
        return json.optString("action");
    }

    public boolean hasWaitReward(){
        // True only when the flag equals exactly 1; a missing key gives false.
        return json.optInt(KEY_HAS_WAIT_REWARD)==1;
    }

    public String getRewardDesc(){
        return json.optString(KEY_REWARD_DESC);
    }
}
