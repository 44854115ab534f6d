/*
 * Filters the offline map cities as the search text changes: it rebuilds the fragment's
 * searchResults from every grouped city whose name contains the query, then shows those results.
 * Blank text restores the full grouped list instead.
 */
package com.talsaro.riding.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.ArrayList;
import java.util.Locale;

class OfflineCitySearchWatcher implements TextWatcher {
    final AmapOfflineMapFragment panel;

    OfflineCitySearchWatcher(AmapOfflineMapFragment panel) {
        this.panel = panel;
    }

    public void beforeTextChanged(CharSequence text,
                                  int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }

    public void afterTextChanged(Editable topString) {
        int position = 0;
        // The list is created on first use and cleared after that, so results from an earlier
        // query never remain.
        if (this.panel.searchResults == null) {
            this.panel.searchResults = new ArrayList<OfflineMapCity>();
        } else {
            this.panel.searchResults.clear();
        }
        // Text that is empty after trimming shows all cities and skips the scan, leaving
        // searchResults empty.
        if (topString.toString().trim().length() == 0) {
            this.panel.showAllCities();
            return;
        }

        // The query is lowered with Locale.CHINA and trimmed, and the test below is a
        // case-sensitive contains on getCity().
        String compareString = topString.toString().toLowerCase(Locale.CHINA).trim();
        // Every 市 character is removed from the query, so a query with that character can match a
        // name without it.
        if ((!compareString.isEmpty()) && (compareString.contains("市"))) {
            compareString = compareString.replaceAll("市", "");
        }
        // Scans every group; null keys are skipped, and a city present in two groups is added once
        // for each.
        for (Object element : this.panel.groupedCities.keySet()) {
            if (element != null) {
                for (position = 0; position < this.panel.groupedCities.get(element).size(); position++) {
                    OfflineMapCity mapCity = this.panel.groupedCities.get(element).get(position);
                    if (mapCity.getCity().contains(compareString)) {
                        this.panel.addSearchResult(mapCity);
                    }
                }
            }
        }
        this.panel.showSearchResults();
    }
}
