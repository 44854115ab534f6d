/*
 * Keeps a paged list of challenges fetched from the server and mirrored in shared preferences. The
 * constructor restores the cached pages first, so items can show before any network reply. The
 * inner loader posts a request and, on reply, clears or extends items, updates hasMore, writes the
 * cache and notifies listeners and the pending callback. addCallback starts a full reload from
 * offset 0, while removeCallback fetches the next page.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.SharedPreferences;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.d.StatefulCollection;
import com.talsaro.common.image.JsonUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeList extends StatefulCollection<ChallengeItem> {
    private static final String KEY_HAS_MORE = "has_more";
    private static final String KEY_CHALLENGES = "challenges";
    private ArrayList<ChallengeItem> items;
    /**
     * Starts true and is then overwritten from the cache and from each reply's has_more flag.
     * isAvailable reports it.
     */
    private boolean hasMore = true;
    private ChallengeListLoader loader;
    private SharedPreferences prefs;
    private static final String CHALLENGE_URL = "https://u-api.example/challenge/get_online_group_info_client";

    /**
     * Only one call is tracked at a time. A new request overwrites call and callback, so an
     * earlier call can no longer be cancelled through cancel.
     */
    private class ChallengeListLoader implements Observer, YDNetWorkBase.OnNetFinishedListener {
        private Call call;
        boolean refresh;
        StateCallback callback;

        @Override
        public void cancel() {
            if (call != null) call.cancel();
            call = null;
        }

        void request(boolean refresh, StateCallback callback) {
            this.callback = callback;
            this.refresh = refresh;
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppConfig.getInstance().getUserId());
            // Here the flag named refresh means append: with 20 items held, a refresh asks for
            // offset 20, and otherwise offset 0 asks for a full reload.
            params.put("offset", refresh? items.size(): 0);
            call = YdRequestClient.getInstance().post2(CHALLENGE_URL, params, this);
        }

        @Override
        public void onNetFinished(final NetResult netResult) {
            call= null;
            if (netResult.ok()) {
                int count = 0;
                // Only a value of exactly 1 means more pages; a missing key reads as 0.
                hasMore = netResult.getJson().optInt(KEY_HAS_MORE) == 1;
                // A full reload clears the old items only after a successful reply, so cached
                // items stay visible until then and remain if the request fails.
                if (!refresh) items.clear();
                JSONArray jsonArray = netResult.getJson().optJSONArray(KEY_CHALLENGES);
                if (jsonArray != null) {
                    appendItems(jsonArray);
                    save(jsonArray, refresh, hasMore);
                    count = jsonArray.length();
                }
                // Appends report the number of new rows, while a full reload signals a general
                // change.
                if (refresh) notifyItemInserted(count);
                else notifyListeners();
                if (callback != null) callback.onStateChanged(ChallengeList.this, true, refresh, null);

            } else {
                if (callback != null)
                    callback.onStateChanged(ChallengeList.this, false, refresh, netResult.getMessage());
            }
        }

    }

    public ChallengeList() {
        items = new ArrayList<>();
        loader = new ChallengeListLoader();
        // prefs and items must exist before restoreFromCache, which appends into items.
        prefs = AppEnvironment.getPreferences("challenges");
        restoreFromCache();
    }

    private void restoreFromCache() {
        hasMore = prefs.getBoolean(KEY_HAS_MORE, true);
        appendItems(JsonUtils.parseArray(prefs.getString(KEY_CHALLENGES, null)));
    }

    /**
     * When appending, the new page is added to the cached array, so 10 cached and 5 new entries
     * store 15. A full reload, or a missing or unreadable cache, stores only this page. toEnd is
     * stored as the has_more flag.
     */
    private void save(JSONArray jsonArray, boolean refresh, boolean toEnd) {
        if (refresh) {
            JSONArray cached = JsonUtils.parseArray(prefs.getString(KEY_CHALLENGES, null));
            if (cached != null) {
                int count = jsonArray.length();
                for (int i = 0; i != count; ++i) {
                    cached.put(jsonArray.optJSONObject(i));
                }
                jsonArray = cached;
            }
        }
        prefs.edit()
                .putBoolean(KEY_HAS_MORE, toEnd)
                .putString(KEY_CHALLENGES, jsonArray.toString())
                .apply();
    }


    private void appendItems(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int count = jsonArray.length();
        // Entries that are not JSON objects throw and are skipped with a stack trace, so items can
        // end up shorter than the array.
        for (int i = 0; i != count; ++i) {
            JSONObject json;
            try {
                json = jsonArray.getJSONObject(i);
                items.add(new ChallengeItem(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addCallback(StateCallback callback) {
        loader.request(false, callback);
    }

    @Override
    public void removeCallback(StateCallback callback) {
        loader.request(true, callback);
    }

    @Override
    public boolean isAvailable() {
        return hasMore;
    }

    @Override
    public List<ChallengeItem> getItems() {
        return items;
    }

    @Override
    public void cancel() {
        loader.cancel();
    }
}
