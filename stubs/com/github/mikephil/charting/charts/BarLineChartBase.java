// Stand-in for MPAndroidChart 1.x's BarLineChartBase (with Chart): a View that draws the lines it is given,
// with borders, grid, x/y labels, value texts and a left-to-right reveal (animateX). No legend, touch or zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase extends View {

    public enum BorderPosition {
        LEFT, BOTTOM
    }

    private static final int Y_LABEL_COUNT = 5;

    private LineData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean startAtZero = true;
    private boolean drawYValues = true;
    private boolean drawGridBackground = true;
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawVerticalGrid = true;
    private BorderPosition[] borderPositions = {BorderPosition.LEFT, BorderPosition.BOTTOM};
    private int borderColor = Color.BLACK;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private float phaseX = 1f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawXLabels(boolean enabled) {
        drawXLabels = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        drawYLabels = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        drawHorizontalGrid = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        drawVerticalGrid = enabled;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        borderPositions = positions;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** The stand-in draws no legend. */
    public void setDrawLegend(boolean enabled) {
    }

    /** The stand-in does not highlight touched values. */
    public void setHighlightEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        }
        if (startAtZero) {
            yMin = Math.min(0, yMin);
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }

        textPaint.setTypeface(yLabels.getTypeface());
        float labelWidth = drawYLabels ? textPaint.measureText(format(yMax)) + 6 * density : 0;
        boolean bothSided = yLabels.getPosition() == YLabels.YLabelPosition.BOTH_SIDED;
        float textHeight = Utils.calcTextHeight(textPaint, "0");
        RectF content = new RectF(
                getPaddingLeft() + labelWidth + 4 * density,
                getPaddingTop() + textHeight + 4 * density,
                getWidth() - getPaddingRight() - (bothSided ? labelWidth : 0) - 4 * density,
                getHeight() - getPaddingBottom() - (drawXLabels ? textHeight + 6 * density : 0) - 4 * density);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density / 2);
        linePaint.setColor(Color.rgb(200, 200, 200));
        int xCount = data.getXVals().size();
        for (int i = 0; i <= Y_LABEL_COUNT; i++) {
            float y = content.bottom - content.height() * i / Y_LABEL_COUNT;
            if (drawHorizontalGrid) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
        int xStep = xLabelStep(xCount, content.width());
        for (int i = 0; i < xCount; i += xStep) {
            if (drawVerticalGrid) {
                float x = xPosition(i, xCount, content);
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }

        linePaint.setColor(borderColor);
        for (BorderPosition position : borderPositions) {
            if (position == BorderPosition.LEFT) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
            } else {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            }
        }

        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, xCount, content, yMin, yMax);
        }

        if (drawYLabels) {
            textPaint.setColor(yLabels.getTextColor());
            for (int i = 0; i <= Y_LABEL_COUNT; i++) {
                String text = format(yMin + (yMax - yMin) * i / Y_LABEL_COUNT);
                float y = content.bottom - content.height() * i / Y_LABEL_COUNT + textHeight / 2;
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, content.left - 3 * density, y, textPaint);
                if (bothSided) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, content.right + 3 * density, y, textPaint);
                }
            }
        }
        if (drawXLabels) {
            textPaint.setColor(xLabels.getTextColor());
            textPaint.setTypeface(xLabels.getTypeface());
            float y = content.bottom + textHeight + 4 * density;
            for (int i = 0; i < xCount; i += xStep) {
                String text = data.getXVals().get(i);
                float x = xPosition(i, xCount, content);
                if (xLabels.isCenterXLabelTextEnabled() && i + xStep < xCount) {
                    x = (x + xPosition(i + xStep, xCount, content)) / 2;
                }
                float half = textPaint.measureText(text) / 2;
                if (xLabels.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, y, textPaint);
            }
        }
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 4 * density,
                    getHeight() - getPaddingBottom() - 4 * density, textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int xCount, RectF content, float yMin, float yMax) {
        List<PointF> points = new ArrayList<PointF>();
        float lastX = phaseX * (xCount - 1);
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() > lastX) {
                break;
            }
            points.add(new PointF(xPosition(e.getXIndex(), xCount, content),
                    content.bottom - (e.getVal() - yMin) / (yMax - yMin) * content.height()));
        }
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            PointF cur = points.get(i);
            if (set.isDrawCubicEnabled()) {
                PointF prevPrev = points.get(Math.max(i - 2, 0));
                PointF prev = points.get(i - 1);
                PointF next = points.get(Math.min(i + 1, points.size() - 1));
                float intensity = set.getCubicIntensity();
                path.cubicTo(prev.x + (cur.x - prevPrev.x) * intensity, prev.y + (cur.y - prevPrev.y) * intensity,
                        cur.x - (next.x - prev.x) * intensity, cur.y - (next.y - prev.y) * intensity, cur.x, cur.y);
            } else {
                path.lineTo(cur.x, cur.y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(points.get(points.size() - 1).x, content.bottom);
            fill.lineTo(points.get(0).x, content.bottom);
            fill.close();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getFillColor());
            linePaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);

        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(p.x, p.y, 3 * density, linePaint);
            }
            if (drawYValues) {
                canvas.drawText(format(set.getEntries().get(i).getVal()), p.x, p.y - 5 * density, textPaint);
            }
        }
    }

    private int xLabelStep(int xCount, float width) {
        float widest = 0;
        for (String text : data.getXVals()) {
            widest = Math.max(widest, textPaint.measureText(text));
        }
        int fitting = Math.max(1, (int) (width / (widest + 8 * density)));
        return Math.max(1, (int) Math.ceil(xCount / (double) fitting));
    }

    private static float xPosition(int index, int xCount, RectF content) {
        return xCount <= 1 ? content.left : content.left + content.width() * index / (xCount - 1);
    }

    private static String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
