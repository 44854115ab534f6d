/*
 * Draws a day of step counts as a row of thin green bars on a white band, with three time labels
 * underneath. setData chooses the number of slots from the configured device type, pads a
 * non-empty step list with zero-step placeholders for missing slots, records the largest step and
 * asks for a redraw. onDraw then scales each bar against that maximum, or shows a no-record
 * message when the list is null. A smoothing path built from a GraphViewDataInterface array
 * (buildPath, interpolateControl, snapToPath) and a three-color gradient helper work separately on
 * the data and paint fields.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jjoe64.graphview.GraphViewDataInterface;
import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.common.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class IntensityGraph extends View {

    /**
     * Kept for reading the localized label format string in onDraw.
     */
    private Context context = null;

    private float width;
    /**
     * Band height in pixels, recomputed on every draw as three fifths of the view height;
     * buildPath also uses it as the vertical scale.
     */
    private float chartHeight;

    private GraphViewDataInterface[] data = null;

    /**
     * After setData, onDraw indexes this by slot number, so it must hold at least stepCount
     * entries; null means there is nothing to draw.
     */
    private List<StepObject> steps = null;

    /**
     * Slots per day; stays 0 until setData sees device type 1 or 3.
     */
    private int stepCount = 0;

    /**
     * Held as a float so the step-to-maximum ratio in onDraw is a floating division rather than an
     * integer one.
     */
    private float maxStep = 0;

    /**
     * Start, middle and end colors of the gradient built by applyGradient.
     */
    protected int colorStart = Color.argb(0xff, 0x30, 0x23, 0xae);
    protected int colorMid = Color.argb(0xff, 0x53, 0xa0, 0xfd);
    protected int colorEnd = Color.argb(0xff, 0xb4, 0xec, 0x51);
    /**
     * Field initializers run after the View super constructor, so getResources is available here.
     */
    private float density = getResources().getDisplayMetrics().density;

    private RectF rect = new RectF();

    /**
     * 4 dp converted to pixels and truncated to a whole number, e.g. density 2.75 gives 11.0;
     * buildPath uses it as the horizontal scale per x unit.
     */
    private float barSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
            .getDisplayMetrics());

    private Path path = null;

    /**
     * Styled only by applyGradient; onDraw draws with its own local Paint.
     */
    private final Paint paint;

    public IntensityGraph(Context context) {
        super(context);
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public IntensityGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public IntensityGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * stepCount has to be set before fillMissingSteps, which pads slots up to that count; device
     * types other than 1 and 3 keep the previous count.
     */
    protected void setData(GraphViewDataInterface[] datas, List<StepObject> steps) {

        // number of bars per day depends on the band type
        if (AppConfig.getInstance().getDeviceType() == 1) {
            this.stepCount = 288;
        } else if (AppConfig.getInstance().getDeviceType() == 3) {
            this.stepCount = 96;
        }
        this.data = datas;
        this.steps = fillMissingSteps(steps);
        // Zero-step placeholders cannot raise the maximum, so scanning the argument gives the same
        // result as scanning the padded list.
        this.maxStep = findMaxStep(steps);
        // Schedules onDraw so the new bars appear.
        invalidate();
    }

    /**
     * set the path to represent data
     *
     * @param data the data to be illustrated
     */
    private void buildPath(GraphViewDataInterface[] data) {
        // With no data the previous path is left as it was.
        if (data == null)
            return;

        double maxY = findMaxY(data);
        // Maps four fifths of the largest y to the full band height, so the peak lands at 1.25
        // times chartHeight; e.g. maxY 100 and chartHeight 300 give yRatio 3.75 and a peak y of
        // 375.
        double yRatio = chartHeight / (maxY * 4 / 5);

        double xRatio = barSpacing;

        // Coordinates are stored interleaved as x0, y0, x1, y1, so the y of point k is at index
        // 2k+1.
        List<Float> scaledData = new ArrayList<Float>();

        for (int i = 0; i < data.length; i++) {
            double y = data[i].getY() * yRatio;
            scaledData.add((float) (data[i].getX() * xRatio));
            scaledData.add((float) y);
        }

        path = new Path();

        ControlPoint c1 = new ControlPoint();
        ControlPoint c2 = new ControlPoint();
        ControlPoint c3 = new ControlPoint();
        // At least one point is required; an empty array has no index 0.
        float x = scaledData.get(0);
        float y = scaledData.get(1);
        path.moveTo(x, y);

        int size = scaledData.size();
        // 0.7, the fraction toward the following point used for the first control point.
        float border = 1 - 0.3f;
        for (int i = 0; i < size; i += 2) {

            // Each segment uses the current point, the next one and the one after; near the end
            // the indexes clamp to the last available point, so the final segments collapse toward
            // it.
            int index = i + 2 < size ? i + 2 : i;
            int next = i + 4 < size ? i + 4 : index;
            // First control point 70% of the way to the next point, second control point the next
            // point itself, end point 30% of the way from the next point to the one after.
            interpolateControl(scaledData, c1, i, index, border);
            c2.setX(scaledData.get(index));
            c2.setY(scaledData.get(index + 1));
            interpolateControl(scaledData, c3, index, next, 0.3f);
            path.cubicTo(c1.getX(), c1.getY(), c2.getX(), c2.getY(), c3.getX(), c3.getY());
        }

        // snapping to data points
        snapToPath(new PathMeasure(path, false), scaledData);
    }

    /**
     * The running maximum starts at 1, so the result is never below 1 and the divisor in buildPath
     * stays positive; values all at 0.4 give 1.
     */
    private double findMaxY(GraphViewDataInterface[] data) {
        double maxY = 1;
        for (int i = 0; i < data.length; i++) {
            if (data[i].getY() > maxY)
                maxY = data[i].getY();
        }
        return maxY;
    }

    /**
     * Returns 0 for an empty list or one where every step is 0 or negative.
     */
    private int findMaxStep(List<StepObject> steps) {
        int maxStep = 0;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getStep() > maxStep)
                maxStep = steps.get(i).getStep();
        }
        return maxStep;
    }

    /**
     * An empty or null list becomes null, which makes onDraw show the no-record message. Otherwise
     * the caller's own list is modified in place: for each slot i from 0 to stepCount-1 with no
     * entry whose seq is i, a zero-step placeholder is inserted at index i. This keeps slot i at
     * index i when the list is sorted by seq; e.g. seqs 0 and 2 with stepCount 4 become [entry 0,
     * placeholder, entry 2, placeholder].
     */
    private List<StepObject> fillMissingSteps(List<StepObject> steps) {
        List<StepObject> result = null;
        if (steps == null || steps.size() == 0) {
            result = null;
        } else {
            result = steps;
        }

        List<StepObject> timeOutSteps = new ArrayList<>();

        StepObject nullObject = new StepObject();
        nullObject.setBand_type(AppConfig.getInstance().getDeviceType());
        nullObject.setDistance(0);
        nullObject.setStep(0);
        boolean isExists = false;

        if (result != null && result.size() > 0) {

            for (int i = 0; i < stepCount; i++) {

                // Linear search per slot, so the cost grows with stepCount times list length.
                for (int j = 0; j < result.size(); j++) {
                    if (i == result.get(j).getSeq()) {
                        isExists = true;
                        break;
                    } else {
                        isExists = false;
                    }
                }
                if (!isExists) {
                    nullObject.setSeq(i);
                    result.add(i, nullObject);
                }
            }
        }

        return result;
    }

    /**
     * Gives the paint a three-color linear gradient from the origin to the
     * given point.
     *
     * @param startX float
     * @param startY float
     */
    public void applyGradient(float startX, float startY) {
        // Stroke width is 1 dp in pixels.
        paint.setStrokeWidth(1.0f * density);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Stops sit at the start, midpoint and end of the line from (0,0) to (startX,startY);
        // CLAMP repeats the end colors beyond it.
        int colors[] = {colorStart, colorMid, colorEnd};
        float positions[] = new float[]{0.0f, 0.5f, 1.0f};
        paint.setShader(new LinearGradient(0, 0, startX, startY, colors, positions, Shader.TileMode.CLAMP));
    }

    /**
     * Paints the white band across the top three fifths, then the bars or the no-record text over
     * it, then three labels below at one quarter, half and three quarters of the width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        // Integer arithmetic runs before the float assignment and truncates, e.g. a height of 501
        // gives 1503/5 = 300.
        this.chartHeight = getHeight() * 3 / 5;
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.jd_white));
        rect.left = 0;
        rect.top = 0;
        rect.bottom = chartHeight;
        rect.right = width;
        canvas.drawRect(rect, paint);

        if (steps != null) {
            // Each slot is two stepWidths wide with the bar in its left half, so the bars span the
            // width; e.g. 576 px with 288 slots gives 1 px bars at x = 0, 2, 4.
            float stepWidth = width / stepCount / 2;// 每条柱子的宽度
            paint.setColor(getResources().getColor(R.color.run_green));
            for (int i = 0; i < stepCount; i++) {

                rect.left = i * stepWidth * 2;
                rect.right = rect.left + stepWidth;
                // Bar height is the step's share of maxStep; e.g. step 50, maxStep 200 and
                // chartHeight 300 put the top at 225.
                rect.top = chartHeight - (steps.get(i).getStep() / maxStep) * chartHeight;
                rect.bottom = chartHeight;
                canvas.drawRect(rect, paint);
            }
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                    .getDisplayMetrics()));
            paint.setColor(getResources().getColor(R.color.gray_pressed));
            canvas.drawText(getResources().getString(R.string.jd_sport_no_record), width / 2, chartHeight / 2,
                    paint);
        }

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                .getDisplayMetrics()));
        // Labels sit at four fifths of the height, below the band that ends at three fifths; each
        // formats the same string resource with 6, 12 or 18.
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time), 6), width / 4,
                4 * getHeight() / 5, paint);
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time), 12), width / 2,
                4 * getHeight() / 5, paint);
        canvas.drawText(String.format(context.getString(R.string.jd_sport_time_line_time), 18), 3 * width / 4,
                4 * getHeight() / 5, paint);
    }

    /**
     * Writes into c1 the point a fraction border of the way from the pair at index to the pair at
     * next; e.g. x 0, next x 10 and border 0.7 give 7.
     */
    private void interpolateControl(List<Float> scaledData, ControlPoint c1, int index, int next,
                                    float border) {
        float x = scaledData.get(index);
        float y = scaledData.get(index + 1);

        float px = scaledData.get(next);
        float py = scaledData.get(next + 1);

        float ox = x + (px - x) * border;
        float oy = y + (py - y) * border;
        c1.setX(ox);
        c1.setY(oy);
    }

    /**
     * For each position along the path, moves the y value of the first data
     * point lying within one pixel in x onto the path.
     *
     * @param measure path
     * @param scaledData x and y values, interleaved
     */
    public void snapToPath(PathMeasure measure, List<Float> scaledData) {
        // For each whole unit of path length, takes the point on the path and assigns its y to the
        // first data point within 1 px in x.
        float[] coords = new float[2];
        int length = (int) measure.getLength();

        int listSize = scaledData.size();

        for (int i = 0; i < length; i++) {
            measure.getPosTan(i, coords, null);

            boolean foundTarget = true;
            double snapDist = Double.MAX_VALUE;
            // snapDist stays MAX_VALUE until a match, so the scan continues; once a point snaps,
            // snapDist equals its xDist and foundTarget turns false, ending the scan for this
            // position.
            for (int j = 0; j < listSize && foundTarget; j += 2) {
                double xDist = Math.abs(scaledData.get(j) - coords[0]);
                if (xDist < 1) {
                    scaledData.set(j + 1, coords[1]);
                    snapDist = xDist;
                }
                foundTarget = snapDist > xDist;
            }
        }

    }

    /**
     * Mutable x,y pair; buildPath reuses three instances and overwrites both coordinates before
     * each cubicTo.
     */
    static class ControlPoint {

        private float x;
        private float y;

        public ControlPoint() {
        }

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Plain GraphViewDataInterface holder whose public x and y are returned as they are.
     */
    public static class DataPoint implements GraphViewDataInterface {

        public double x, y;

        public DataPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return this.x;
        }

        @Override
        public double getY() {
            return this.y;
        }
    }

}
