/*
 * Carries a reward-query reply (status code, message, reward and cash totals, expiry text) as a
 * serializable bean; reading the status code through getCode also acts as a login-expiry check.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class UserReward implements Serializable {

    private String msg;
    private int code;
    private int total_reward;
    private int total_cash;
    private String expire_str;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        // Each getCode call that sees 4004 posts a new LoginExpiredEvent on the default EventBus,
        // so reading the code twice posts twice; toString reads the field directly and posts
        // nothing.
        if(code == 4004){
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "UserReward{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", total_reward=" + total_reward +
                ", total_cash=" + total_cash +
                ", expire_str='" + expire_str + '\'' +
                '}';
    }

    public int getTotal_reward() {
        return total_reward;
    }

    public void setTotal_reward(int total_reward) {
        this.total_reward = total_reward;
    }

    public int getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(int total_cash) {
        this.total_cash = total_cash;
    }

    public String getExpire_str() {
        return expire_str;
    }

    public void setExpire_str(String expire_str) {
        this.expire_str = expire_str;
    }
}
