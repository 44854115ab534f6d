/*
 * Draws a fixed-size switch: a rounded track whose color marks the state, and a white circular
 * thumb placed at thumbFraction of the track width. A click flips the state, tells the listener
 * and starts a 300ms bounce animation between the two thumb ends, with an update listener built
 * around this view. The first draw places the thumb and color from the state. After that, only
 * animateThumb changes the color and starts movement, so turnOn and turnOff change the look only
 * if called before the first draw.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.BounceInterpolator;

/**
 * Toggle Button
 */
public class ToggleButton extends View {
    private float radius;
    private Paint paint;
    private float thumbCenterY;
    private ToggleListener toggleListener;
    private int offColor = Color.parseColor("#dadbda");
    private int currentColor = offColor;
    private int onColor = Color.parseColor("#4ebb7f");
    private boolean checked = false;
    private RectF trackRect = new RectF();
    private float trackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
            getResources().getDisplayMetrics());
    private float trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
            getResources().getDisplayMetrics());
    /**
     * The thumb centre x as a fraction of track width, running from radius / trackWidth at the off
     * end to 1 minus that at the on end. A 30dp by 12dp track gives 0.2 to 0.8, so the centre
     * moves from 6dp to 24dp.
     */
    float thumbFraction = 0.0f;
    /**
     * Makes draw sync the thumb and color with checked only once.
     */
    private boolean initialized = false;

    public interface ToggleListener {
        public void onToggleChanged(boolean checked);
    }

    private ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    public void setup(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleButton.this.toggle();
            }
        });
    }

    public void toggle() {
        checked = !checked;
        if (toggleListener != null) {
            // The listener hears the new state before the animation starts.
            toggleListener.onToggleChanged(checked);
        }
        animateThumb();
    }

    private void animateThumb() {
        com.nineoldandroids.animation.ValueAnimator animator;
        if (checked) {
            animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[]{radius / trackWidth, 1 - radius / trackWidth});
            currentColor = onColor;
        } else {
            animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[]{1 - radius / trackWidth, radius / trackWidth});
            currentColor = offColor;
        }

        animator.setDuration(300L);
        animator.addUpdateListener(new ToggleAnimationListener(this));
        // BounceInterpolator makes the thumb rebound near its end before settling.
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    public void turnOnAndNotify() {
        // Notifies even when the state was already on.
        this.turnOn();
        if (toggleListener != null) {
            toggleListener.onToggleChanged(checked);
        }
    }

    public void turnOffAndNotify() {
        this.turnOff();
        if (toggleListener != null) {
            toggleListener.onToggleChanged(checked);
        }
    }

    public void turnOn() {
        checked = true;
    }

    public void turnOff() {
        checked = false;
    }

    public void turnOffAnimated() {
        checked = false;
        this.animateThumb();
    }

    public void turnOnAnimated() {
        checked = true;
        this.animateThumb();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Ignores the parent's measure specs, so the size is always 30dp by 12dp. radius is set
        // here, so an animation started before the first measure moves the thumb between 0 and 1.
        this.setMeasuredDimension((int) trackWidth, (int) trackHeight);
        radius = (float) trackHeight / 2;
        thumbCenterY = trackHeight / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!initialized) {
            if (checked) {
                currentColor = onColor;
                thumbFraction = 1.0f - radius / trackWidth; // 滚动到终点一侧
            } else {
                currentColor = offColor;
                thumbFraction = radius / trackWidth; // 滚动到起始点一侧
            }

            initialized = true;
        }

        // draw track
        trackRect.set(1, getHeight() / 4, getWidth() - 1, getHeight() * 3 / 4);
        // The track is the middle half of the height, inset 1px at each side, so the thumb circle
        // stands taller than it.
        paint.setColor(currentColor);
        canvas.drawRoundRect(trackRect, radius / 2, radius / 2, paint);

        // draw thumb
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbFraction * trackWidth, thumbCenterY, radius, paint);
    }

    public void setOnToggleChanged(ToggleListener l) {
        this.toggleListener = l;
    }
}
