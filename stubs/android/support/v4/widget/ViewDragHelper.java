// Stand-in for the Android support library's ViewDragHelper (android.support.v4.widget): drags a child sideways and settles it.
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewDragHelper {

    public static abstract class Callback {

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }
    }

    private final ViewGroup parentView;
    private final Callback callback;
    private final int touchSlop;
    private final Scroller scroller;
    private final SettleRunnable settleRunnable = new SettleRunnable();
    private View capturedView;
    private int activePointerId;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    private ViewDragHelper(ViewGroup forParent, Callback cb) {
        parentView = forParent;
        callback = cb;
        touchSlop = ViewConfiguration.get(forParent.getContext()).getScaledTouchSlop();
        scroller = new Scroller(forParent.getContext());
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(forParent, cb);
    }

    /** Whether the parent should take the touch stream: true once a sideways drag of a capturable child begins. */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            activePointerId = ev.getPointerId(0);
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                View child = findTopChildUnder((int) downX, (int) downY);
                if (child != null && callback.getViewHorizontalDragRange(child) > 0
                        && callback.tryCaptureView(child, activePointerId)) {
                    capture(child);
                    lastX = ev.getX();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancel();
        }
        return dragging;
    }

    /** Drags the captured child with the touch stream the parent receives, and releases it when the touch ends. */
    public void processTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            activePointerId = ev.getPointerId(0);
            View child = findTopChildUnder((int) downX, (int) downY);
            if (child != null && callback.tryCaptureView(child, activePointerId)) {
                capture(child);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                int dx = (int) (ev.getX() - lastX);
                lastX = ev.getX();
                moveTo(callback.clampViewPositionHorizontal(capturedView, capturedView.getLeft() + dx, dx),
                        capturedView.getTop());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                float xvel = 0;
                float yvel = 0;
                if (action == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000);
                    xvel = velocityTracker.getXVelocity(activePointerId);
                    yvel = velocityTracker.getYVelocity(activePointerId);
                }
                callback.onViewReleased(capturedView, xvel, yvel);
            }
            cancel();
        }
    }

    /** Slides the child captured last to (finalLeft, finalTop). */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        if (capturedView == null) {
            return false;
        }
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        if (startLeft == finalLeft && startTop == finalTop) {
            return false;
        }
        scroller.startScroll(startLeft, startTop, finalLeft - startLeft, finalTop - startTop);
        parentView.removeCallbacks(settleRunnable);
        parentView.postOnAnimation(settleRunnable);
        return true;
    }

    private void capture(View child) {
        scroller.abortAnimation();
        capturedView = child;
        dragging = true;
        parentView.requestDisallowInterceptTouchEvent(true);
    }

    private void cancel() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void moveTo(int left, int top) {
        int dx = left - capturedView.getLeft();
        int dy = top - capturedView.getTop();
        if (dx != 0) {
            capturedView.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
        }
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(capturedView, left, top, dx, dy);
        }
    }

    private View findTopChildUnder(int x, int y) {
        for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
            View child = parentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private class SettleRunnable implements Runnable {
        @Override
        public void run() {
            if (capturedView == null) {
                return;
            }
            boolean more = scroller.computeScrollOffset();
            moveTo(scroller.getCurrX(), scroller.getCurrY());
            if (more && !scroller.isFinished()) {
                parentView.postOnAnimation(this);
            }
        }
    }
}
