/*
 * Mutable settings holder: int and float tuning values that start at built-in defaults, plus
 * device details (a list of android.hardware.Sensor, phone and os strings), a user id and a sensor
 * count. Every field has a plain getter and setter, and unlike the other domain classes here it is
 * not Serializable.
 */
package com.talsaro.riding.run.domain;

import android.hardware.Sensor;

import java.util.List;

public class Info {

    /**
     * Defaults hold until a setter replaces them; no setter checks ranges, so for instance
     * setMinratio accepts a value above getMaxratio, and maxratio is an int while minratio is a
     * float.
     */
    private int schpvthd = 500;

    private int stppvthd = 240;

    private float minratio = 0.5f;

    private int maxratio = 4;

    private int maxoffset = 3000;

    private int maxschoff = 4000;

    private int schminwavetm = 275;

    private int stpminwavetm = 275;

    private int maxpeakoffset = 3000;

    private int distance = 100;

    private int schcnt = 4;

    private int misscnt = 2;

    /**
     * Null until setSensors is called; the setter keeps the caller's list reference, so later
     * changes to that list show here.
     */
    private List<Sensor> sensors;

    private String phone;

    private String os;

    // 用户id
    private int user_id;

    public int getSchpvthd() {
        return schpvthd;
    }

    public void setSchpvthd(int schpvthd) {
        this.schpvthd = schpvthd;
    }

    public int getStppvthd() {
        return stppvthd;
    }

    public void setStppvthd(int stppvthd) {
        this.stppvthd = stppvthd;
    }

    public float getMinratio() {
        return minratio;
    }

    public void setMinratio(float minratio) {
        this.minratio = minratio;
    }

    public int getMaxratio() {
        return maxratio;
    }

    public void setMaxratio(int maxratio) {
        this.maxratio = maxratio;
    }

    public int getMaxoffset() {
        return maxoffset;
    }

    public void setMaxoffset(int maxoffset) {
        this.maxoffset = maxoffset;
    }

    public int getMaxschoff() {
        return maxschoff;
    }

    public void setMaxschoff(int maxschoff) {
        this.maxschoff = maxschoff;
    }

    public int getSchminwavetm() {
        return schminwavetm;
    }

    public void setSchminwavetm(int schminwavetm) {
        this.schminwavetm = schminwavetm;
    }

    public int getStpminwavetm() {
        return stpminwavetm;
    }

    public void setStpminwavetm(int stpminwavetm) {
        this.stpminwavetm = stpminwavetm;
    }

    public int getMaxpeakoffset() {
        return maxpeakoffset;
    }

    public void setMaxpeakoffset(int maxpeakoffset) {
        this.maxpeakoffset = maxpeakoffset;
    }

    public List<Sensor> getSensors() {
        return sensors;
    }

    public void setSensors(List<Sensor> sensors) {
        this.sensors = sensors;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public String toString() {
        // Prints only sensors, phone and os, leaving out the tuning values, user id and sensor
        // count.
        return "Info [sensors=" + sensors + ", phone=" + phone + ", os=" + os + "]";
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getSchcnt() {
        return schcnt;
    }

    public void setSchcnt(int schcnt) {
        this.schcnt = schcnt;
    }

    public int getMisscnt() {
        return misscnt;
    }

    public void setMisscnt(int misscnt) {
        this.misscnt = misscnt;
    }

    /**
     * Set independently of sensors: it starts at 0, and nothing here keeps it equal to the list's
     * size.
     */
    private int sensorCount = 0;

    public int getSensorCount() {
        return sensorCount;
    }

    public void setSensorCount(int sensorCount) {
        this.sensorCount = sensorCount;
    }

}
