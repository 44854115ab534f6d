/*
 * Draws a sleep chart as alternating columns over a left-to-right gradient band, with three text
 * labels beneath. setData stores the values and requests a redraw. onDraw paints the gradient when
 * data exists, covers even slots with white stripes, and on odd slots draws white columns from the
 * top down whose length shrinks as the value grows, so larger values reveal more gradient.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jjoe64.graphview.GraphViewDataInterface;
import com.talsaro.riding.R;

public class SleepGraph extends View {

    private float width;
    private float chartHeight;

    private GraphViewDataInterface[] data = null;


    protected int colorStart = Color.argb(0xff, 0x30, 0x23, 0xae);
    protected int colorMid = Color.argb(0xff, 0x53, 0xa0, 0xfd);
    protected int colorEnd = Color.argb(0xff, 0xb4, 0xec, 0x51);
    private float density = getResources().getDisplayMetrics().density;

    private RectF rect = new RectF();

    /**
     * 4 dp initial value; onDraw overwrites it with a width-derived size before any drawing.
     */
    private float barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    private Path path = null;

    private final Paint paint;

    /**
     * Number of data columns; one more white stripe than this is drawn.
     */
    private int barCount = 24 * 3 * 1;

    /**
     * 20 dp reserved under the band for the labels.
     */
    private float labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


    public SleepGraph(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public SleepGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public SleepGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    protected void setData(GraphViewDataInterface[] datas) {
        this.data = datas;
        invalidate();
    }

    private double findMaxY(GraphViewDataInterface[] data) {
        double maxY = 1;
        for (int i = 0; i < data.length; i++) {
            if (data[i].getY() > maxY)
                maxY = data[i].getY();
        }
        return maxY;
    }

    public void applyGradient(float startX, float startY) {
        paint.setStrokeWidth(1.0f * density);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int colors[] = { colorStart, colorMid, colorEnd };
        float positions[] = { 0.0f, 0.5f, 1.0f };
        paint.setShader(new LinearGradient(0, 0, startX, startY, colors,
                positions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        chartHeight = getHeight() - labelOffset;

        rect.left = 0;
        rect.right = getWidth();
        rect.top = 0;
        rect.bottom = chartHeight;

        // Gradient runs horizontally across the full width and is drawn only when data is set.
        applyGradient(getWidth(),0);//画深睡眠背景

        if(null != data)
            canvas.drawRect(rect, paint);

        RectF barBackgroundRect = new RectF();
        Paint barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getResources().getColor(R.color.jd_white));
        // 画空白矩形背景
        barWidth  = width / (barCount * 2 + 1f);
        for (int i = 0; i <= barCount; i++) {
            barBackgroundRect.left = i * barWidth * 2;
            barBackgroundRect.right = barBackgroundRect.left + barWidth;
            barBackgroundRect.top = 0;
            barBackgroundRect.bottom = chartHeight;

            canvas.drawRect(barBackgroundRect, barPaint);

        }

        // 画有数据的矩形
        RectF barRect = new RectF();

        if(data != null)
        {
            double maxY = findMaxY(data);
            // Scales so the largest value reaches the full band height; findMaxY floors the
            // maximum at 1.
            double yRatio = chartHeight / (maxY);
            for (int i = 0; i < data.length; i++) {


                barRect.left = i * barWidth * 2 + barWidth;
                barRect.right = barRect.left + barWidth;
                barRect.top = 0;
                // The white column stops short of the bottom by the scaled value; e.g. chartHeight
                // 200, maxY 4 and y 1 give bottom 150, leaving 50 px of gradient visible, while
                // the largest value leaves no white at all.
                barRect.bottom = chartHeight - (float) (data[i].getY() * yRatio);

                // draw the bar
                canvas.drawRect(barRect, barPaint);
            }
        }




        // draw label
        barPaint.setColor(Color.BLACK);
        barPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                        .getDisplayMetrics()));
        // Label baselines sit 5 px above the view's bottom edge, at one quarter, half and three
        // quarters of the width.
        canvas.drawText("6时",
                width / 4, chartHeight + labelOffset - 5, barPaint);
        canvas.drawText("12时",
                width / 2, chartHeight + labelOffset - 5, barPaint);
        canvas.drawText("18时",
                3 * width / 4, chartHeight + labelOffset - 5, barPaint);
    }
}
