/*
 * Draws a run's speed curve on a LineChartView, with an optional filled altitude curve behind it,
 * and lets the user scrub along it. setData stores the series and per-kilometre markers, thins
 * long series by a fixed stride and redraws. setAllTime supplies the duration used for the time
 * readout and the end label of the x axis. A long press, or a press near the left edge, shows a
 * shadow marker and switches the attached RunFinishDataView to its pace panel; ChartTouchListener
 * moves the marker and restores the summary on release. updateSliderInfo turns a position ratio
 * into pace, time and altitude text for that panel.
 */
package com.talsaro.riding.run.outer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.domain.LineObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RunChartView extends LinearLayout implements GestureDetector.OnGestureListener{ 
	/**
	 * Series with fewer points are drawn as they are; longer ones are sampled with a stride of
	 * size/MAX_POINTS. For example, 120 points give stride 2 and 60 samples.
	 */
	private static final int MAX_POINTS = 50;
	protected LineChartView chartView;
	DecimalFormat altitudeFormat = new DecimalFormat("#0.0");
	/**
	 * These are the full-resolution series read by the slider readout. The sampled lists are only
	 * for drawing and are the same list objects when the series is short.
	 */
	private LinkedList<Float> speedValues;
	private LinkedList<Float> altitudeValues;
	private LinkedList<Float> sampledSpeeds;
	private LinkedList<Float> sampledAltitudes;
	/**
	 * Per-kilometre markers, each with an x position that is compared against the slider ratio and
	 * a speed.
	 */
	private List<LineObject> lineObjects;
	RunFinishDataView dataView;
	private String logTag = getClass().getSimpleName();
	/**
	 * Total duration, set by setAllTime and scaled by the slider ratio to get the current time; it
	 * stays 0 until set.
	 */
	private int allTime = 0;
	/**
	 * Package-private so that ChartTouchListener can pass it every touch event.
	 */
	GestureDetector gestureDetector;
	TouchReportListener touchListener;
	
	/**
	 * Does nothing for a null or empty speed list, so any earlier data stays on screen.
	 */
	public void setData(LinkedList<Float> speedValues, LinkedList<Float> altitudeValues, List<LineObject> objs) {
		if (speedValues==null || speedValues.isEmpty())
			return;
		
		 this.speedValues = speedValues;
		 // The caller's list itself gains a repeat of its last value, and the slider lookup sees
		 // that extra point too.
		 this.speedValues.add(speedValues.getLast());
		 this.altitudeValues = altitudeValues;
		 this.lineObjects = objs;
		
		// Only when markers exist is a starting marker inserted at x 0 with the first speed, so
		// the first kilometre's pace averages from the opening speed.
		if (this.lineObjects!=null && !this.lineObjects.isEmpty()){
        	LineObject firstLineObj = new LineObject();
   		 	firstLineObj.setX(0);
   		 	firstLineObj.setSpeed(speedValues.get(0));
   		 	firstLineObj.setStr("0");
   		 	this.lineObjects.add(0, firstLineObj);
		}
		 
		 // Sampling must run before updateChart, which reads only the sampled lists.
		 sampleData();
		 updateChart();
	}
	
	private void sampleData() {
		// When altitudeValues is not null, it must have at least as many entries as speedValues,
		// because the same indices are read from both.
		if (speedValues.size() < MAX_POINTS) {
			sampledSpeeds = speedValues;
			sampledAltitudes = altitudeValues;
			return;
		}
		
		sampledSpeeds = new LinkedList<Float>();
		int originCount = speedValues.size();
		int interval = originCount / MAX_POINTS;
		if (altitudeValues == null) {
			// Reads indices 0, interval, 2*interval and so on below the original size, so the last
			// point is kept only when it falls on the stride.
			for (int i = 0; i < originCount; i += interval) {
				sampledSpeeds.add(speedValues.get(i));
			}
		}
		else {
			sampledAltitudes = new LinkedList<Float>();
			for (int i = 0; i < originCount; i += interval) {
				sampledSpeeds.add(speedValues.get(i));
				sampledAltitudes.add(altitudeValues.get(i));
			}
		}
	}
	
	public void setTouchable(boolean touchable) {
		chartView.setTouchable(touchable);
	}
	
	public void setRunDataView(RunFinishDataView view) {
		this.dataView = view;
	}

	@TargetApi(21)
	public RunChartView(Context context,AttributeSet attrs,int defStyle,int defStyleRes) {
		super(context,attrs,defStyle);
		initChart();
	}
	
	public RunChartView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initChart();
	}
	
	public RunChartView(Context context) {
		super(context);
		initChart();
	}

	public RunChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart();
	}
	
	/**
	 * Every constructor calls this. It inflates the layout, hides the grid, legend and y labels,
	 * puts x labels at the bottom, and installs the touch and drag listeners.
	 */
	public void initChart() {
		inflate(getContext(), R.layout.run_chart_view, this);
		chartView = (LineChartView) findViewById(R.id.line_chart);
		chartView.setStartAtZero(true);
		chartView.setDoubleTapToZoomEnabled(false);
		chartView.setDrawGridBackground(false);
		chartView.setDrawYLabels(false);
		chartView.setDrawXLabels(true);
		chartView.setDrawHorizontalGrid(false);
		chartView.setDrawVerticalGrid(false);
		chartView.setDescription("");
		chartView.setDrawLegend(false);
		chartView.setXMinValue("0:00");
		chartView.setXMaxValue("35:23");
		chartView.setNoDataText("没有数据");
		
		// The detector reports to this view's OnGestureListener methods and receives events only
		// through ChartTouchListener.
		this.gestureDetector = new GestureDetector(getContext(), this);
		
		// chart x labels
		XLabels xl = chartView.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		xl.setTextColor(getResources().getColor(R.color.white_50));
		
		chartView.setOnTouchListener(new ChartTouchListener(this));
		chartView.setDragListener(new ChartDragListener(this));
	}
	
	/**
	 * Converts a position ratio along the chart into four readouts for dataView. For the kilometre
	 * pace, the first marker whose x exceeds ratio gives index i, and the speed is the average of
	 * that marker's speed and the previous one's. For example, markers at x 0, 0.3 and 0.6 with
	 * ratio 0.4 give i = 2 and average the speeds at 0.3 and 0.6.
	 */
	final void updateSliderInfo(float ratio) {
		float curSpeed = 0;
		String lastTimestamp = "";
		String lastPace = "";
		// 公里配速 
		if (lineObjects != null && lineObjects.size()>0) {
			float prevSpeed = 0;
			int targetKm = 0;
			for (int i = 0; i < lineObjects.size(); i++) {
				LineObject lineObject = lineObjects.get(i);
				if (lineObject.getX()>ratio) {	
					curSpeed = (prevSpeed+lineObject.getSpeed())/2;
					targetKm = i;
					break;
				}else
					prevSpeed = lineObject.getSpeed();
			} 
			// A zero index means the loop found no marker past ratio or stopped on the first one,
			// so the marker count is shown instead.
			if (targetKm == 0)
				targetKm = lineObjects.size();
			Log.i(logTag, String.format("第%s公里%s配速", targetKm, RunUtils.formatPaceFromSpeed(curSpeed)));
			lastTimestamp = String.format("第%s公里配速", targetKm);
			lastPace = RunUtils.formatPaceFromSpeed(curSpeed);
		}
		
		// 当前速度
		String curPace = "";
		if (speedValues!=null && speedValues.size()>0) {
			// The index is ratio times the full list size, clamped into range. For example, ratio
			// 0.5 over 301 speeds gives 150, and ratio 1.0 gives 301, which is clamped to 300.
			int index = (int)(ratio * speedValues.size());
			if (index < 0)
				index = 0;
			else if (index >= speedValues.size())
				index = speedValues.size() - 1;
			
			float speed = speedValues.get(index);
			Log.i(logTag, String.format("当前速度%s", RunUtils.formatPaceFromSpeed(speed)));
			curPace = RunUtils.formatPaceFromSpeed(speed);
		}
		
		// 当前海拔
		String curAltitude = "";
		if (altitudeValues!=null && altitudeValues.size()>0) {
			int index = (int)(ratio * altitudeValues.size());
			if (index < 0)
				index = 0;
			else if (index >= altitudeValues.size())
				index = altitudeValues.size() - 1;
			float altitude = altitudeValues.get(index);
			Log.i(logTag, String.format("当前海拔%s", altitude));
			curAltitude = altitudeFormat.format(altitude);
		}
		
		// 当前时间
		int curTime = (int)(allTime * ratio);
		// Ratios above 1 are capped at the full duration; for example, allTime 600 and ratio 0.25
		// give 150.
		if (curTime > allTime)
			curTime = allTime;
		Log.i(logTag, String.format("当前时间%s", RunUtils.formatDuration(curTime)));
		if (dataView != null)
			dataView.updatePaceValues(lastTimestamp, lastPace, curPace, RunUtils.formatDuration(curTime), curAltitude);
	}
	
	/**
	 * 根据数据重新画图
	 */
	public void updateChart() {
		// Nothing is drawn until setData has produced sampled data.
		if (sampledSpeeds==null)
			return;
		
		// Both data sets use this count, so sampledAltitudes must have at least as many entries as
		// sampledSpeeds.
		int count = sampledSpeeds.size();
		
		// create a datasetObject
		LineDataSet altitudeDataSet = null;
		if (sampledAltitudes!=null) {
			ArrayList<Entry> altitudeEntries = new ArrayList<Entry>();
			for (int i = 0; i < count; i++) {
				altitudeEntries.add(new Entry(sampledAltitudes.get(i), i));
			}
			
			altitudeDataSet = new LineDataSet(altitudeEntries, "DataSet 1");
			altitudeDataSet.setDrawCubic(true);
			altitudeDataSet.setDrawCircles(false);
			altitudeDataSet.setLineWidth(2f);
			altitudeDataSet.setFillAlpha(51);
			altitudeDataSet.setDrawFilled(true);
			int circleColor = Color.parseColor("#38B9B9");
			altitudeDataSet.setFillColor(circleColor);
			int textColor = Color.parseColor("#3338B9B9");
			altitudeDataSet.setColor(textColor);
			altitudeDataSet.setCubicIntensity(0.2f);
		}
		
		// create a datasetObject
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			entries.add(new Entry(sampledSpeeds.get(i), i));
		}
		
		// create string of x labels
		ArrayList<String> xLabels = new ArrayList<String>();
		// The x labels are the sample indices as strings, one per point.
		for (int i = 0; i < count; i++) {
			xLabels.add("" + i);
		}
		
		ArrayList<LineDataSet> datasets = new ArrayList<LineDataSet>();
		// When present, the altitude set goes into the list ahead of the speed set.
		if (altitudeDataSet != null)
			datasets.add(altitudeDataSet);
		
		LineDataSet dataset = new LineDataSet(entries, "DataSet 2");
		dataset.setDrawCubic(true);
		dataset.setDrawCircles(false);
		dataset.setLineWidth(2f);
		int textColor = 0xffff0000;
		dataset.setColor(textColor);
		dataset.setCubicIntensity(0.2f);
		datasets.add(dataset);
		
		
		LineData data = new LineData(xLabels, datasets);
		
		// Hands the kilometre markers to the chart before its data is set; they may be null.
		chartView.setLenAdditional(lineObjects);
		chartView.setData(data);
		chartView.invalidate();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// A press within 70dp of the left edge starts scrubbing at once. Elsewhere the parent is
		// allowed to intercept the gesture, and scrubbing starts only on a long press.
		if (event.getX() < TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics())) {
			setScroll(event);
		}else
			getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}
	 

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanaceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		setScroll(event);
	}
	
	/**
	 * Stops the parent from intercepting further events, switches the data view to its pace panel
	 * and places the shadow marker at the touch x. ChartTouchListener then keeps moving the marker
	 * while the shadow is drawn.
	 */
	private void setScroll(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		if (dataView != null)
			dataView.showPaceView();
		chartView.setTouchx(event.getX());
		chartView.setDrawShadow(true);
		chartView.invalidate();
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
		return false;
	}
	
	/**
	 * Call this before scrubbing, since updateSliderInfo scales allTime. It also replaces the
	 * x-axis end label with the formatted duration.
	 */
	public void setAllTime(int time) {
		this.allTime = time;
		chartView.setAllTime(allTime);
		String xmax = RunUtils.formatDuration(time);
		chartView.setXMaxValue(xmax);
	}
	
	public void setTouchReportListener(TouchReportListener listener) {
		this.touchListener = listener;
	}
	
	/**
	 * Lets a host learn when the finger lifts and when the slider position changes;
	 * ChartTouchListener calls onTouchReleased.
	 */
	public interface TouchReportListener {
		void onTouchReleased();
		void onPositionChanged(float ratio);
	}

}
