/*
 * Serializable description of one reward, as held in RunAim.new_rewards: int fields re_after,
 * re_kind_id, re_group_run_id, re_type and new_rewards_alert, text for titles and a button, and
 * two lists, re_news and re_news_type. All are plain get and set pairs with no validation.
 */
package com.talsaro.riding.run.domain;

import java.io.Serializable;
import java.util.List;

public class Reward implements Serializable {
    private int re_after;
    private String re_after_title;
    /**
     * Starts at 2, unlike the other int fields, which start at 0; a Reward built without
     * setRe_kind_id reports kind 2.
     */
    private int re_kind_id = 2;
    private String re_button;
    private int re_group_run_id;
    /**
     * Null until set; the setter stores the caller's list itself, and nothing keeps re_news_type
     * the same length as re_news.
     */
    private List<String> re_news;
    private String re_title;
    private int re_type;

    private int new_rewards_alert;
    private List<Integer> re_news_type;

    public int getRe_after() {
        return re_after;
    }

    public void setRe_after(int re_after) {
        this.re_after = re_after;
    }

    public String getRe_after_title() {
        return re_after_title;
    }

    public void setRe_after_title(String re_after_title) {
        this.re_after_title = re_after_title;
    }

    public String getRe_button() {
        return re_button;
    }

    public void setRe_button(String re_button) {
        this.re_button = re_button;
    }

    public int getRe_group_run_id() {
        return re_group_run_id;
    }

    public void setRe_group_run_id(int re_group_run_id) {
        this.re_group_run_id = re_group_run_id;
    }

    public List<String> getRe_news() {
        return re_news;
    }

    public void setRe_news(List<String> re_news) {
        this.re_news = re_news;
    }

    public String getRe_title() {
        return re_title;
    }

    public void setRe_title(String re_title) {
        this.re_title = re_title;
    }

    public int getRe_type() {
        return re_type;
    }

    public void setRe_type(int re_type) {
        this.re_type = re_type;
    }

    @Override
    public String toString() {
        // Leaves out re_kind_id, new_rewards_alert and re_news_type.
        return "Reward{" +
                "re_after=" + re_after +
                ", re_after_title='" + re_after_title + '\'' +
                ", re_button='" + re_button + '\'' +
                ", re_group_run_id=" + re_group_run_id +
                ", re_news=" + re_news +
                ", re_title='" + re_title + '\'' +
                ", re_type=" + re_type +
                '}';
    }

    public int getNew_rewards_alert() {
        return new_rewards_alert;
    }

    public void setNew_rewards_alert(int new_rewards_alert) {
        this.new_rewards_alert = new_rewards_alert;
    }

    public List<Integer> getRe_news_type() {
        return re_news_type;
    }

    public void setRe_news_type(List<Integer> re_news_type) {
        this.re_news_type = re_news_type;
    }

    public void setRe_kind_id(int re_kind_id) {
        this.re_kind_id = re_kind_id;
    }

    public int getRe_kind_id() {
        return re_kind_id;
    }
}
