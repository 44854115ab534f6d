package com.talsaro.riding.device.domain;

import java.io.Serializable;

/**
 * 室内跑步曲线上的一个点（存在 RunObject.expand 中）
 */
public class RunPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 距离（米） */
    private int distance;

    /** 速度 */
    private float speed;

    /** 用时（秒） */
    private int time;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
