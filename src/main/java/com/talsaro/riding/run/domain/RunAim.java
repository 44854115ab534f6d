/*
 * Holds an aim and progress result: status and code, today's distance and reward, aim distance and
 * percentage, notification text, a header title and image, a list of DayInfo entries, a list of
 * Reward objects and an optional nested RunAim. getRewordType and getDayInfoByType read day_infos,
 * but first replace it with a one-entry default whenever it is null or shorter than three entries,
 * so both can change state. getCode posts a login-expired event on the default EventBus each time
 * it returns 4004. clone copies the nested RunAim chain while sharing the lists.
 */
package com.talsaro.riding.run.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RunAim implements Serializable, Cloneable {

    public RunAim() {

    }
    private static final long serialVersionUID = 1L;
    private int status;
    private int code;
    private int today_reward;
    private int today_distance;
    private String msg;
    private int aim_add_percent;
    private int aim_distance;
    private String reward_url;
    private int aim_notify;
    private String aim_notify_content;
    private List<Reward> new_rewards;
    private List<DayInfo> day_infos;
    private String aim_notify_title;

    private String head_title;
    private String head_img;

    public String getHead_title() {
        return head_title;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * runAim is also a public field and can be assigned without this setter; clone follows it
     * recursively.
     */
    public void setRunAim(RunAim runAim) {
        this.runAim = runAim;
    }

    public RunAim getRunAim() {
        return runAim;
    }

    public RunAim runAim;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone shares new_rewards, day_infos and
        // every DayInfo and Reward with the original; only the nested RunAim is replaced by its
        // own clone, which repeats this down the chain.
        RunAim runAim = (RunAim)super.clone();
        if (runAim.getRunAim() != null) {
            runAim.setRunAim((RunAim)runAim.getRunAim().clone());
        }
        return runAim;
    }

    /**
     * Returns the kind_id of the first entry, in list order, whose reward is above 0, else -1.
     * Three entries with kinds 1, 2, 3 and rewards 0, 5, 5 give 2. With only two entries the list
     * is first swapped for the fallback, whose reward is 0, so the result is -1.
     */
    public int getRewordType() {
        if (day_infos == null || day_infos.size() < 3) {
            getTempRunAim();
        }
        for (DayInfo dayInfo : day_infos) {
            if (dayInfo.getReward() > 0) {
                return dayInfo.getKind_id();
            }
        }
        return  -1;
    }

    /**
     * Never returns null: it returns a matching entry, or else a fresh empty DayInfo. After the
     * fallback, asking for kind 3 yields aim_distance 4000, and any other kind yields the empty
     * object.
     */
    public DayInfo getDayInfoByType(int kindid) {
        if (day_infos == null || day_infos.size() < 3) {
            getTempRunAim();
        }
        DayInfo dayInfo = null;
        for (DayInfo info : day_infos) {
            if (info.getKind_id() == kindid) {
                dayInfo = info;
                break;
            }
        }
        if (dayInfo == null) {
            dayInfo = new DayInfo();
        }
        return dayInfo;
    }

    /**
     * Returns nothing: it overwrites day_infos with a new list of one DayInfo with kind_id 3 and
     * aim_distance 4000, dropping whatever entries were there.
     */
    public void getTempRunAim() {
        List<DayInfo> dayInfos = new ArrayList<>();
        DayInfo dayInfo = new DayInfo();
        dayInfo.setKind_id(3);
        dayInfo.setAim_distance(4000);
        dayInfos.add(dayInfo);
        day_infos = dayInfos;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        // The event is posted on every call that finds 4004, so reading the code twice posts
        // twice; setCode itself posts nothing.
        if (code == 4004){
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getToday_reward() {
        return today_reward;
    }

    public void setToday_reward(int today_reward) {
        this.today_reward = today_reward;
    }

    public int getToday_distance() {
        return today_distance;
    }

    public void setToday_distance(int today_distance) {
        this.today_distance = today_distance;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAim_add_percent() {
        return aim_add_percent;
    }

    public void setAim_add_percent(int aim_add_percent) {
        this.aim_add_percent = aim_add_percent;
    }

    public int getAim_distance() {
        return aim_distance;
    }

    public void setAim_distance(int aim_distance) {
        this.aim_distance = aim_distance;
    }

    public String getReward_url() {
        return reward_url;
    }

    public void setReward_url(String reward_url) {
        this.reward_url = reward_url;
    }

    @Override
    public String toString() {
        // Omits the lists, the notification and header fields, the nested runAim and timelamp.
        return "RunAim [status=" + status + ", code=" + code
                + ", today_reward=" + today_reward + ", today_distance="
                + today_distance + ", msg=" + msg + ", aim_add_percent="
                + aim_add_percent + ", aim_distance=" + aim_distance
                + ", reward_url=" + reward_url + "]";
    }


    /**
     * Taken when the object is constructed; clone copies it, so a clone keeps the original's
     * value.
     */
    private long timelamp = System.currentTimeMillis();

    public int getAim_notify() {
        return aim_notify;
    }

    public void setAim_notify(int aim_notify) {
        this.aim_notify = aim_notify;
    }

    public String getAim_notify_content() {
        return aim_notify_content;
    }

    public void setAim_notify_content(String aim_notify_content) {
        this.aim_notify_content = aim_notify_content;
    }


    public String getAim_notify_title() {
        return aim_notify_title;
    }

    public void setAim_notify_title(String aim_notify_title) {
        this.aim_notify_title = aim_notify_title;
    }

    public List<Reward> getNew_rewards() {
        return new_rewards;
    }

    public void setNew_rewards(List<Reward> new_rewards) {
        this.new_rewards = new_rewards;
    }

    public List<DayInfo> getDay_infos() {
        return day_infos;
    }

    /**
     * A list shorter than three entries lasts only until the next getRewordType or
     * getDayInfoByType call replaces it.
     */
    public void setDay_infos(List<DayInfo> day_infos) {
        this.day_infos = day_infos;
    }

    public long getTimelamp() {
        return timelamp;
    }

    public void setTimelamp(long timelamp) {
        this.timelamp = timelamp;
    }
}
