/*
 * Handles a click on a city's download button using the state code captured when the row was
 * bound. It starts, pauses, resumes or restarts the download through the fragment. Every click
 * then refreshes the local city list and sends message 0 to the fragment's uiHandler.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineDownloadClickListener implements View.OnClickListener {
    final OfflineCityExpandableAdapter adapter;
    final int state;
    final int groupPos;
    final int childPos;
    final OfflineMapCity city;

    OfflineDownloadClickListener(OfflineCityExpandableAdapter adapter, int state, int groupPos, int childPos, OfflineMapCity city) {
        this.adapter = adapter;
        this.state = state;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.city = city;
    }

    @Override
    public void onClick(View view) {
        switch (state){
            // Codes -1 and 101 call downloadCity with true, while codes 3 and 6 pass false.
            case -1:
                adapter.panel.downloadCity(groupPos, childPos, true);
                break;
            case 0:
                // Unlike the other branches, this one calls mapManager without a null check, so
                // mapManager must be set when a code-0 button is shown.
                adapter.panel.mapManager.pause();
                adapter.panel.refreshLocalCities();
                adapter.panel.uiHandler.sendEmptyMessage(0);
                break;
            case 3:
                if (adapter.panel.mapManager != null) {
                    adapter.panel.downloadCity(groupPos, childPos, false);
                }
                break;
            case 6:
                if (adapter.panel.mapManager != null) {
                    // The city is added to the local list before its download starts.
                    adapter.panel.addLocalCity(city);
                    adapter.panel.downloadCity(groupPos, childPos, false);
                }
                break;
            case 101:
                adapter.panel.downloadCity(groupPos, childPos, true);
                break;
            default:
                break;
        }
        // Runs after every branch, including unknown codes, so the list always updates after a
        // click.
        adapter.panel.refreshLocalCities();
        adapter.panel.uiHandler.sendEmptyMessage(0);
    }
}
