package com.talsaro.riding.ui.review;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.util.CircularIntArray;

import com.talsaro.common.bitmap.NEBitmap;

import java.util.Iterator;
import java.util.List;

/**
 * Draws a polyline through the given points onto a new bitmap, each segment
 * with a color gradient, and wraps it in an {@link NEBitmap}.
 */
public class TraceImageRenderer {

    private static final int STROKE_WIDTH = 10;

    /** Renders the trace at {@code windowSize} and returns a new bitmap. */
    public static NEBitmap render(Rect windowSize, List<Point> positions, CircularIntArray speedDots) {
        // The bitmap always matches the window size, even when there are no points to draw.
        Bitmap b = Bitmap.createBitmap(windowSize.width(), windowSize.height(), Bitmap.Config.ARGB_4444);

        // A null or empty list yields a blank bitmap, and speedDots is not read.
        if (positions == null || positions.isEmpty()) {
            return new NEBitmap(b);
        }

        Canvas canvas = new Canvas(b);
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        pen.setStrokeWidth(STROKE_WIDTH);
        pen.setStrokeCap(Paint.Cap.ROUND);

        Iterator<Point> iter = positions.iterator();
        Point prev = iter.next();
        // Segment i ends in colour i, so speedDots needs at least one entry fewer than there are
        // points. Four points read colours 0, 1 and 2. The first segment starts and ends in colour
        // 0, so it is one solid colour.
        int prevColor = speedDots.getFirst();
        int segment = 0;

        while (iter.hasNext()) {
            Point curr = iter.next();
            int currColor = speedDots.get(segment);

            // CLAMP holds the end colours past the segment ends, which colours the round caps.
            Shader gradient = new LinearGradient(
                    prev.x, prev.y, curr.x, curr.y,
                    prevColor, currColor, Shader.TileMode.CLAMP);
            pen.setShader(gradient);

            canvas.drawLine(prev.x, prev.y, curr.x, curr.y, pen);
            prev = curr;
            prevColor = currColor;
            segment++;
        }

        return new NEBitmap(b);
    }
}
