/*
 * Carries a status code and a list of user ids; reading the code through getCode posts a
 * LoginExpiredEvent on the default EventBus whenever it is 4004, once per call.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MaybeFriends {

    private int code;
    private List<Integer> user_ids;

    public int getCode() {
        if (code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    /**
     * Returns the stored list itself, which is null until setUser_ids is called.
     */
    public List<Integer> getUser_ids() {
        return user_ids;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUser_ids(List<Integer> user_ids) {
        this.user_ids = user_ids;
    }

    @Override
    public String toString() {
        return "MaybeFriends [code=" + code + ", user_ids=" + user_ids + "]";
    }

}
