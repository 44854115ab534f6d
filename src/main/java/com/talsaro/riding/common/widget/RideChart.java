/*
 * Draws a bar chart of ride records: one bar per record in list order, scaled against the largest
 * distance and colored by whole kilometres, with that largest value labelled at its bar and a date
 * under each slot. setInfo stores the list, computes the maximum and redraws, and onDraw reads
 * both. When there is no data or the maximum is zero, only a centred placeholder message is drawn.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RideChart extends View {
    private Paint paint;
    private List<RunObject> records = new ArrayList<>();
    private int maxDistance = 0;
    /**
     * The width between the side paddings is split into this many equal slots whatever the record
     * count, so shorter lists leave the right-hand slots empty.
     */
    private int columnCount = 8;
    private RectF barRect = new RectF();
    private DecimalFormat distanceFormat = new DecimalFormat("#0.00");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");

    public RideChart(Context context) {
        super(context, null);
        initPaint();
    }

    public RideChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaint();
    }

    public RideChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Stores the caller's list itself, recomputes the maximum that scales every bar, and redraws;
     * a null or empty list shows the placeholder.
     */
    public void setInfo(List<RunObject> list) {
        records = list;
        computeMaxDistance();
        invalidate();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (records == null || records.size() <= 0 || maxDistance <= 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
            paint.setColor(getResources().getColor(R.color.color_999999));
            canvas.drawText("最近八天无骑行记录哦~", getMeasuredWidth() / 2, getMeasuredHeight() / 2, paint);
            return;
        }

        float barTopPadding = dpToPx(20);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float barPadding = dpToPx(22);
        String distanceStr = "";
        boolean markMaxDistance = true;

        // max distance label
        if (maxDistance > 0) {
            // Distances are treated as metres: the maximum is divided by 1000 and shown with two
            // decimals and the kilometre unit, so 12340 shows 12.34.
            distanceStr = distanceFormat.format(maxDistance / 1000.0) + "公里";
        }

        // For example, at width 400 and density 1 the padding is 22, each slot is (400 - 44) / 8 =
        // 44.5 wide and the gap is 3, so the first bar starts at 25.
        float barWidth = (width - 2 * barPadding) / columnCount;
        float barGap = dpToPx(3);
        float startPos = barPadding + barGap;
        for (int i = 0; i < records.size(); ++i) {
            paint.setColor(colorForDistance((int) records.get(i).getDistance()));
            barRect.left = startPos;
            barRect.bottom = height - barTopPadding;
            // Each bar stops barGap short of its slot end, and the next bar starts 2*barGap later,
            // which is barGap into its own slot: bar 0 spans 25 to 63.5 and bar 1 starts at 69.5.
            barRect.right = barPadding + barWidth * (i + 1) - barGap;
            if (maxDistance <= 0) {
                barRect.top = height - barTopPadding;
            } else {
                // Bars are scaled into the band that lies barTopPadding in from the top and from
                // the bottom. With height 200 and padding 20, a distance of 5000 against a 10000
                // maximum gives 200 - 5000 * 160 / 10000 - 20 = 100, the middle of the band.
                barRect.top = height - (int) records.get(i).getDistance() * (height - 2 * barTopPadding) / maxDistance - barTopPadding;
            }
            canvas.drawRect(barRect, paint);
            startPos = barRect.right + 2 * barGap;

            // draw max value text
            if (markMaxDistance && maxDistance == records.get(i).getDistance()) {
                markMaxDistance = false;
                Rect middleTextBounds = new Rect();
                // The label uses whatever text size earlier drawing left on the shared paint,
                // because none is set here.
                paint.getTextBounds(distanceStr, 0, distanceStr.length(), middleTextBounds);
                float centerPos = barRect.left + (barRect.right - barRect.left) / 2.0f;

                barRect.left = centerPos - middleTextBounds.width() / 2 - dpToPx(5);
                barRect.right = centerPos + middleTextBounds.width() / 2 + dpToPx(5);
                barRect.top = middleTextBounds.height();
                barRect.bottom = barTopPadding - dpToPx(12);
                float paddingLeft = dpToPx(3);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // The baseline is the box middle minus half of (fontMetrics.top +
                // fontMetrics.bottom); since top is negative, this centres the glyph extent on the
                // box middle.
                float baseline = (barRect.bottom + barRect.top - fontMetrics.bottom - fontMetrics.top) / 2.0f;
                paint.setColor(Color.parseColor("#979695"));
                canvas.drawText(distanceStr, barRect.left + paddingLeft, baseline, paint);
            }
        }

        Rect bottomTextBounds = new Rect();
        float labelOffset = (width - 2 * barPadding) / columnCount / 2.0f;
        for (int i = 0; i < records.size(); ++i) {
            String dateStr = formatDate(records.get(i).getTime());

            // draw bottom text
            paint.setColor(Color.parseColor("#979695"));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    12, this.getContext().getResources().getDisplayMetrics()));
            paint.getTextBounds(dateStr, 0, dateStr.length(), bottomTextBounds);
            // The right edge of slot i minus half a slot gives the slot centre, and half the text
            // width is taken off that. With slot 44.5 and text width 30, the first date starts at
            // 44.5 - 22.25 - 15 + 22 = 29.25.
            float dstPos = (width - 2 * barPadding) / columnCount * (i + 1) - labelOffset - bottomTextBounds.width() / 2 + barPadding;
            canvas.drawText(dateStr, dstPos, height - bottomTextBounds.height() / 2, paint);
        }
    }


    /**
     * Resets to 0 first so an old maximum never survives. Each larger distance replaces it after
     * truncation to int, so 8200.7 becomes 8200.
     */
    private void computeMaxDistance() {
        maxDistance = 0;
        if (records != null && records.size() >= 1) {
            for (RunObject rec : records) {
                if (rec.getDistance() > maxDistance) {
                    maxDistance = (int) rec.getDistance();
                }
            }
        }
    }

    public String formatDate(long time) {
        // A time of 0 gives no label. A date whose MM.dd matches the current one shows the today
        // word, so the same day in another year shows it too.
        if (time == 0) {
            return "";
        }

        if (dateFormat.format(new Date()).equals(dateFormat.format(new Date(time)))) {
            return "今天";
        }

        return dateFormat.format(new Date(time));
    }

    public int colorForDistance(int distance) {
        // Truncates to whole kilometres and takes the first band met from the top: 9999 gives 9,
        // which falls in the 4 to 9 band, and anything below 4 uses the last color.
        int distanceKm = distance / 1000;
        if (distanceKm >= 45) {
            return Color.parseColor("#DA3F00");
        } else if (distanceKm >= 40) {
            return Color.parseColor("#DA0045");
        } else if (distanceKm >= 35) {
            return Color.parseColor("#DA0089");
        } else if (distanceKm >= 30) {
            return Color.parseColor("#C019B3");
        } else if (distanceKm >= 25) {
            return Color.parseColor("#7919C0");
        } else if (distanceKm >= 20) {
            return Color.parseColor("#1934C0");
        } else if (distanceKm >= 15) {
            return Color.parseColor("#199BC0");
        } else if (distanceKm >= 10) {
            return Color.parseColor("#00CC9E");
        } else if (distanceKm >= 4) {
            return Color.parseColor("#40BBFF");
        } else {
            return Color.parseColor("#78D2FF");
        }
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, giving 5.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public int pxToDp(float px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }
}
