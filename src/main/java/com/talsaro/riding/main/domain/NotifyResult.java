/*
 * Holds a decoded notification response: a status code, counts, a message, lists of notification,
 * welcome and guide items, and a user status value. Every field is set and read through plain
 * accessors except the code getter, which also raises a login-expired event.
 */
package com.talsaro.riding.main.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NotifyResult {

    private int code;
    private int cnt;
    private String msg;
    private List<NotifyObject> infos;
    private List<Welcome> welcomes;
    private List<ChallengeNotify> guides;

    private int welcome_cnt;
    private int user_status;

    /**
     * Each call while code is 4004 posts a new LoginExpiredEvent on the default EventBus, so
     * reading the code twice sends the event twice.
     */
    public int getCode() {
        if (code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NotifyObject> getInfos() {
        return infos;
    }

    public void setInfos(List<NotifyObject> infos) {
        this.infos = infos;
    }

    /**
     * Prints only code, cnt, msg and infos; the welcome and guide lists, welcome_cnt and
     * user_status are left out.
     */
    @Override
    public String toString() {
        return "NotifyResult [code=" + code + ", cnt=" + cnt + ", msg=" + msg
                + ", infos=" + infos + "]";
    }

    public int getWelcome_cnt() {
        return welcome_cnt;
    }

    public void setWelcome_cnt(int welcome_cnt) {
        this.welcome_cnt = welcome_cnt;
    }

    public List<Welcome> getWelcomes() {
        return welcomes;
    }

    public void setWelcomes(List<Welcome> list) {
        this.welcomes = list;
    }

    public List<ChallengeNotify> getGuides() {
        return guides;
    }

    public void setGuides(List<ChallengeNotify> guides) {
        this.guides = guides;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }
}
