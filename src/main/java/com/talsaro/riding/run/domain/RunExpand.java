package com.talsaro.riding.run.domain;

import java.io.Serializable;

/**
 * 跑步记录的扩展信息(存在 RunObject.expand 中)
 */
public class RunExpand implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 传感器计步数 */
    private int count;

    private int trickSensorCount;

    /** 跑步来源 */
    private String source;

    /** 累计爬升 */
    private double altitude;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTrickSensorCount() {
        return trickSensorCount;
    }

    public void setTrickSensorCount(int trickSensorCount) {
        this.trickSensorCount = trickSensorCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

}
