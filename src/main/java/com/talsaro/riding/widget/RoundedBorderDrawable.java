/*
 * Draws a rectangle with four separately sized rounded corners, filled, outlined or both.
 * setBounds builds the outline Path from the current radii, stroke width and bounds, and draw only
 * paints that cached path, first as a fill and then as a stroke, with one shared Paint. Radius and
 * color setters just store values, so new radii reach the path only on the next setBounds, while
 * setStrokeWidth rebuilds the path at once from the last bounds.
 */
package com.talsaro.riding.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedBorderDrawable extends Drawable {

    private final Paint paint;
    private Path path;

    private int strokeWidth = 0;
    private int fillColor;
    private int strokeColor;
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomLeft;
    private int radiusBottomRight;
    /**
     * When true the path is pulled in by half the stroke width, so a stroke centred on the path
     * stays inside the bounds.
     */
    private final boolean insetStroke;

    /**
     * Last bounds as given, before any inset, so setStrokeWidth can rebuild the path without the
     * inset piling up.
     */
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    private int reserved1;
    private int reserved2;
    private int reserved3;
    private int reserved4;

    public RoundedBorderDrawable(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight, boolean insetStroke, int fillColor) {
        super();
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.insetStroke = insetStroke;
        this.fillColor = fillColor;
    }

    public RoundedBorderDrawable(int radius, boolean insetStroke, int fillColor) {
        super();
        this.radiusTopLeft = this.radiusTopRight = this.radiusBottomLeft = this.radiusBottomRight = radius;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.insetStroke = insetStroke;
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        // Rebuilds the path so the new half-width inset takes effect; before any setBounds call
        // these bounds are all 0.
        setBounds(boundLeft, boundTop, boundRight, boundBottom);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setRadius(int radius) {
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomLeft = radius;
        this.radiusBottomRight = radius;
    }

    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.radiusTopLeft = topLeftRadius;
        this.radiusTopRight = topRightRadius;
        this.radiusBottomLeft = bottomLeftRadius;
        this.radiusBottomRight = bottomRightRadius;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        this.boundLeft = left;
        this.boundTop = top;
        this.boundRight = right;
        this.boundBottom = bottom;

        int inset = 0;
        if (insetStroke) {
            // Example: bounds 0,0,200,100 with stroke 4 give inset 2 and a path over 2,2 to
            // 198,98; an odd width such as 5 also insets 2 through integer division.
            inset = strokeWidth / 2;
            left += inset;
            top += inset;
            right -= inset;
            bottom -= inset;
        }

        // The path runs clockwise from the end of the top-left arc; each corner arc sits in a
        // square of side 2r in that corner and sweeps 90 degrees, and each lineTo ends where the
        // next arc starts.
        this.path = new Path();
        path.moveTo(left + radiusTopLeft, top);
        path.lineTo(right - radiusTopRight, top);
        path.arcTo(new RectF(right - radiusTopRight * 2, top, right, top + radiusTopRight * 2), -90, 90);
        path.lineTo(right, bottom - radiusBottomRight);
        path.arcTo(new RectF(right - radiusBottomRight * 2, bottom - radiusBottomRight * 2, right, bottom), 0, 90);
        path.lineTo(left + radiusBottomLeft, bottom);
        path.arcTo(new RectF(left, bottom - radiusBottomLeft * 2, left + radiusBottomLeft * 2, bottom), 90, 90);
        path.lineTo(left, top + radiusTopLeft);
        path.arcTo(new RectF(left, top, left + radiusTopLeft * 2, top + radiusTopLeft * 2), 180, 90);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // A fill color of 0 is fully transparent, so the fill pass is skipped; the shared paint's
        // color and style are set again before each pass.
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
