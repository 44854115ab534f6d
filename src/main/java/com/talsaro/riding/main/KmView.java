/*
 * Draws one distance marker as a square view. The circle's colour comes from
 * RunUtils.getTrackColor for the distance and sport kind; it is a small dot below goal and full
 * size from goal on. Above goal it also draws a text built from distance/1000. For the run kind at
 * distance/1000 of 21 or 42 it draws a bitmap instead of the text. setDistance and updateDistance
 * change the value and redraw, and updateSize changes the view size and radius.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.common.FontManager;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.listenner.KindId;

public class KmView extends View {
    private String distanceText;
    private float textSize;
    private float textOffset;
    private Paint paint;
    private float circleRadius;//绘制跑道圆
    /**
     * Default side length in dp. circleSize is this value in pixels, and updateSize falls back to
     * it for a non-positive size.
     */
    private final int defaultSize = 20;
    private int circleSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSize, getResources().getDisplayMetrics());
    /**
     * Seconds since the epoch at construction; only read and written through getTimeslamp and
     * setTimeslamp.
     */
    private long timestamp = System.currentTimeMillis()/1000;
    private int distance = 0;
    private int kindId = KindId.run.ordinal();
    /**
     * Threshold that switches to the full circle and the text; updateDistance raises it to 4000
     * for the bicycle kind.
     */
    private int goal = 2000;

    public KmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textOffset = 0;

        initPaint();
    }

    public KmView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textOffset = 0;

        initPaint();
    }

    public KmView(Context context) {
        super(context);

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textOffset = 0;

        initPaint();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints, so the view is always circleSize pixels square.
        setMeasuredDimension(circleSize, circleSize);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#1CC019"));
    }

    public int getDistance(){
    	return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
        // Text is set only when distance is strictly above goal. For example, goal 2000 and
        // distance 5300 give StringUtils.concat(5, 'k'). At exactly goal, onDraw draws the
        // full-size circle (it tests distance < goal), but no text.
        if (distance > goal) {
        	this.distanceText =  StringUtils.concat(distance/1000, 'k');
        } else {
        	this.distanceText = null;
        }
        invalidate();
    }

    public void setGoal(int goal){
    	this.goal = goal;
    }
    public int getGoal(){
    	return this.goal;
    }
    
    //设置运动类型和距离，骑行时目标距离为4000
    public void updateDistance(int distance, int kindId){
    	this.kindId = kindId;
    	// Goal is raised only for the bicycle kind; other kinds keep whatever goal was set before,
    	// not 2000.
    	if(this.kindId == KindId.bicycle.ordinal()){
    		goal = 4000;
    	}
    	
    	setDistance(distance);
    	
    }
    
    public void setKindId(int kindId){
    	this.kindId = kindId;
    }

    public void updateSize(int distance, int sizedp){
    	// Sets distance without rebuilding distanceText, so text from an earlier setDistance
    	// stays. The radius is half the size by integer division, e.g. 25 dp gives a 12 dp radius
    	// inside a 25 dp square.
    	this.distance = distance;
    	if (sizedp <= 0) {
    		sizedp = defaultSize;
    	}
    	circleSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizedp, getResources().getDisplayMetrics());
        circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizedp / 2, getResources().getDisplayMetrics());
    	invalidate();
    }
    
    public void setCirclSize(float sizedp){
    	// Takes the radius directly in dp; with no invalidate here, it shows on the next redraw.
    	this.circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizedp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	try{
	        super.onDraw(canvas);
	        canvas.drawColor(0x00000000);
	
	        // A 3 dp dot below goal, circleRadius from goal on.
	        float radius = distance < goal ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()) : circleRadius;
	        paint.setColor(RunUtils.getTrackColor(distance, kindId, false));
	        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
	
	        if(distance/1000 == 21 && kindId == KindId.run.ordinal()) {
	            Bitmap banmaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banma);
	            canvas.drawBitmap(banmaBitmap, getWidth() / 2 - banmaBitmap.getWidth() / 2, getHeight() / 2 - banmaBitmap.getHeight() / 2, null);
	            // Each draw decodes the bitmap again and recycles it once drawn.
	            banmaBitmap.recycle();
	        } else if (distance/1000 == 42 && kindId == KindId.run.ordinal()) {
	            Bitmap quanmaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quanma);
	            canvas.drawBitmap(quanmaBitmap, getWidth() / 2 - quanmaBitmap.getWidth() / 2, getHeight() / 2 - quanmaBitmap.getHeight() / 2, null);
	            quanmaBitmap.recycle();
	        } else if (distanceText != null) {
	            paint.setColor(Color.WHITE);
	            paint.setTypeface(FontManager.getInstance(getContext()).getRegularTypeface());
	            paint.setTextAlign(Paint.Align.CENTER);
	            paint.setTextSize(textSize);
	            // Half the text height is added below the vertical centre, so the text appears
	            // centred around the middle.
	            textOffset = com.github.mikephil.charting.utils.Utils.calcTextHeight(paint, distanceText) / 2;
	            canvas.drawText(distanceText, getWidth() / 2, getHeight() / 2 + textOffset, paint);
	        }
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
        

    }

	public long getTimeslamp() {
		return timestamp;
	}

	public void setTimeslamp(long timeslamp) {
		this.timestamp = timeslamp;
	}
    
}
