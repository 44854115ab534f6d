package com.talsaro.riding.common;

import android.content.Context;

/**
 * 计步与卡路里参数：启动时从在线参数读取，没有配置时用这里的默认值
 */
public class StepConfig {

    private static final int DEFAULT_WEIGHT = 60;

    private static StepConfig instance;

    // 步长（米）
    private float perStepMeter = 0.7f;
    // 每公斤体重每公里消耗的千卡
    private float runCaloriePerKgKm = 1.036f;
    private float walkCaloriePerKgKm = 0.8f;
    // 配速范围（秒/公里）
    private long runMinGap = 120;
    private long walkMaxGap = 1200;
    // 日常足迹的分类
    private int minMeasure = 20;
    private int minTimeGap = 60;
    private int sitMinGapSec = 300;
    private int sitMinMeasurePerMinute = 1;
    private int sleepMinGapSec = 3600;
    private int stepSectionCount = 100;
    private float walkMinSpeedMeterPerSec = 0.5f;
    private float runMinSpeedMeterPerSec = 2.0f;
    private float runMaxSpeedMeterPerSec = 7.0f;

    public static synchronized StepConfig getInstance() {
        if (instance == null) {
            instance = new StepConfig();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        Tools tools = Tools.getInstance();
        perStepMeter = tools.getFloat("per_step_meter", perStepMeter);
        runCaloriePerKgKm = tools.getFloat("run_calorie_factor", runCaloriePerKgKm);
        walkCaloriePerKgKm = tools.getFloat("walk_calorie_factor", walkCaloriePerKgKm);
        runMinGap = tools.getInt("run_min_gap", (int) runMinGap);
        walkMaxGap = tools.getInt("walk_max_gap", (int) walkMaxGap);
        minMeasure = tools.getInt("foot_min_measure", minMeasure);
        minTimeGap = tools.getInt("foot_min_time_gap", minTimeGap);
        sitMinGapSec = tools.getInt("sit_min_gap_sec", sitMinGapSec);
        sitMinMeasurePerMinute = tools.getInt("sit_min_measure_per_minute", sitMinMeasurePerMinute);
        sleepMinGapSec = tools.getInt("sleep_min_gap_sec", sleepMinGapSec);
        stepSectionCount = tools.getInt("step_section_count", stepSectionCount);
        walkMinSpeedMeterPerSec = tools.getFloat("walk_min_speed", walkMinSpeedMeterPerSec);
        runMinSpeedMeterPerSec = tools.getFloat("run_min_speed", runMinSpeedMeterPerSec);
        runMaxSpeedMeterPerSec = tools.getFloat("run_max_speed", runMaxSpeedMeterPerSec);
    }

    private int weight() {
        int weight = AppConfig.getInstance().getWeight();
        return weight > 0 ? weight : DEFAULT_WEIGHT;
    }

    /** 跑步/骑行 meters 米消耗的千卡 */
    public int calcRunCalorie(float meters) {
        return Math.round(weight() * meters / 1000f * runCaloriePerKgKm);
    }

    /** 步行 meters 米消耗的千卡 */
    public int calcWalkCalorie(float meters) {
        return Math.round(weight() * meters / 1000f * walkCaloriePerKgKm);
    }

    /** 日常走动（慢走）按步行的一半算 */
    public int calcHalfWalkCalorie(float meters) {
        return calcWalkCalorie(meters) / 2;
    }

    public float getPerStepMeter() {
        return perStepMeter;
    }

    public long getRunMinGap() {
        return runMinGap;
    }

    public long getWalkMaxGap() {
        return walkMaxGap;
    }

    public int getMinMeasure() {
        return minMeasure;
    }

    public int getMinTimeGap() {
        return minTimeGap;
    }

    public int getSitMinGapSec() {
        return sitMinGapSec;
    }

    public int getSitMinMeasurePerMinute() {
        return sitMinMeasurePerMinute;
    }

    public int getSleepMinGapSec() {
        return sleepMinGapSec;
    }

    public int getStepSectionCount() {
        return stepSectionCount;
    }

    public float getWalkMinSpeedMeterPerSec() {
        return walkMinSpeedMeterPerSec;
    }

    public float getRunMinSpeedMeterPerSec() {
        return runMinSpeedMeterPerSec;
    }

    public float getRunMaxSpeedMeterPerSec() {
        return runMaxSpeedMeterPerSec;
    }

    @Override
    public String toString() {
        return "StepConfig [perStepMeter=" + perStepMeter + ", runCaloriePerKgKm=" + runCaloriePerKgKm
                + ", walkCaloriePerKgKm=" + walkCaloriePerKgKm + ", runMinGap=" + runMinGap + ", walkMaxGap="
                + walkMaxGap + ", minMeasure=" + minMeasure + ", minTimeGap=" + minTimeGap + ", sitMinGapSec="
                + sitMinGapSec + ", sitMinMeasurePerMinute=" + sitMinMeasurePerMinute + ", sleepMinGapSec="
                + sleepMinGapSec + ", stepSectionCount=" + stepSectionCount + ", walkMinSpeed="
                + walkMinSpeedMeterPerSec + ", runMinSpeed=" + runMinSpeedMeterPerSec + ", runMaxSpeed="
                + runMaxSpeedMeterPerSec + "]";
    }
}
