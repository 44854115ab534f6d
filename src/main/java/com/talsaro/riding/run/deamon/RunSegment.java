/*
 * Time span of one foot activity, with its type, measure, runner id, calories, index and status.
 * Segments order by start time and then end time, through compareTo and compareTimes.
 * updateCalories sets calories from a speed according to the foot type. Start and end are in
 * seconds; toString multiplies them by 1000 before formatting.
 */
package com.talsaro.riding.run.deamon;

import com.talsaro.riding.common.StepConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class RunSegment implements Comparable {

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");

    /**
     * Delegates to copy instead of Object.clone, so it never throws CloneNotSupportedException and
     * carries only the fields copy carries.
     */
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public int compareTo(Object other) {
        // Any argument that is not a RunSegment throws ClassCastException.
        RunSegment o = (RunSegment) other;
        return compareTimes(o);
    }

    private FootType footType = FootType.still;

    private long startTime;

    private long endTime;

    private long measure;

    private int runnerId;

    private float calories;

    private int index;

    private int status;

    /**
     * Walk uses calcHalfWalkCalorie, while run, innerRun and outterRun use calcRunCalorie with
     * speed narrowed to int. Any other type, the default still included, keeps its current
     * calories.
     */
    public void updateCalories(long speed) {
        if (footType == FootType.walk) {
            calories = StepConfig.getInstance().calcHalfWalkCalorie(speed);
        } else if (footType == FootType.run || footType == FootType.innerRun || footType == FootType.outterRun) {
            calories = StepConfig.getInstance().calcRunCalorie((int) speed);
        }
    }

    public float getCalories() {
        return calories;
    }

    public long getEndTime() {
        return endTime;
    }

    public FootType getFootType() {
        return footType;
    }

    public long getMeasure() {
        return measure;
    }

    public int getRunnerId() {
        return runnerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFootType(FootType footType) {
        this.footType = footType;
    }

    public void setMeasure(long measure) {
        this.measure = measure;
    }

    public void setRunnerId(int runnerId) {
        this.runnerId = runnerId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // costTime is end minus start, in the same seconds.
        return "[(" + dateFormat.format(startTime * 1000) + "--" + dateFormat.format(endTime * 1000) + "), " +
                footType + ", measure=" + measure +
                ", runnerId=" + runnerId +
                ",costTime=" + (endTime - startTime) + "]";
    }

    /**
     * Copies only start, end, foot type, measure and runner id; calories, index and status keep
     * their defaults.
     */
    public RunSegment copy() {
        RunSegment seg = new RunSegment();
        seg.setStartTime(startTime);
        seg.setEndTime(endTime);
        seg.setFootType(footType);
        seg.setMeasure(measure);
        seg.setRunnerId(runnerId);
        return seg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The same instance gives 0. Otherwise start time decides and end time breaks ties: with both
     * starting at 100 and ends 200 and 150, the result is 1. Equal spans give 0.
     */
    public int compareTimes(RunSegment other) {
        if (this == other) {
            return 0;
        } else if (startTime > other.startTime) {
            return 1;
        } else if (startTime < other.startTime) {
            return -1;
        } else if (endTime > other.endTime) {
            return 1;
        } else if (endTime < other.endTime) {
            return -1;
        } else {
            return 0;
        }
    }

}
