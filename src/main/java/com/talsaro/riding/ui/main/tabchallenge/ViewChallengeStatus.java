/*
 * TextView that paints a slanted parallelogram in bgColor behind its text. The colour starts as
 * the green resource and is changed through setBgColor.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talsaro.riding.R;

/**
 * 挑战的状态
 */
public class ViewChallengeStatus extends TextView {
    private Paint paint;

    public ViewChallengeStatus(Context context) {
        super(context);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewChallengeStatus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int bgColor;

    private void init(){
        paint = new Paint();
        bgColor = getResources().getColor(R.color.green);
    }

    public void setBgColor(int bgColor) {
        // Invalidates only when the colour actually changes, so repeated equal calls cause no
        // redraw.
        if(bgColor != this.bgColor){
            this.bgColor = bgColor;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        // The slant is a third of the height, using integer division: for a 120 by 30 view the
        // corners are (10,0), (120,0), (110,30) and (0,30).
        path.moveTo(getMeasuredHeight() / 3, 0);
        path.lineTo(getMeasuredWidth(), 0);
        path.lineTo(getMeasuredWidth() - getMeasuredHeight() / 3, getMeasuredHeight());
        path.lineTo(0, getMeasuredHeight());
        path.close();

        paint.setColor(bgColor);

        canvas.drawPath(path, paint);

        // Called after the shape is drawn so the text appears on top of it.
        super.onDraw(canvas);
    }
}
