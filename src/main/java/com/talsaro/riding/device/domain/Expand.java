package com.talsaro.riding.device.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 室内跑步记录的扩展信息(存在 RunObject.expand 中)
 */
public class Expand implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;

    private List<RunPoint> runPoints;

    public void setType(int type) {
        this.type = type;
    }

    public void setRunPoints(List<RunPoint> runPoints) {
        this.runPoints = runPoints;
    }
}
