package com.talsaro.riding.main;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ActivityBase;

/**
 * 所有界面的页面统计
 */
class AppInitCallback implements ActivityBase.ActivityListener {
    final RejoiceApplication application;

    AppInitCallback(RejoiceApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(ActivityBase activity) {
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(ActivityBase activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(ActivityBase activity) {
    }

    @Override
    public void onActivityDestroyed(ActivityBase activity) {
    }
}
