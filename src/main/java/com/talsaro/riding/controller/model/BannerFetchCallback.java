/*
 * Handles the banner fetch response for one location. On success it caches the JSON, or clears the
 * cache when "banners" is missing or empty, and then rebuilds the banner set from the cache. The
 * callback therefore gets the same merged result that loadCachedBanner produces. On failure the
 * callback gets null together with the result.
 */
package com.talsaro.riding.controller.model;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;
import org.json.JSONObject;

final class BannerFetchCallback implements YDNetWorkBase.OnNetFinishedListener {

	final RollBanner.BannerLoc loc;
	final RollBanner.BannerCallback callback;

	BannerFetchCallback(RollBanner.BannerLoc loc, RollBanner.BannerCallback callback) {
		this.loc = loc;
		this.callback = callback;
	}

	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
			final JSONArray banners = result.getJson().optJSONArray("banners");
			if (banners == null || banners.length() == 0)
				RollBanner.cacheBanner(loc, (JSONObject) null);
			else
				RollBanner.cacheBanner(loc, result.getJson());
			final RollBanner b = RollBanner.loadCachedBanner(loc);
			callback.onBannersLoaded(b, result);
		} else {
			callback.onBannersLoaded(null, result);
		}
	}
}
