package com.talsaro.riding.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.shealth.SHealth;
import com.talsaro.riding.common.AppTracker;

/**
 * RejoiceService 接收的广播: 语音播报、屏幕亮灭、预先定位、内存上报、恢复检查、S 健康开关
 */
class ActionReceiver extends BroadcastReceiver {
    final RejoiceService service;

    ActionReceiver(RejoiceService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (RejoiceService.ACTION_REPORT_SPEEK.equals(action)) {
            AppTracker.getInstance().trackEvent(intent.getStringExtra("speek"));
        } else if (RejoiceService.ACTION_LIKE_SPEEK.equals(action)) {
            service.sendLikeEvent();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            service.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.onScreenOff();
        } else if (RejoiceService.ACTION_PREPARE_LOCATION.equals(action)) {
            service.startLocation();
        } else if (RejoiceService.ACTION_CANCEL_LOCATION.equals(action)) {
            // 正在跑步时定位不能停
            if (!service.isRunActive()) {
                service.stopLocation();
            }
        } else if (RejoiceService.ACTION_REPORT_MEMORY.equals(action)) {
            Runtime runtime = Runtime.getRuntime();
            service.reportMemory(String.format("{total:%s,free:%s,max:%s}", runtime.totalMemory(),
                    runtime.freeMemory(), runtime.maxMemory()));
        } else if (RejoiceService.ACTION_CHECK_RECOVERY.equals(action)) {
            service.restoreRun();
        } else if (RejoiceService.ACTION_RESET_VOICE.equals(action)) {
            service.clearCache();
        } else if ("shealth_action".equals(action)) {
            // 1 开启、2 申请权限: 交给 S 健康, 它的结果广播回设置页; 0 关闭不用回答
            int request = intent.getIntExtra("shealth_action", 0);
            if (request != 0) {
                Intent result = new Intent("shealth_action_result");
                result.putExtra("shealth_action_result",
                        request == 1 ? SHealth.connect(context) : SHealth.requestPermission(context));
                context.sendBroadcast(result);
            }
        }
    }
}
