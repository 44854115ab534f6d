package com.talsaro.riding.person;

class LoadCitiesTask implements Runnable {

    final OfflineMapFragment2 fragment;

    LoadCitiesTask(OfflineMapFragment2 outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        fragment.loadCityData();
        fragment.uiHandler.sendEmptyMessageDelayed(1, 2000L);
        fragment.uiHandler.removeCallbacks(this);
    }
}
