package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.talsaro.riding.run.outer.domain.LineObject;

import java.util.List;

/**
 * 配速曲线: 在折线图上画公里刻度、起止时间和手指所在位置的竖线
 */
public class LineChartView extends LineChart {

	public interface DragListener {
		void onDrag(float ratio);
	}

	private boolean touchable = true;
	private boolean drawShadow = false;
	private float touchx = 0;
	private int allTime = 0;
	private String xMinValue = "";
	private String xMaxValue = "";
	private List<LineObject> lenAdditional;
	private DragListener dragListener;
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context) {
		super(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setXMinValue(String value) {
		xMinValue = value;
	}

	public void setXMaxValue(String value) {
		xMaxValue = value;
	}

	public void setAllTime(int allTime) {
		this.allTime = allTime;
	}

	public void setLenAdditional(List<LineObject> lineObjects) {
		lenAdditional = lineObjects;
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void setTouchx(float touchx) {
		this.touchx = touchx;
		if (touchable && drawShadow && dragListener != null && getWidth() > 0) {
			dragListener.onDrag(Math.max(0, Math.min(1, touchx / getWidth())));
		}
	}

	public void setDrawShadow(boolean drawShadow) {
		this.drawShadow = drawShadow && touchable;
	}

	public boolean isDrawShadow() {
		return drawShadow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		markPaint.setTextSize(10 * density);
		markPaint.setColor(Color.WHITE);
		float bottom = getHeight() - 2 * density;
		// 公里刻度
		if (lenAdditional != null) {
			markPaint.setTextAlign(Paint.Align.CENTER);
			for (LineObject object : lenAdditional) {
				canvas.drawText(object.getStr(), object.getX() * getWidth(), bottom - 12 * density, markPaint);
			}
		}
		markPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(xMinValue, 0, bottom, markPaint);
		markPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(xMaxValue, getWidth(), bottom, markPaint);
		if (drawShadow) {
			markPaint.setStrokeWidth(density);
			canvas.drawLine(touchx, 0, touchx, getHeight(), markPaint);
		}
	}
}
