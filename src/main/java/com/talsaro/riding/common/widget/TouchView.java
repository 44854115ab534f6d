/*
 * Hands every touch event to an optional listener and always reports it as handled, so this view
 * receives the whole gesture after the down event even when no listener is set.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {
    private TouchEventListener touchListener = null;

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context) {
        super(context);
    }

    public void setTouchInterface(TouchEventListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        // Returning false would stop later move and up events from reaching this view.
        return true;
    }
}
