/*
 * Keeps the circle tab as one flat row list: an optional banner row first, then top-circle rows, a
 * header row, then the user's circles. The constructor fills the list from SharedPreferences and
 * the cached banner, so rows exist before any network call. Network results then update it in
 * place: the banner callback edits index 0, and the list request replaces or extends the circle
 * rows and reports to a StateCallback. cancel drops the pending banner, top-circle and list calls.
 */
package com.talsaro.riding.ui.main.circle;

import android.content.SharedPreferences;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.d.StatefulCollection;
import com.talsaro.common.image.JsonUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.model.RollBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * moreRows holds the circle rows that follow the header, so they can be counted for paging or
 * removed from rows without touching the banner, top or header rows.
 */
public class CircleListModel extends StatefulCollection<CircleRow> implements RollBanner.BannerCallback {
    ArrayList<CircleRow> rows = new ArrayList<>();
    private ArrayList<CircleRow> moreRows = new ArrayList<>();
    ArrayList<CircleRow> topRows = new ArrayList<>();
    private boolean hasMore;
    private Call bannerCall;
    private Call topCall;
    private CircleListRequest listRequest = new CircleListRequest();
    RollBanner banner;
    private SharedPreferences prefs;
    private static final String circlesKey = "circles";
    private static final String circleTopKey = "circle_top";
    private static final String topUrl = "http://u-api.example/circle_run/get_tab_circle_top";
    private static final String circleInfoUrl = "http://u-api.example/circle/get_circle_info_client";

    public CircleListModel() {
        // The preferences must be set before loadCache, which reads both cached arrays from them.
        prefs = SyncManager.getPrefs(circlesKey);
        loadCache();
    }

    public void loadBanner() {
        bannerCall = RollBanner.fetchBanner(RollBanner.BannerLoc.kLocTabCircle, this);
    }

    private void loadCache() {
        banner = RollBanner.loadCachedBanner(RollBanner.BannerLoc.kLocTabCircle);
        // The banner row is added first, which is why onBannersLoaded treats index 0 as the banner
        // slot.
        if (null != banner) {
            rows.add(new CircleRow(banner));
        }
        JSONArray array = JsonUtils.parseArray(prefs.getString(circleTopKey, null));
        if (array != null) {
            parseTopCircles(array);
            rows.addAll(topRows);
        }
        // A header row with a fixed title separates the top circles from the user's circles.
        rows.add(new CircleRow("我的圈子"));
        array = JsonUtils.parseArray(prefs.getString(circlesKey, null));
        if (array != null) {
            appendCircles(array);
        }
    }

    private void saveCircles(JSONArray array) {
        // Only fresh loads reach here, so the cache holds the first page and not pages fetched
        // later.
        prefs.edit().putString(circlesKey, array.toString()).apply();
    }

    void parseTopCircles(JSONArray array) {
        if (null != array) {
            // The old top rows are cleared only when a new array is given; a null array keeps
            // them.
            topRows.clear();
            final int length = array.length();
            for (int i = 0; i != length; ++i) {
                topRows.add(new CircleRow(array.optJSONObject(i)));
            }
        }
    }

    void saveTopCircles(JSONArray array) {
        if (null != array) {
            prefs.edit().putString(circleTopKey, array.toString()).apply();
        } else {
            // Removing the key means the next start shows no top-circle rows.
            prefs.edit().remove(circleTopKey).apply();
        }
    }

    public void loadTopCircles() {
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId());
        topCall = YdRequestClient.getInstance().post2(topUrl, params, new TopCirclesCallback(this));
    }

    private void appendCircles(JSONArray array) {
        final int length = array.length();
        for (int i = 0; i != length; ++i) {
            CircleInfo info = new CircleInfo(array.optJSONObject(i));
            CircleRow row = new CircleRow(info);
            // Each circle row goes into both lists, keeping moreRows in step with the tail of
            // rows.
            moreRows.add(row);
            rows.add(row);
        }
    }

    @Override
    public void addCallback(StateCallback callback) {
        // Each call replaces listRequest with a new request, so cancel reaches only the latest
        // one. Here the load starts from offset 0; removeCallback instead asks for the next page.
        listRequest = new CircleListRequest();
        listRequest.load(false, callback);
    }

    @Override
    public void removeCallback(StateCallback callback) {
        listRequest = new CircleListRequest();
        listRequest.load(true, callback);
    }

    @Override
    public boolean isAvailable() {
        // Set from has_more in the last successful list response, false until one arrives.
        return hasMore;
    }

    @Override
    public List<CircleRow> getItems() {
        return rows;
    }

    @Override
    public void cancel() {
        if (bannerCall != null) {
            bannerCall.cancel();
            bannerCall = null;
        }

        if (topCall != null) {
            topCall.cancel();
            topCall = null;
        }

        listRequest.cancel();
    }

    @Override
    public void onBannersLoaded(RollBanner banner, NetResult ret) {
        if (ret.ok()) {
            // The slot is always index 0. No banner to new banner inserts a row; banner to null
            // removes it; banner to banner updates the row in place. A failed result leaves the
            // rows as they are.
            int index = 0;
            if (this.banner == null) {
                if (banner != null) {
                    this.banner = banner;
                    rows.add(index, new CircleRow(banner));
                    notifyItemAdded(index);
                }
            } else {
                this.banner = banner;
                if (banner == null) {
                    rows.remove(0);
                    notifyItemRemoved(index);
                } else {
                    rows.get(index).banner = banner;
                    notifyItemChanged(index);
                }
            }
        }
    }

    private class CircleListRequest implements Observer, YDNetWorkBase.OnNetFinishedListener {
        boolean loadMore;
        Call call;
        StateCallback callback;

        void load(boolean loadMore, final StateCallback callback) {
            this.loadMore = loadMore;
            this.callback = callback;
            YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId());
            // A next-page request skips what is already held: with 20 circle rows in moreRows,
            // offset is 20.
            params.put("offset", loadMore ? moreRows.size() : 0);
            call = YdRequestClient.getInstance().post2(circleInfoUrl, params, this);
        }

        // The request itself keeps running; clearing the call and the callback makes its result ignored.
        @Override
        public void cancel() {
            if (call != null) {
                call = null;
            }
            this.callback = null;
        }

        @Override
        public void onNetFinished(final NetResult ret) {
            // Both fields are null only after cancel, so a result that arrives later is dropped
            // here.
            if (call == null && callback == null) {
                return;
            }
            call = null;
            if (ret.ok()) {
                hasMore = ret.getJson().optInt("has_more") == 1;
                JSONArray array = ret.getJson().optJSONArray("circles");
                int length = 0;
                if (!loadMore) {
                    // On a fresh load, for example, 20 old circle rows are removed and the 15 from
                    // the response are appended and cached.
                    rows.removeAll(moreRows);
                    moreRows.clear();
                }
                if (array != null) {
                    if (!loadMore) {
                        saveCircles(array);
                    }
                    appendCircles(array);
                    length = array.length();
                }
                if (!loadMore) {
                    notifyListeners();
                } else {
                    notifyItemInserted(length);
                }
            }
            // The callback is told even when the request failed, with ret.ok() false and the
            // response message.
            final StateCallback callback = this.callback;
            if (callback != null) {
                callback.onStateChanged(CircleListModel.this, ret.ok(), loadMore, ret.getMessage());
            }
        }
    }
}
