/*
 * Runs the fragment's city loading off the main thread, then asks its handler to build the list
 * two seconds later.
 */
package com.talsaro.riding.person;

class LoadCitiesTask implements Runnable {

    final AmapOfflineMapFragment fragment;

    LoadCitiesTask(AmapOfflineMapFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        fragment.loadCityData();
        fragment.uiHandler.sendEmptyMessageDelayed(1, 2000L);
        fragment.uiHandler.removeCallbacks(this);
    }
}
