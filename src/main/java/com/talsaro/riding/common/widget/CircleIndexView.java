/*
 * Draws a circular progress gauge. It draws a faint full ring, then a progress arc starting at the
 * top whose sweep follows distance/goal scaled by phase, then an inner disc. A label is laid out
 * character by character along an inner circle, followed by a split outer ring and, above the
 * goal, a marker showing whole kilometres. setProgress, setGoal and setType store state that
 * onDraw reads on every pass. startAnimation drives phase from 0 to 1 through setPhase, and each
 * animation update invalidates. onSizeChanged shrinks the text size until the longest label fits,
 * and release recycles the bitmaps decoded in init.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.utils.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.listenner.KindId;

public class CircleIndexView extends View implements ValueAnimator.AnimatorUpdateListener, LifecycleListener {
    /**
     * onSizeChanged sizes the text against this label's length, the longest of the labels onDraw
     * can show.
     */
    private static final String completedText = "已完成每日挑战";
    private static final String stepsText = "今日步数";
    private static final String distanceText = "今日里程";
    private int textSize;
    private int textGap;// 文字之间的间隙
    private int charWidth = 0;// 字的宽度
    private float textHeight = 0;

    /**
     * Multiplier from 0 to 1 on the progress sweep. It starts at 1, so the arc has its full length
     * even if no animation runs.
     */
    private float phase = 1;
    private ObjectAnimator animator;
    private Paint paint;

    // 内环
    private int ringColor = Color.parseColor("#33ffffff");
    private int ringRadius = 0;
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            getResources().getDisplayMetrics());
    private int innerShadowColor = Color.parseColor("#33000000");
    private int innerRadius = 0;
    // 跑步中
    private int distance = 0;
    private float centerX = 0, centerY = 0;
    private int arcOffset;// 外环到正中心的偏移量
    private int arcWidth;// 外环宽度
    private int kind = KindId.run.ordinal();

    /**
     * onDraw compares distance against this to choose between the in-progress and completed
     * drawing, and divides by it for the progress sweep.
     */
    private int goal = 2000;// 目标距离

    private RectF arcRect = new RectF();
    /**
     * Only the value 3 is tested: it selects distanceText as the label and draws the bicycle icon.
     */
    private int type = 0;
    // 调整外环的间隙部分的位置
    private int gapAngle = 45;
    /**
     * Sweep of each of the two outer arcs drawn once the goal is reached.
     */
    private int arcSweep = 120;
    private int textColor;
    private float markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,
            getResources().getDisplayMetrics());
    private float markerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            getResources().getDisplayMetrics());
    private float markerTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
            getResources().getDisplayMetrics());

    private Bitmap bicycleIcon;
    private Bitmap walkIcon;
    private Bitmap runIcon;
    private Bitmap laceIcon;

    public CircleIndexView(Context context) {
        super(context);
        init();
    }

    public CircleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and keeps no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取资源图片
        bicycleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bicycle_white, opt);
        walkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_walk_white, opt);
        runIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_run_white, opt);
        laceIcon = BitmapFactory.decodeResource(getResources(), R.drawable.lace, opt);

        paint = new Paint();
        textSize = getResources().getDimensionPixelSize(R.dimen.main_tab_circle_text_size);
        // Needs paint and textSize already set, because it measures with that paint.
        measureText();
        arcOffset = strokeWidth * 6;
        arcWidth = strokeWidth;
        textColor = getResources().getColor(R.color.white_60);
    }

    /**
     * Takes one CJK glyph's width as the width of every character, rounded up, so a measured 29.4
     * becomes 30. textGap is a fifteenth of that, also rounded up: 30 gives 2 and 31 gives 3.
     * textHeight is bottom minus the negative ascent, the full line height.
     */
    private void measureText() {
        float[] widths = new float[1];
        paint.setTextSize(textSize);
        paint.getTextWidths("战", widths);
        charWidth = (int) (widths[0] + 0.99f);
        textGap = (int) (charWidth / 15.0f + 0.99f);
        FontMetrics metrics = paint.getFontMetrics();
        textHeight = metrics.bottom - metrics.ascent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0) {
            // A quarter of the circumference at radius h/2 - arcOffset. For h = 400 and arcOffset
            // = 60 this is 140 * π / 2 ≈ 219.9.
            double maxlen = (float) (h / 2 - arcOffset) * Math.PI * 2 / 4;
            double textlen;
            // completedText has 7 characters, so it is counted as 8 slots. With charWidth 30 and
            // gap 2 that is 256, which exceeds 219.9, so the loop below runs.
            textlen = (charWidth + textGap) * (completedText.length() + 1);// 上面那段文字占的宽度
            // 不合适就要用较小字体显示
            while (textlen > maxlen && textSize > 1) {
                textSize--;
                measureText();
                textlen = (charWidth + textGap) * (completedText.length() + 1);// 上面那段文字占的宽度
            }
        }
    }

    public int getDistance() {
        return distance;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void startAnimation(int repeatCount) {
        // ObjectAnimator reaches the value through setPhase by the property name, so renaming that
        // setter breaks the animation.
        animator = ObjectAnimator.ofFloat(this, "phase", 0f, 1f);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(this);
        animator.start();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300L);

    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setAntiAlias(true);

        // //////////////// 画圆环
        int width = getHeight();
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        ringRadius = width / 2 - strokeWidth;
        paint.setColor(ringColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);

        ringRadius = width / 2 - strokeWidth;
        // Below 4000 (bicycle) or 2000 (any other kind), the colour is looked up for that floor.
        // For example, a run at 800 uses the colour for 2000.
        int mDistance = this.kind == KindId.bicycle.ordinal() ? 4000 : 2000;
        if (distance < mDistance) {
            paint.setColor(RunUtils.getTrackColor(mDistance, kind, false));
        } else {
            paint.setColor(RunUtils.getTrackColor(distance, kind, false));
        }
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        arcRect.left = centerX - ringRadius;
        arcRect.right = centerX + ringRadius;
        arcRect.top = centerY - ringRadius;
        arcRect.bottom = centerY + ringRadius;
        // Starts at the top (-90°). For distance 1000, goal 2000 and phase 1, the sweep is 180°.
        canvas.drawArc(arcRect, -90, 360 * (float) (distance) / goal * phase, false, paint);

        // 内部
        if (distance < goal) {
            paint.setColor(innerShadowColor);
            innerRadius = ringRadius - strokeWidth * 2;
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(0);
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        } else {
            if (distance < mDistance) {
                paint.setColor(RunUtils.getTrackColor(mDistance, kind, false));
            } else {
                paint.setColor(RunUtils.getTrackColor(distance, kind, false));
            }

            innerRadius = ringRadius - strokeWidth * 2;
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(0);
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }

        // ////////绘制文字文字
        float x, y, verticalOffset;
        float alphaAngle;
        float step;
        String text;
        // 文字

        if (distance < goal) {
            if (type == 3) {
                text = distanceText;
            } else {
                text = "正在获取数据";
            }
        } else {
            text = completedText;
        }
        // strokeWidth / 2 is integer division. The negative offset pulls the text radius inward by
        // half a line height.
        verticalOffset = -textHeight / 2 + strokeWidth / 2;// 文字的位置在框框里面偏上一点点
        // 计算每个文字的起始角度和环绕每个文字的角度
        float r = (float) (width / 2 - arcOffset + verticalOffset);
        float perimeter = (float) (2 * Math.PI * r);
        // Negative angular span of the whole text. For 7 characters of width 30 with gap 2, the
        // span is 222 px. On an 880 px perimeter that is about -90.8°, step is about 13.09° and
        // alphaAngle is about 12.27°.
        float textAngle = -((charWidth + textGap) * text.length() - textGap) / perimeter * 360;
        step = (charWidth + textGap) * 1.0f / perimeter * 360;
        alphaAngle = (charWidth * 1.0f / perimeter) * 360;

        y = centerY - r;
        x = this.centerX - charWidth / 2;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Style.STROKE);
        // 旋转体
        canvas.save();
        // The first rotation is (12.27 - 90.8) / 2 ≈ -39.3°. The last character then lands at
        // -39.3 + 6 × 13.09 ≈ +39.3°, so the label is centred on the top.
        canvas.rotate((alphaAngle + textAngle) / 2, centerX, centerY);// 稍微旋转一个偏移量
        // Each character is drawn at the same top-centre point, and the canvas is turned by one
        // step between characters.
        for (int i = 0; i != text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, y, paint);// 一个字一个字的画
            canvas.rotate(step, centerX, centerY);// 绕圆心移动画布
        }
        canvas.restore();

        // ///////外环
        paint.setColor(textColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(arcWidth);

        r = width / 2 - arcOffset;
        arcRect.left = this.centerX - r;
        arcRect.right = this.centerX + r;
        arcRect.top = centerY - r;
        arcRect.bottom = centerY + r;

        if (distance < goal) {
            // 画一个大大的弧
            canvas.drawArc(arcRect, gapAngle - 90, 360 - gapAngle - gapAngle, false, paint);
        } else {
            // From -45° to 75°.
            canvas.drawArc(arcRect, gapAngle - 90, arcSweep, false, paint);
            // Starts at 105° and ends at 225°, so the gap opens at the bottom, where the marker
            // goes.
            canvas.drawArc(arcRect, 180 - gapAngle - arcSweep + 90, arcSweep, false, paint);
        }

        if (type == 3) {
            // 绘制icon
            Bitmap icon = bicycleIcon;
            canvas.drawBitmap(icon, this.centerX - icon.getWidth() / 2, centerY - icon.getHeight()
                    / 2 - innerRadius / 2, null);
        }

        // 绘制marker
        if (distance > goal) {
            float markerX = this.centerX;
            float markerY = centerY + (int) r - (int) (markerRadius + markerPadding) / 2;
            drawLace(canvas, markerX, markerY);
            paint.setColor(RunUtils.getTrackColor(goal, kind, true));
            paint.setStyle(Style.FILL);
            canvas.drawCircle(markerX, markerY, markerRadius, paint);
            paint.setStrokeWidth(1);
            paint.setStyle(Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(markerX, markerY, markerRadius, paint);
            // Integer division: 4500 shows as "4k".
            String markerText = "" + distance / 1000 + "k";
            float h = Utils.calcTextHeight(paint, markerText);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Align.CENTER);
            paint.setStyle(Style.FILL);
            paint.setTextSize(markerTextSize);
            canvas.drawText(markerText, markerX, markerY + h / 2, paint);
        }
    }

    /**
     * Scales the lace bitmap into a square of side 2 × (markerRadius + markerPadding) centred on
     * the given point. ScaleToFit.CENTER keeps its aspect ratio.
     */
    public void drawLace(Canvas canvas, float centerX, float centerY) {
        Bitmap lace = this.laceIcon;
        Matrix matrix = new Matrix();

        RectF b = new RectF();
        b.left = 0;
        b.top = 0;
        b.bottom = lace.getHeight();
        b.right = lace.getWidth();

        int size = (int) (markerRadius + markerPadding);
        RectF inner = new RectF();
        inner.left = centerX - size;
        inner.top = centerY - size;
        inner.bottom = inner.top + size * 2;
        inner.right = inner.left + size * 2;

        matrix.setRectToRect(b, inner, ScaleToFit.CENTER);

        // 绘制飘带
        canvas.drawBitmap(lace, matrix, null);
    }

    /**
     * Also sets kind, which chooses the 2000 or 4000 colour floor in onDraw.
     */
    public void setProgress(int distance, int kind) {
        this.distance = distance;
        this.kind = kind;
        invalidate();
    }

    public float getPhase() {
        return phase;
    }

    /**
     * Does not invalidate; during animation onAnimationUpdate triggers the redraw.
     */
    public void setPhase(float phase) {
        this.phase = phase;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    @Override
    public void release() {
        runIcon.recycle();
        bicycleIcon.recycle();
        laceIcon.recycle();
        walkIcon.recycle();
    }

}
