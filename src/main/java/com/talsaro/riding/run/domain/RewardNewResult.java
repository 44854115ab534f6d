package com.talsaro.riding.run.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 领取奖励的结果, reward 单位为分
 */
public class RewardNewResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private int reward;
    private int reward_pos;
    private GuideInfo guide_info;

    public static class GuideInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private int notify_type;
        private String param;

        public int getNotify_type() {
            return notify_type;
        }

        public String getParam() {
            return param;
        }
    }

    public int getCode() {
        if (code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getReward() {
        return reward;
    }

    public int getReward_pos() {
        return reward_pos;
    }

    public GuideInfo getGuide_info() {
        return guide_info;
    }

}
