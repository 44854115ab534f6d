package com.talsaro.riding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 周报里一周每天的折线图：type 为 1 时是骑行距离（米，标成公里），为 0 时是步数。
 * 两张图叠在一起时只有一张画底线 (drawAxis)
 */
public class WeekHealthChart extends View {

    private static final int TYPE_DISTANCE = 1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;
    private int[] values;
    private boolean drawAxis;

    public WeekHealthChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF40BBFF);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(int type, int[] values, boolean drawAxis) {
        this.type = type;
        this.values = values;
        this.drawAxis = drawAxis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null || values.length == 0) {
            return;
        }
        int max = 1;
        for (int value : values) {
            max = Math.max(max, value);
        }
        float top = textPaint.getTextSize() * 2;
        float height = getHeight() - top - getPaddingBottom();
        float step = getWidth() / (float) values.length;
        if (drawAxis) {
            canvas.drawLine(0, top + height, getWidth(), top + height, textPaint);
        }
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < values.length; i++) {
            float x = step * i + step / 2;
            float y = top + height * (1 - values[i] / (float) max);
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            String text = type == TYPE_DISTANCE ? String.format("%.1f", values[i] / 1000f)
                    : String.valueOf(values[i]);
            canvas.drawText(text, x, y - textPaint.getTextSize() / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
