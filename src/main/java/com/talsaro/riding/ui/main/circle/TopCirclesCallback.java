/*
 * Handles the top-rows response for a CircleListModel: it caches the rows array, swaps the model's
 * old top rows for freshly parsed ones, and reports a full list change.
 */
package com.talsaro.riding.ui.main.circle;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;

class TopCirclesCallback implements YDNetWorkBase.OnNetFinishedListener {
    final CircleListModel owner;

    TopCirclesCallback(CircleListModel m) {
        owner = m;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        // On failure the list and the cache stay as they were.
        if (ret.ok()) {
            JSONArray array = ret.getJson().optJSONArray("rows");
            // A null rows array removes the cached entry instead of saving one.
            owner.saveTopCircles(array);
            owner.rows.removeAll(owner.topRows);
            owner.parseTopCircles(array);
            // Top rows go right after the banner row when there is one.
            if (null != owner.banner) {
                owner.rows.addAll(1, owner.topRows);
            } else {
                owner.rows.addAll(0, owner.topRows);
            }
            owner.notifyListeners();
        }
    }
}
