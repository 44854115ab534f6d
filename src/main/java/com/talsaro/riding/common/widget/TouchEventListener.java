package com.talsaro.riding.common.widget;

import android.view.MotionEvent;

/**
 * TouchView 把触摸事件转给它
 */
public interface TouchEventListener {
    boolean onTouch(MotionEvent event);
}
