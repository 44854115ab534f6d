/*
 * Clips its image to a rounded rectangle inside the padding. draw paints a white rounded rect into
 * an offscreen layer, then draws the image into a second layer whose SRC_IN mode keeps image
 * pixels only where that rect is opaque, and then composites the result. contentRect is refreshed
 * on each layout, so the clip follows the view's size and padding.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角Image
 */
public class RoundImageView extends ImageView {
    private final RectF contentRect = new RectF();
    private float cornerRadius = 10;
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        // The default radius of 10 is scaled to pixels by screen density here.
        cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes pixels directly, with no density scaling, unlike the default.
     */
    public void setRectAdius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth() - getPaddingRight();
        int h = getHeight() - getPaddingBottom();
        contentRect.set(getPaddingLeft(), getPaddingTop(), w, h);
    }

    @Override public void draw(Canvas canvas) {
        canvas.saveLayer(contentRect, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);
        // Drawing the image inside this SRC_IN layer is what trims its corners.
        canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
