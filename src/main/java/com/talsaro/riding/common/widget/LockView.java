/*
 * Animates a circular lock indicator as a state machine: a ring grows in, an arc sweeps round it,
 * the ring blinks and fades, then a center dot swells and pulses. A background task started on
 * attach sleeps for animationDelay milliseconds and posts a tick. Each tick runs on the main
 * thread, advances ringScale, alphaValue, arcSweep and state, and invalidates so onDraw paints the
 * current state. reset() starts the forward run, and fail() sets fading, which runs the states
 * backwards to the dim starting picture. The size is a square based on the display width, so the
 * context must be an Activity.
 */
package com.talsaro.riding.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class LockView extends View {

    public interface OnLockListener {

        /**
         * 如果已经解锁，现在要重置
         */
        public void onReset();

        /**
         * 重置到初始状态完成
         */
        public void onRecover();

        /**
         * 解锁完成
         */
        public void onComplete();

        /**
         * 解锁失败
         */
        public void onFail();
    }

    //解锁事件
    private OnLockListener listener = null;
    //画笔
    private Paint paint = null;
    //正方形的边长
    private int size = 0;
    //边距
    private int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

    //解锁圈的半径
    private int ringRadius = 0;
    //中点圈的半径
    private int dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    //中心点坐标
    private int centerX = 0;
    /**
     * centerX and centerY are set in onMeasure to half the side, the middle of the square.
     */
    private int centerY = 0;

    //未解锁完成的颜色
    private int normalColor = Color.argb(51, 255, 255, 255);
    //边的宽度
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    //高亮色
    private int highlightColor = Color.rgb(127, 223, 42);
    //刷新时间
    public long animationDelay = 50;

    //解锁圈
    private RectF arcBounds = new RectF();
    //解锁圈的留白
    private int arcInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    //透明度
    private int alphaValue = 0;
    //如果已经脱离了这个view, 如果某段线程轮询需要结束，可以通过这个属性来判断
    private boolean attached = true;
    //是否正在变换状态
    private boolean fading = false;
    //是否已经解锁
    private boolean unlocked = false;
    //画布的缩放
    private float ringScale = 0.9f;
    /**
     * -1-重置到初始状态
     * 0-初始状态
     * 1-解锁圈缩放
     * 2-解锁圈淡蓝闪烁
     * 3-中心点圈膨胀
     * 4-解锁完成
     */
    private int state = -1;
    //解锁圈解锁效果
    private int arcSweep = 0;
    //高亮色的蒙版
    private MaskFilter blurFilter = null;
    //脉搏计数
    private int pulseCount = 0;

    public LockView(Context context) {
        super(context);
        initialize(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void setOnLockListener(OnLockListener listener) {
        this.listener = listener;
    }

    private void initialize(Context context) {
        // Throws ClassCastException for any context that is not an Activity.
        Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // For example, a 1080 px display at density 3 gives padding 48, size 984, arcInset 150 and
        // ringRadius 342.
        size = display.getWidth() - padding * 2;
        ringRadius = size / 2 - arcInset;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setColor(normalColor);

        // SOLID keeps the shape itself sharp and adds an 8 px glow outside it.
        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.SOLID);

        // Inset by arcInset on every side, so the arc radius equals ringRadius and the arc lies on
        // the ring at scale 1. In the example above it spans 150 to 834.
        arcBounds.left = arcInset;
        arcBounds.top = arcInset;
        arcBounds.right = size - arcInset;
        arcBounds.bottom = size - arcInset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure specs are ignored; the view is always size by size.
        setMeasuredDimension(size, size);
        centerX = size / 2;
        centerY = size / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is shared between frames, so each case sets its own color and alpha. setColor
        // also replaces the alpha, which is why setAlpha has to follow it.
        switch (state) {
            case 4:
                paint.setColor(highlightColor);
                // While fading, the dot uses a fixed alpha of 50 instead of the animated value.
                if (fading) {
                    paint.setAlpha(50);
                } else {
                    paint.setAlpha(alphaValue);
                }
                canvas.drawCircle(centerX, centerY, dotRadius * ringScale, paint);

                break;
            case 3:
                //中心点圈向外膨胀
                paint.setColor(highlightColor);
                if (fading) {
                    paint.setAlpha(50);
                } else {
                    paint.setAlpha(alphaValue);
                }
                canvas.drawCircle(centerX, centerY, dotRadius * ringScale, paint);
                break;
            case 2:
                if (fading) {
                    paint.setColor(normalColor);
                } else {
                    paint.setColor(highlightColor);
                    paint.setAlpha(alphaValue);
                }
                //圆眨动效果
                paint.setMaskFilter(blurFilter);
                canvas.drawCircle(centerX, centerY, ringRadius * ringScale, paint);
                // Cleared right away so later shapes are not blurred.
                paint.setMaskFilter(null);
                break;
            case 1:
                //解锁效果，先画底图，然后是前景圈的解锁效果
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(normalColor);
                canvas.drawCircle(centerX, centerY, (ringRadius - strokeWidth) * ringScale, paint);

                paint.setStyle(Paint.Style.STROKE);
                // Only case 1 resets the stroke width, so later states keep this doubled stroke.
                paint.setStrokeWidth(strokeWidth * 2);
                paint.setColor(highlightColor);
                paint.setMaskFilter(blurFilter);
                // Sweeps clockwise from the three o'clock position by arcSweep degrees, from 0 to
                // 360.
                canvas.drawArc(arcBounds, 0, arcSweep, false, paint);
                paint.setMaskFilter(null);

                break;
            case 0:
                //画底图
                paint.setColor(normalColor);
                canvas.drawCircle(centerX, centerY, ringRadius * ringScale, paint);
                break;
            case -1:
                // unlocked turns false when this dim state is drawn, one frame after the state
                // changes rather than at the change itself.
                unlocked = false;
                //画变淡的初始图像
                paint.setColor(normalColor);
                paint.setAlpha(50);
                canvas.drawCircle(centerX, centerY, dotRadius, paint);

                break;
        }

    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getStatus() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * 解锁动画开始
     */
    public void reset() {
        // State 0 starts the forward run, because while state is -1 and not fading the ticks
        // change nothing. unlocked turns true right away, before the animation ends.
        ringScale = 0.9f;
        arcSweep = 0;
        state = 0;
        alphaValue = 0;
        fading = false;
        unlocked = true;

        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * 恢复解锁的效果
     */
    public void restoreUnlocked() {
        // Leaves state and scales untouched, so a backwards run stopped midway continues forward
        // from the state it reached.
        fading = false;
        unlocked = true;
    }

    /**
     * 解锁失败
     */
    public void fail() {
        // Scale 1 is the starting point for the shrinking steps; which route back is taken depends
        // on the current state.
        ringScale = 1;
        fading = true;
        unlocked = false;

        if (listener != null) {
            listener.onFail();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A new task starts on every attach, and its loop ends once onDetachedFromWindow clears
        // attached.
        new LockAnimationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    class LockAnimationTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs off the main thread and changes no drawing state. publishProgress hands each
            // tick to onProgressUpdate on the main thread, and an interrupt is only printed while
            // the loop goes on.
            while (attached) {
                try {
                    Thread.sleep(animationDelay);
                    publishProgress(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
            return 0;
        }

        protected void onProgressUpdate(Integer... progress) {

            super.onProgressUpdate(progress);
            // Fading walks the states backwards: dot states return to a full arc, the arc unwinds,
            // and the ring shrinks to the dim state.
            if (fading) {
                switch (state) {
                    // The dot shrinks 0.02 per tick, 10 ms apart, from 1 to 0.6, about 20 ticks.
                    // It then jumps to state 1 with a full 360-degree arc.
                    case 4:
                    case 3:
                        animationDelay = 10;
                        ringScale -= 0.02f;
                        alphaValue -= 3;
                        invalidate();
                        if (ringScale <= 0.6) {
                            state = 1;
                            arcSweep = 360;
                            ringScale = 1;
                        }
                        break;
                    // The ring shrinks from 1 to 0.9 in about 5 ticks of 50 ms, then reaches dim
                    // state -1 and fires onRecover.
                    case 2:
                        animationDelay = 50;
                        ringScale -= 0.02f;
                        invalidate();
                        if (ringScale <= 0.9) {
                            state = -1;
                            ringScale = 0.6f;
                            if (listener != null) {
                                listener.onRecover();
                            }
                        }
                        break;
                    // The arc loses one degree per tick and hands over to state 2 at full scale
                    // once it reaches 0. Ticks are 2 ms between 20 and 320 degrees and 5 ms near
                    // the ends, so the arc slows at both ends.
                    case 1:
                    case 0:
                        animationDelay = 5;
                        if (arcSweep <= 0) {
                            state = 2;
                            ringScale = 1;
                        }
                        if (arcSweep >= 20 && arcSweep <= 320) {
                            animationDelay = 2;
                        } else {
                            animationDelay = 5;
                        }
                        arcSweep = arcSweep - 1;
                        invalidate();
                        break;
                }
            } else {
                // These are separate ifs, not else-if, so when one state hands over, the next
                // state's block also runs in the same tick.
                if (state == 0) {
                    animationDelay = 10;
                    // The step is recomputed from the steps still left. At scale 0.9 about 5
                    // remain, which gives about 20; at 0.92 about 4 remain, which gives about 25.
                    int stepAlpha = (int) (100 / ((1 - ringScale) / 0.02));
                    ringScale += 0.02f;
                    alphaValue = alphaValue + stepAlpha;
                    if (ringScale >= 1) {
                        state = 1;
                        ringScale = 1;
                    }
                    invalidate();

                }

                // The arc gains one degree per tick and hands over to state 2 at 360, with the
                // ring left at scale 1.
                if (state == 1) {
                    animationDelay = 5;
                    if (arcSweep >= 360) {
                        state = 2;
                    }

                    if (arcSweep >= 20 && arcSweep <= 320) {
                        animationDelay = 2;
                    } else {
                        animationDelay = 5;
                    }
                    arcSweep = arcSweep + 1;
                    invalidate();
                }

                // The ring shrinks 0.02 per 50 ms tick down to 0.9. The dot state then starts at
                // scale 0.6 with alpha 0.
                if (state == 2) {
                    animationDelay = 50;
                    int stepAlpha = (int) (100 / ((1 - ringScale) / 0.02));
                    ringScale -= 0.02f;
                    alphaValue = alphaValue - stepAlpha;
                    invalidate();
                    if (ringScale <= 0.9) {
                        state = 3;
                        ringScale = 0.6f;
                        alphaValue = 0;
                    }
                }

                // The dot grows 0.02 and alpha 3 per tick, so about 20 ticks take it from 0.6 to 1
                // with alpha near 60. onComplete fires once, on the change to state 4.
                if (state == 3) {
                    animationDelay = 10;
                    ringScale += 0.02f;
                    alphaValue += 3;
                    invalidate();
                    if (ringScale >= 1) {
                        state = 4;
                        if (listener != null) {
                            listener.onComplete();
                        }
                        ringScale = 1;
                    }
                }

                // Pulses until reset or fail changes the state, swapping alpha between 50 and 60
                // every 500 ms tick.
                if (state == 4) {
                    animationDelay = 500;
                    pulseCount++;
                    if (pulseCount % 2 == 0) {
                        alphaValue = 50;
                    } else {
                        alphaValue = 60;
                    }
                    invalidate();
                }
            }
        }
    }
}
