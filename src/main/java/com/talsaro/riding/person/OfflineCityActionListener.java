/*
 * Acts on one offline map city when its action view is clicked, choosing the download step from
 * the state code stored when the listener was made. Each path goes through the fragment's
 * mapManager: it restarts, starts, pauses or resumes a download. If a download by city name throws
 * AMapException, it retries by province name with city.getCity(). Every click then refreshes the
 * fragment's local city list and sends message 0 to its uiHandler.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineCityActionListener implements View.OnClickListener {
    final AmapOfflineMapFragment.CityListAdapter owner;
    /**
     * State code captured when the listener was made; the click acts on it even if the city's
     * state has changed since.
     */
    final int action;
    /**
     * Only read in case 0, where child position 0 starts a download and any other position pauses.
     */
    final int childPos;
    final OfflineMapCity city;
    final String cityName;

    OfflineCityActionListener(AmapOfflineMapFragment.CityListAdapter owner, int action, int childPos, OfflineMapCity city, String cityName) {
        this.owner = owner;
        this.action = action;
        this.childPos = childPos;
        this.city = city;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            // Codes -1 and 101: removes the city's existing data, then downloads it again.
            case -1:
                if (owner.fragment.mapManager != null) {
                    try {
                        owner.fragment.mapManager.remove(cityName);
                        owner.fragment.mapManager.downloadByCityName(cityName);
                    } catch (AMapException e) {
                        // The remove runs again here because the first remove may have succeeded
                        // before the download threw.
                        try {
                            owner.fragment.mapManager.remove(cityName);
                            owner.fragment.mapManager.downloadByProvinceName(city.getCity());
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            // Code 0: for child 0, records the city locally before downloading; otherwise, pauses
            // the manager.
            case 0:
                if (owner.fragment.mapManager != null) {
                    if (childPos == 0) {
                        owner.fragment.addLocalCity(city);
                        try {
                            owner.fragment.mapManager.downloadByCityName(city.getCity());
                        } catch (AMapException e) {
                            try {
                                owner.fragment.mapManager.downloadByProvinceName(city.getCity());
                            } catch (AMapException e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // pause() takes no city, so it acts on the manager as a whole, not only on
                        // this row's city.
                        owner.fragment.mapManager.pause();
                    }
                }
                owner.fragment.refreshLocalCities();
                owner.fragment.uiHandler.sendEmptyMessage(0);
                break;
            // Code 3: downloads again by name without removing, so the manager can pick up from
            // its current state.
            case 3:
                if (owner.fragment.mapManager != null) {
                    try {
                        owner.fragment.mapManager.downloadByCityName(cityName);
                    } catch (AMapException e) {
                        try {
                            owner.fragment.mapManager.downloadByProvinceName(city.getCity());
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            // Code 6: addLocalCity runs even when mapManager is null, so the local list grows
            // before any download starts.
            case 6:
                owner.fragment.addLocalCity(city);
                if (owner.fragment.mapManager != null) {
                    try {
                        owner.fragment.mapManager.downloadByCityName(cityName);
                    } catch (AMapException e) {
                        try {
                            owner.fragment.mapManager.downloadByProvinceName(city.getCity());
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                owner.fragment.refreshLocalCities();
                owner.fragment.uiHandler.sendEmptyMessage(0);
                break;
            case 101:
                if (owner.fragment.mapManager != null) {
                    try {
                        owner.fragment.mapManager.remove(cityName);
                        owner.fragment.mapManager.downloadByCityName(cityName);
                    } catch (AMapException e) {
                        try {
                            owner.fragment.mapManager.remove(cityName);
                            owner.fragment.mapManager.downloadByProvinceName(city.getCity());
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            // Unknown codes change nothing and fall through to the refresh below.
            default:
                break;
        }
        // Runs after every branch, so the city list and UI update even when mapManager is null or
        // both download calls failed.
        owner.fragment.refreshLocalCities();
        owner.fragment.uiHandler.sendEmptyMessage(0);
    }
}
