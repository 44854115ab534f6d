/*
 * Draws a speed dial of 36 rounded bars fanned around a point just below the view's middle. All
 * bars are first drawn in one base colour. Then a number of bars proportional to the current
 * speed, capped at 60, is redrawn with a two-colour gradient chosen per bar index. setNowSpeed
 * stores the speed and invalidates. onDraw reads the measured size on every pass and places each
 * bar by rotating the canvas about the centre rather than computing coordinates. getGradientColors
 * supplies the colour pair for each index.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class DashBoard extends View {

    private Paint paint;
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float trackWidth;

    private RectF tickRect = new RectF();
    private DecimalFormat format = new DecimalFormat("#0.0");
    /**
     * Speed at which every bar is coloured; it is the divisor in the coloured-bar count.
     */
    private float maxSpeed = 60;
    // 实时速度
    private float nowSpeed;
    // 起始角度
    private float startAngle = 135f;
    // 总共绘制的角度
    private float sweepAngle = 270f;
    //刻度宽度
    private float tickWidth = dpToPx(8);
    //刻度间隔值
    private float tickAngle = (float) 3.75;
    //刻度总长度
    private float tickLength = dpToPx(15);
    /**
     * Clockwise rotation of bar 0 from straight up. Bar 35 ends at 229 + 262.5 = 491.5, which is
     * 131.5°, so the open side of the fan is at the bottom.
     */
    private float startOffset = (float)229;
    public DashBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DashBoard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public DashBoard(Context context) {
        super(context, null);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        paint.setAntiAlias(true);
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on each draw, so a resize needs no separate handling.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        paint.setColor(Color.parseColor("#040A1C"));
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.FILL);

        trackWidth = width / 3 * 2;
        centerX = width / 2;
        // The pivot sits 12 dp below the middle.
        centerY = height / 2 + dpToPx(12);



        // 添加刻度
        for (int i = 0; i < (int) (sweepAngle / tickAngle / 2); i++) {
            canvas.save();
            // 通过旋转画布来为刻度定向
            canvas.rotate(tickAngle * 2 * i + startOffset, centerX, centerY);
            // Before rotation each bar is 6 dp wide and runs from 8 dp to 30 dp below the top
            // edge. Rotating about the pivot keeps every bar pointing at it.
            tickRect.set(width / 2 - dpToPx(3), dpToPx(8), width / 2 + dpToPx(3), dpToPx(30));
            canvas.drawRoundRect(tickRect, 10, 10, paint);
            canvas.restore();
        }


        // The clamp writes back to the field, so after a draw the stored speed stays at 60.
        if(nowSpeed >= 60){
            nowSpeed = 60;
        }
        // 添加刻度渐变
        for (int i = 0; i < (int) (nowSpeed * sweepAngle / maxSpeed / tickAngle / 2); i++) {
            canvas.save();
            // 通过旋转画布来为刻度定向
            canvas.rotate(tickAngle * 2 * i + startOffset, centerX, centerY);
            // The gradient runs along the bar from y = 0 to 20 dp in rotated coordinates. REPEAT
            // restarts it past 20 dp, inside the bar's 8 to 30 dp span.
            Shader shader = new LinearGradient(0, 0, 0, dpToPx(20),
                    new int[] { getGradientColors(i)[0], getGradientColors(i)[1]}, null, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            tickRect.set(width / 2 - dpToPx(3), dpToPx(8), width / 2 + dpToPx(3), dpToPx(30));
            canvas.drawRoundRect(tickRect, 10, 10, paint);
            canvas.restore();
            // Cleared so the next frame's base bars draw in a plain colour.
            paint.setShader(null);
        }

        paint.setTextSize(30);
    }

    /**
     * Rounds half up: 8 dp at density 2.75 is 22.5, which becomes 22.
     */
    public int dpToPx(float dpValues) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValues * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx, with the same rounding.
     */
    public int pxToDp(float pxValues) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValues / scale + 0.5f);
    }

    public void setNowSpeed(float speed) {
        nowSpeed = speed;
        invalidate();
    }
    /**
     * Cases 0 to 35 match the bar indices; any other index falls to a default pair. A new array is
     * built on each call.
     */
    public  int[] getGradientColors(int position){
        int[] color = new int[2];
        switch (position){
            case 0:
                color[0] = Color.parseColor("#68CDAE");
                color[1] = Color.parseColor("#6ECDA2");
                break;
            case 1:
                color[0] = Color.parseColor("#51C7CD");
                color[1] = Color.parseColor("#59C5BC");
                break;
            case 2:
                color[0] = Color.parseColor("#56D2BA");
                color[1] = Color.parseColor("#4EC0C3");
                break;
            case 3:
                color[0] = Color.parseColor("#57D0A1");
                color[1] = Color.parseColor("#54CBB2");
                break;
            case 4:
                color[0] = Color.parseColor("#5CD88F");
                color[1] = Color.parseColor("#57CFA4");
                break;
            case 5:
                color[0] = Color.parseColor("#5EDB83");
                color[1] = Color.parseColor("#5AD497");
                break;
            case 6:
                color[0] = Color.parseColor("#5FDD7E");
                color[1] = Color.parseColor("#5BD68F");
                break;
            case 7:
                color[0] = Color.parseColor("#5FDD7E");
                color[1] = Color.parseColor("#5CD98A");
                break;
            case 8:
                color[0] = Color.parseColor("#5FDD7E");
                color[1] = Color.parseColor("#5DDA88");
                break;
            case 9:
                color[0] = Color.parseColor("#5FDD7E");
                color[1] = Color.parseColor("#5CD88B");
                break;
            case 10:
                color[0] = Color.parseColor("#5FDD7E");
                color[1] = Color.parseColor("#5BD78D");
                break;
            case 11:
                color[0] = Color.parseColor("#5FDC80");
                color[1] = Color.parseColor("#5AD499");
                break;
            case 12:
                color[0] = Color.parseColor("#5BD78F");
                color[1] = Color.parseColor("#57D0A2");
                break;
            case 13:
                color[0] = Color.parseColor("#58D19D");
                color[1] = Color.parseColor("#54CBB0");
                break;
            case 14:
                color[0] = Color.parseColor("#54CBB0");
                color[1] = Color.parseColor("#51C5C2");
                break;
            case 15:
                color[0] = Color.parseColor("#50C3C8");
                color[1] = Color.parseColor("#59C5BD");
                break;
            case 16:
                color[0] = Color.parseColor("#63C8B0");
                color[1] = Color.parseColor("#6BCBA7");
                break;
            case 17:
                color[0] = Color.parseColor("#7ED18F");
                color[1] = Color.parseColor("#81D18A");
                break;
            case 18:
                color[0] = Color.parseColor("#96D86E");
                color[1] = Color.parseColor("#97D86D");
                break;
            case 19:
                color[0] = Color.parseColor("#ACDC4E");
                color[1] = Color.parseColor("#ABDC51");
                break;
            case 20:
                color[0] = Color.parseColor("#BFDE2E");
                color[1] = Color.parseColor("#BADD37");
                break;
            case 21:
                color[0] = Color.parseColor("#D2E011");
                color[1] = Color.parseColor("#CAE01C");
                break;
            case 22:
                color[0] = Color.parseColor("#DED705");
                color[1] = Color.parseColor("#D9E103");
                break;
            case 23:
                color[0] = Color.parseColor("#E4C011");
                color[1] = Color.parseColor("#DED207");
                break;
            case 24:
                color[0] = Color.parseColor("#E9AE19");
                color[1] = Color.parseColor("#E3C30E");
                break;
            case 25:
                color[0] = Color.parseColor("#ECA21F");
                color[1] = Color.parseColor("#E6B714");
                break;
            case 26:
                color[0] = Color.parseColor("#EF9626");
                color[1] = Color.parseColor("#E9AC1A");
                break;
            case 27:
                color[0] = Color.parseColor("#F09227");
                color[1] = Color.parseColor("#EAA71C");
                break;
            case 28:
                color[0] = Color.parseColor("#F09227");
                color[1] = Color.parseColor("#EBA21F");
                break;
            case 29:
                color[0] = Color.parseColor("#F09227");
                color[1] = Color.parseColor("#EBA21F");
                break;
            case 30:
                color[0] = Color.parseColor("#F09227");
                color[1] = Color.parseColor("#EAA61D");
                break;
            case 31:
                color[0] = Color.parseColor("#EF9625");
                color[1] = Color.parseColor("#E9AD1A");
                break;
            case 32:
                color[0] = Color.parseColor("#FC8D29");
                color[1] = Color.parseColor("#EF9625");
                break;
            case 33:
                color[0] = Color.parseColor("#FC7D29");
                color[1] = Color.parseColor("#FC8D29");
                break;
            case 34:
                color[0] = Color.parseColor("#FC5F29");
                color[1] = Color.parseColor("#FC7D29");
                break;
            case 35:
                color[0] = Color.parseColor("#FC4929");
                color[1] = Color.parseColor("#FC5F29");
                break;
            default:
                color[0] = Color.parseColor("#000000");
                color[1] = Color.parseColor("#000000");
                break;
        }
        return color;
    }

}
