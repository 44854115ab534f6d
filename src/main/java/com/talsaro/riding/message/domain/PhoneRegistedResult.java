/*
 * Holds a status code and a single user id for one phone lookup; getCode posts a LoginExpiredEvent
 * on the default EventBus whenever the code is 4004, while the user id is a plain int that stays 0
 * until set.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

public class PhoneRegistedResult {

    private int code;
    private int user_id;

    public PhoneRegistedResult() {

    }

    public int getCode() {
        if (this.code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "PhoneRegistedResult [code=" + code + ", user_id=" + user_id
                + "]";
    }

}
