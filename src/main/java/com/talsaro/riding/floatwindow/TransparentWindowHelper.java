package com.talsaro.riding.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 一个像素的透明悬浮窗, 让服务所在进程保持在前台
 */
public class TransparentWindowHelper {

    private static View windowView;

    public static boolean isShowing() {
        return windowView != null;
    }

    public static void show(Context context) {
        if (windowView != null) {
            return;
        }
        windowView = new View(context);
        try {
            windowManager(context).addView(windowView, layoutParams(1));
        } catch (Exception e) {
            e.printStackTrace();
            windowView = null;
        }
    }

    /**
     * 重新设置悬浮窗大小, 系统不会把它当作闲置的窗口
     */
    public static void refresh(Context context, int size) {
        if (windowView != null) {
            try {
                windowManager(context).updateViewLayout(windowView, layoutParams(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams layoutParams(int size) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.TRANSPARENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = size;
        params.height = size;
        return params;
    }
}
