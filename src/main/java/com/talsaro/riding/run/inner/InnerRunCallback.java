package com.talsaro.riding.run.inner;

/**
 * 室内跑的数据回调
 */
public interface InnerRunCallback {
    void onDistanceChanged(float distance);
    void onCostTimeChanged(int costTime);
    void onRunFinished();
}
