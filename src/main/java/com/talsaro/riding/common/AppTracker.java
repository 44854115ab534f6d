package com.talsaro.riding.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.talsaro.riding.R;

import java.util.Locale;

/**
 * 运动中的语音播报：开始、点赞、GPS 信号弱、每公里、暂停与结束。
 * 通话中（isInCall）或关掉声音时不播报。
 */
public class AppTracker implements TextToSpeech.OnInitListener {

    private static final String TAG = "AppTracker";

    public static boolean isInCall = false;

    private static AppTracker instance;

    private TextToSpeech tts;
    private boolean ready = false;
    private boolean enabled = true;

    public static synchronized AppTracker getInstance() {
        if (instance == null) {
            instance = new AppTracker();
        }
        return instance;
    }

    public void init() {
        if (tts == null) {
            tts = new TextToSpeech(context(), this);
        }
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.CHINA);
        }
        YDLog.info(TAG, "tts init " + status);
    }

    /** 停止正在播的内容 */
    public static synchronized void flush() {
        if (instance != null && instance.tts != null) {
            instance.tts.stop();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            flush();
        }
    }

    /** 按事件名播报：beginRun、like、gpsLost；其它事件不出声 */
    public void trackEvent(String event) {
        if ("beginRun".equals(event)) {
            speak(context().getString(R.string.voice_begin_run));
        } else if ("like".equals(event)) {
            speak(context().getString(R.string.voice_like));
        } else if ("gpsLost".equals(event)) {
            speak(context().getString(R.string.voice_gps_lost));
        }
    }

    public void onKilometer(int kilometers, int minutes, int seconds, int totalMinutes) {
        speak(context().getString(R.string.voice_kilometer, kilometers, minutes, seconds, totalMinutes));
    }

    public void onRunPaused(float meters, int costTime) {
        speak(context().getString(R.string.voice_run_paused, meters / 1000f));
    }

    public void onRunFinished(float meters, int costTime) {
        speak(context().getString(R.string.voice_run_finished, meters / 1000f, costTime / 60));
    }

    private void speak(String text) {
        YDLog.info(TAG, text);
        if (!enabled || isInCall || !AppConfig.getInstance().isVoiceEnabled()) {
            return;
        }
        init();
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    private Context context() {
        return Tools.getInstance().getContext();
    }
}
