/*
 * ImageView that draws its content clipped to a circle. onLayout stores the padded content
 * rectangle in bounds. draw paints a white circle into one offscreen layer, then renders the image
 * into a second layer composited with SRC_IN, so only pixels over the circle remain. draw depends
 * on bounds, which stays empty until the first layout.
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

public class CircleImageView extends ImageView {

    private final RectF bounds = new RectF();

    /**
     * Starts at 10 and is multiplied by display density in initPaints, giving 10 dp in pixels.
     * setRectAdius stores its argument as raw pixels.
     */
    private float radius = 10;

    private final Paint imagePaint;

    private final Paint circlePaint;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imagePaint = new Paint();
        circlePaint = new Paint();
        initPaints();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint = new Paint();
        circlePaint = new Paint();
        initPaints();
    }

    public CircleImageView(Context context) {
        super(context);
        imagePaint = new Paint();
        circlePaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        imagePaint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the circle layer below is opaque.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        radius *= getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float rectAdius) {
        radius = rectAdius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed from the view size, so bounds excludes padding: a 100x100 view with 10 px
        // padding gives (10,10)-(90,90).
        right = getWidth() - getPaddingRight();
        bottom = getHeight() - getPaddingBottom();
        bounds.set(getPaddingLeft(), getPaddingTop(), right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, circlePaint, Canvas.ALL_SAVE_FLAG);
        // Center and radius both come from the width: a bounds 80 px wide gives a circle centered
        // at (40, 40) with radius 40, in canvas coordinates.
        canvas.drawCircle(bounds.width() / 2, bounds.width() / 2, bounds.width() / 2, circlePaint);
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Pops the image layer, compositing it through SRC_IN onto the circle layer.
        canvas.restore();
    }
}
