/*
 * View that draws one MaskItem and, recursively, a child WaterMaskView for each sub-item, all with
 * the same record, paint and theme. Its size is the element's size, and its place in the parent
 * comes from the element's position plus a drag offset. setPosition applies a temporary shift, and
 * advanceOffset commits the last shift into the stored offset.
 */
package com.talsaro.riding.ui.share.watermask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.common.uibase.Point2;
import com.talsaro.riding.controller.record.RunRecord;

public class WaterMaskView extends FrameLayout {

    private MaskItem element;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * The shift most recently passed to setPosition, kept until advanceOffset adds it to the
     * offset.
     */
    private int lastX = 0;
    private int lastY = 0;

    public WaterMaskView(Context context) {
        super(context);

        // FrameLayout skips onDraw unless this is cleared, and the element is painted in onDraw.
        // Children may draw outside this view's bounds.
        setWillNotDraw(false);
        setClipChildren(false);
    }

    public void bindElement(RunRecord record, Paint paint, MaskItem element, int theme) {
        this.element = element;
        element.setTheme(theme);
        // The element is prepared with the screen width in pixels before the first setPosition,
        // which reads its size and position.
        element.prepare(record, paint, getResources().getDisplayMetrics().widthPixels);

        setPosition(0, 0);

        // Each sub-item is bound with the same record, paint and theme and becomes a child view.
        MaskItem[] subItems = element.getSubItems();
        if (subItems != null) {
            for (MaskItem e : subItems) {
                WaterMaskView elementView = new WaterMaskView(getContext());
                elementView.bindElement(record, paint, e, theme);
                addView(elementView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (element == null) {
            setMeasuredDimension(0, 0);
        } else {
            Point2 size = element.getSize();

            // Children are measured with this element's size as unspecified specs, so each child
            // uses its own element size.
            int spec_w = MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.UNSPECIFIED);
            int spec_h = MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.UNSPECIFIED);
            for (int i = 0, count = getChildCount(); i != count; ++i) {
                View subView = getChildAt(i);
                subView.measure(spec_w, spec_h);
            }

            setMeasuredDimension(size.x, size.y);
        }
    }

    public boolean isReady() {
        return element.isMoveable();
    }

    public int getBaseX() {
        return element.getPosition().x + offsetX;
    }

    public int getBaseY() {
        return element.getPosition().y + offsetY;
    }

    void setPosition(int addX, int addY) {
        // Null on the first call, before the view has layout params; new params take the element
        // size with top-left gravity so margins are offsets from the parent's corner.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            Point2 size = element.getSize();
            params = new FrameLayout.LayoutParams(size.x, size.y);
            params.gravity = Gravity.TOP | Gravity.LEFT;
        }

        // For example, position (10,20), offset (0,0) and a shift of (5,-3) give margins (15,17).
        params.leftMargin = addX + getBaseX();
        params.topMargin = addY + getBaseY();
        setLayoutParams(params);

        lastX = addX;
        lastY = addY;
    }

    /**
     * Following that example, the offset becomes (5,-3), so setPosition(0,0) keeps the view at
     * (15,17).
     */
    public void advanceOffset() {
        offsetY += lastY;
        offsetX += lastX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (element != null) {
            super.onDraw(canvas);
            element.draw(canvas);

            // The element's paint colour is set back to white after each draw.
            Paint paint = element.getPaint();
            paint.setColor(Color.WHITE);
        }
    }
}
