package com.talsaro.riding.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 向右滑动第一个子 view 超过一半宽度后松手即解锁（锁屏界面用）
 */
public class SwipeBackFrameLayout extends FrameLayout {

    public interface SwipeBackCallback {
        void onUnLock();
    }

    interface SwipeListener {
        void onSwipe(int left, int range);

        void onSwipeFinish();
    }

    View dragView;
    int dragRange;
    int currentLeft;
    boolean finishing = false;
    final ViewDragHelper dragHelper;
    final SwipeListener swipeListener = new SwipeUnlockListener(this);
    SwipeBackCallback callBack;

    public SwipeBackFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new SwipeBackDragCallback(this));
    }

    public void setCallBack(SwipeBackCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            dragView = getChildAt(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dragRange = w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
