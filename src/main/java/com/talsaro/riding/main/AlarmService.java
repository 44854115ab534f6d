/*
 * Keeps a wake-up chain alive. Every start of this service schedules an RTC_WAKEUP alarm six hours
 * ahead whose PendingIntent restarts this same service with ACTION_ALARM_DELAY, and a start
 * carrying that action also launches RejoiceService_. The PendingIntent uses the same request code
 * and Intent each time, so AlarmManager.set replaces the earlier alarm and repeated starts push
 * the next firing out instead of stacking alarms.
 */
package com.talsaro.riding.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.service.RejoiceService_;

public class AlarmService extends Service {

    private static final String ACTION_ALARM_DELAY = "com.talsaro.sport.alarm.delay";
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms.
     */
    private static final long ALARM_INTERVAL = 6 * 60 * 60 * 1000; // 闹钟间隔
    private static final String LOG_TAG = "alarm_service";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleAlarm(getApplicationContext());
        // START_STICKY restarts can deliver a null Intent; in that case the service only
        // reschedules.
        if (null != intent) {
            try {
                if (ACTION_ALARM_DELAY.equalsIgnoreCase(intent.getAction())) {
                    RejoiceService_.builder(getApplicationContext()).start();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void scheduleAlarm(Context context) {
        // 闹钟的触发时间
        long now = System.currentTimeMillis();
        long firstTime = now + ALARM_INTERVAL;
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmService.class);
            intent.setAction(ACTION_ALARM_DELAY);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
            SportReport.reportMessage(LOG_TAG, "start_service");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
