package com.talsaro.riding.run.domain;

import com.talsaro.stepdetector.Step;

import java.util.LinkedList;

/**
 * 计步日志: 参数信息和传感器数据
 */
public class StepInfo {

    private Info info;

    private LinkedList<Step> steps;

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setSteps(LinkedList<Step> steps) {
        this.steps = steps;
    }

}
