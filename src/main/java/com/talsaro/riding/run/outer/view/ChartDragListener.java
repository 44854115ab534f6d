package com.talsaro.riding.run.outer.view;

class ChartDragListener implements LineChartView.DragListener {
	final RunChartView chartView;

	ChartDragListener(RunChartView runChartView) {
		chartView = runChartView;
	}

	@Override
	public void onDrag(float ratio) {
		chartView.updateSliderInfo(ratio);
		if (chartView.touchListener != null)
			chartView.touchListener.onPositionChanged(ratio);
	}
}
