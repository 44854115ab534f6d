/*
 * Routes every touch on a RunChartView's chart to its gesture detector first. While the shadow
 * marker is drawn, moves slide it to the finger. Release or cancel hides the marker, restores the
 * summary panel and notifies the touch report listener.
 */
package com.talsaro.riding.run.outer.view;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
	final RunChartView chartView;

	ChartTouchListener(RunChartView runChartView) {
		chartView = runChartView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		chartView.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (chartView.chartView.isDrawShadow()) {
				chartView.chartView.setTouchx(event.getX());
				chartView.chartView.invalidate();
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chartView.chartView.setDrawShadow(false);
			if (chartView.dataView != null)
				chartView.dataView.showSummaryView();
			chartView.chartView.invalidate();
			if (chartView.touchListener != null)
				chartView.touchListener.onTouchReleased();
		}
		
		// Returning true consumes the event, so the chart keeps receiving the rest of the gesture.
		return true;
	}
}
