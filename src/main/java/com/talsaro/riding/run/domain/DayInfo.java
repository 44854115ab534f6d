/*
 * Serializable holder for one entry of RunAim.day_infos: ints for status, distances, reward,
 * percentage and kind, and strings for a notification title, its content and a reward URL, all
 * behind plain getters and setters. RunAim.getRewordType picks the first entry whose reward
 * exceeds zero and returns its kind_id. RunAim.getDayInfoByType finds an entry by kind_id. Int
 * fields start at 0 and strings at null until set.
 */
package com.talsaro.riding.run.domain;

import java.io.Serializable;

public class DayInfo implements Serializable {
    private int status;
    private String aim_notify_title;
    private int today_reward;
    private int aim_notify;
    private int today_distance;
    private int reward_group_run_id;
    private String aim_notify_content;
    private String reward_url;
    /**
     * RunAim.getRewordType treats any value above 0 as marking the rewarded entry and skips 0 or
     * negative values.
     */
    private int reward;
    private int aim_add_percent;
    private int aim_distance;
    /**
     * Lookup key for RunAim.getDayInfoByType; when no entry matches, that method returns a new
     * DayInfo whose kind_id and other ints are 0. RunAim's fallback list holds a single entry with
     * kind_id 3 and aim_distance 4000.
     */
    private int kind_id;

    @Override
    public String toString() {
        // Lists every field and wraps strings in single quotes, so an unset string prints as
        // 'null'.
        return "DayInfo{" +
                "status=" + status +
                ", aim_notify_title='" + aim_notify_title + '\'' +
                ", today_reward=" + today_reward +
                ", aim_notify=" + aim_notify +
                ", today_distance=" + today_distance +
                ", reward_group_run_id=" + reward_group_run_id +
                ", aim_notify_content='" + aim_notify_content + '\'' +
                ", reward_url='" + reward_url + '\'' +
                ", reward=" + reward +
                ", aim_add_percent=" + aim_add_percent +
                ", aim_distance=" + aim_distance +
                ", kind_id=" + kind_id +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAim_notify_title() {
        return aim_notify_title;
    }

    public void setAim_notify_title(String aim_notify_title) {
        this.aim_notify_title = aim_notify_title;
    }

    public int getToday_reward() {
        return today_reward;
    }

    public void setToday_reward(int today_reward) {
        this.today_reward = today_reward;
    }

    public int getAim_notify() {
        return aim_notify;
    }

    public void setAim_notify(int aim_notify) {
        this.aim_notify = aim_notify;
    }

    public int getToday_distance() {
        return today_distance;
    }

    public void setToday_distance(int today_distance) {
        this.today_distance = today_distance;
    }

    public int getReward_group_run_id() {
        return reward_group_run_id;
    }

    public void setReward_group_run_id(int reward_group_run_id) {
        this.reward_group_run_id = reward_group_run_id;
    }

    public String getAim_notify_content() {
        return aim_notify_content;
    }

    public void setAim_notify_content(String aim_notify_content) {
        this.aim_notify_content = aim_notify_content;
    }

    public String getReward_url() {
        return reward_url;
    }

    public void setReward_url(String reward_url) {
        this.reward_url = reward_url;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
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

    public int getKind_id() {
        return kind_id;
    }

    public void setKind_id(int kind_id) {
        this.kind_id = kind_id;
    }

}
