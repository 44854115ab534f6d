/*
 * Builds the city groups on a worker thread, then posts message 1 after 2000 ms so the handler
 * attaches the list.
 */
package com.talsaro.riding.person;

class LoadCityListTask implements Runnable {
	final OfflineMapFragment fragment;

	LoadCityListTask(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	public void run() {
		fragment.buildCityGroups();
		fragment.handler.sendEmptyMessageDelayed(1, 2000L);
		fragment.handler.removeCallbacks(this);
	}
}
