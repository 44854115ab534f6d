/*
 * Draws a small fixed-size signal badge: a rounded outline, plus a fill chosen by status. Status 1
 * draws a dot at the bottom, 2 fills the lower part and 3 fills the whole inside. While the view
 * is attached, a background task blinks the status-1 dot.
 */
package com.talsaro.riding.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GpsSigntView extends View {

	private Paint paint;
	/**
	 * Width and height are the fixed 10 × 20 dp that onMeasure reports, whatever the parent
	 * offers.
	 */
	private int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
	private int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());     
	private float radius = width / 2;

	private RectF outerRect;// 外框
	private RectF middleRect;
	private RectF innerRect;// 内框
	
	private float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
	private int stopColor = 0xFFFF0000;
	private int warnColor = 0xFFFFFF00;
	private int okColor = 0xFF00FF00;
	
	/**
	 * 1, 2 and 3 select a fill in onDraw. 0 matches no case, so only the outline is drawn.
	 */
	private int status = 1;
	private boolean running = true;
	
	private int lineColor = Color.WHITE;
	
	public GpsSigntView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public GpsSigntView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GpsSigntView(Context context) {
	super(context);
	init();
	}

	
	@SuppressLint("NewApi")
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		outerRect = new RectF(strokeWidth, strokeWidth, width - strokeWidth,
				height - strokeWidth);
		// The top sits at two fifths of the height: 40 px gives 16 px.
		middleRect = new RectF(strokeWidth*2, height * 2/5, width - strokeWidth*2,
				height - strokeWidth*2);
		innerRect = new RectF(strokeWidth*2, strokeWidth*2, width - strokeWidth*2,
				height - strokeWidth*2);
		if(Build.VERSION.SDK_INT >= 11){
			setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}
		
	}
	
	public void setLine_Color(int color){
		lineColor = color;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		// On later versions the thread pool is used, so this long-running loop does not hold up
		// tasks queued with plain execute() on the serial executor.
		if(Build.VERSION.SDK_INT <= 12){
			new StatusBlinkTask().execute();
		}else{
			new StatusBlinkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The loop sees this only after its current sleep, so it can run up to one more interval
		// after detach.
		running = false;
	}
	
	public int getStatus(){
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(lineColor);
		paint.setStyle(Style.STROKE);
		canvas.drawRoundRect(outerRect, radius, radius, paint);
		switch (status) {
		case 1:
			paint.setColor(stopColor);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(width/2, height - width/2, (float)(radius-strokeWidth*2), paint);
			break;
		case 2:
			paint.setColor(warnColor);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(middleRect, radius, radius, paint);
			break;
		case 3:
			paint.setColor(okColor);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(innerRect, radius, radius, paint);
			break;
		default:
			break;
		}
	}


	int interval = 500;
	
	class StatusBlinkTask extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// Every 500 ms it publishes only while status is 0 or 1. Statuses 2 and 3 keep the
			// loop alive but unchanged.
			while (running) {
				try {
					Thread.sleep(interval);
					if(status > 1){
						continue;
					}
					publishProgress(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread and flips 1 to 0 and 0 to 1, which makes the dot blink.
			status = (status + 1) % 2;
			invalidate();
		}

	}
}
