/*
 * Draws one day of sleep as a horizontal strip of colored stage blocks over a grey background,
 * with dashed quarter lines and time labels in a band below. setSegments stores the segments,
 * picks how many slots span the width from the device type and requests a redraw. onDraw then lays
 * the segments end to end, each as wide as its sample count times one slot.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;

import java.util.List;

public class SleepView extends View {

	private float viewWidth, viewHeight;

	private Context context = null;

	/**
	 * A 20dp band at the bottom is kept for the labels; the bar uses the rest of the height.
	 */
	private float labelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

	protected int colorWake = Color.argb(255, 245, 166, 35);
	protected int colorNormal = Color.argb(255, 180, 236, 81);
	protected int colorDeep = Color.argb(255, 119, 216, 80);
	protected int colorNone = Color.argb(255, 221, 221, 221);

	/**
	 * Number of slots across the full width: 288 for device type 1 and 768 for type 3, set in
	 * setSegments; it is 0 until then.
	 */
	private int scale = 0;
	
	private String dayInfo = "";

	private Paint paint = new Paint();

	private RectF rect = new RectF();

	protected List<SleepSegment> segments = null;

	public SleepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SleepView(Context context) {
		super(context);
		this.context = context;
	}

	public void setDayinfo(String dayInfo){
		this.dayInfo = dayInfo;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);

		viewWidth = getWidth();
		viewHeight = getHeight() - labelHeight;

		paint.setColor(getResources().getColor(R.color.sleep_view_none));

		rect.left = 0;
		rect.right = viewWidth;
		rect.top = 0;
		rect.bottom = viewHeight;
		canvas.drawRect(rect, paint);

		// width of one sample slot
		float width = viewWidth / scale;

		if (null != segments) {
			// When there is at least one segment, drawing starts one slot in from the left edge.
			float left = segments.size() > 0 ? width : 0;

			for (int i = 0; i < segments.size(); i++) {
				SleepSegment seg = segments.get(i);
				switch (seg.stage) {
				case 0:
					paint.setColor(colorDeep);
					rect.left = left;
					// Each block starts where the previous one ended. For example, a 576px-wide
					// view with scale 288 gives 2px per slot, so a 30-sample segment spans 60px.
					rect.right = rect.left + seg.minutes * width;
					left = rect.left + seg.minutes * width;
					rect.top = 0;
					rect.bottom = viewHeight;
					break;
				case 1:
					paint.setColor(colorNormal);
					rect.left = left;
					rect.right = rect.left + seg.minutes * width;
					left = rect.left + seg.minutes * width;
					rect.top = 0;
					rect.bottom = viewHeight;
					break;
				case 2:
					paint.setColor(colorWake);
					rect.left = left;
					rect.right = rect.left + seg.minutes * width;
					left = rect.left + seg.minutes * width;
					rect.top = 0;
					rect.bottom = viewHeight;
					break;
				case 3:
					paint.setColor(colorNone);
					rect.left = left;
					rect.right = rect.left + seg.minutes * width;
					left = rect.left + seg.minutes * width;
					rect.top = 0;
					rect.bottom = viewHeight;
					break;
				}

				// Stage 4 has no case, so the rectangle, color and left position stay as the
				// previous pass left them.
				canvas.drawRect(rect, paint);
			}
		}
		paint.setColor(getResources().getColor(R.color.white));

		float[] lines = { 8, 8 };
		DashPathEffect effect = new DashPathEffect(lines, 0);
		paint.setPathEffect(effect);
		// Dashed white lines at a quarter, a half and three quarters of the width, each slanting
		// 2px across the bar's height.
		canvas.drawLine(viewWidth / 4, 0, viewWidth / 4 + 2, viewHeight, paint);
	    canvas.drawLine(viewWidth / 2, 0, viewWidth / 2 + 2, viewHeight, paint);
		canvas.drawLine(viewWidth * 3 / 4, 0, viewWidth * 3 / 4 + 2, viewHeight, paint);
		// The effect is cleared so the labels below are not drawn dashed.
		paint.setPathEffect(null);

		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, getResources().getDisplayMetrics()));

		// Label baselines sit 5px above the bottom of the label band, and the date from setDayinfo
		// is put in front of the last label.
		canvas.drawText("00:00", viewWidth / 4, viewHeight + labelHeight - 5, paint);
		canvas.drawText("6:00", viewWidth / 2, viewHeight + labelHeight - 5, paint);
		canvas.drawText(""+dayInfo+" 12:00", viewWidth * 3 / 4, viewHeight + labelHeight - 5, paint);
	}

	public void setSegments(List<SleepSegment> segments) {
		this.segments = segments;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (AppConfig.getInstance().getDeviceType() == 1) {
			scale = 288;
		} else if (AppConfig.getInstance().getDeviceType() == 3) {
			scale = 768;
		}
		invalidate();
	}

	public static class SleepSegment {
		int stage;
		int minutes;
		int seq;
	}
}
