/*
 * Models a rotating banner set for each screen location as a width-to-height ratio plus a list of
 * items. fetchBanner posts the location code, and BannerFetchCallback stores the response JSON in
 * the default preferences and then calls loadCachedBanner, which parses it again. For the
 * challenge tab, loadCachedBanner also appends partner APK entries from the local database whose
 * images are already on disk. It creates an empty set if nothing was cached. parseBanner returns
 * null for absent JSON or an empty banners array, so null means there is nothing to show.
 */
package com.talsaro.riding.controller.model;

import com.squareup.okhttp.Call;
import com.talsaro.common.image.JsonUtils;
import com.talsaro.common.image.StringUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.main.domain.PartnerApkObject;
import com.talsaro.riding.main.partnerapk.LocalDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RollBanner {

	public enum BannerLoc {
		kLocTabChallenge, kLocTabCircle
	}

	public static class BannerItem {
		private String imageUrl;
		private String action;
		private BitmapDownloadTask imageCache;

		public BitmapDownloadTask getImage() {
			if (imageCache == null) {
				String name = StoragePaths.hashName(imageUrl);
				File file = StoragePaths.getAutoclearFile(name);
				imageCache = new BitmapDownloadTask(imageUrl, file);
			}
			return imageCache;
		}

		public String getAction() {
			return action;
		}

		BannerItem(JSONObject obj) {
			// A null default keeps missing fields null rather than an empty string.
			imageUrl = obj.optString("image", null);
			action = obj.optString("action", null);
		}

		BannerItem(String action, String imageUrl) {
			this.action = action;
			this.imageUrl = imageUrl;
		}
	}

	public float whRatio;
	public ArrayList<BannerItem> banners;

	/**
	 * This empty set, with the default ratio of 3, exists only so that partner items can be added
	 * when no banner was cached.
	 */
	private RollBanner() {
		whRatio = 3;
		banners = new ArrayList<BannerItem>();
	}

	private RollBanner(JSONObject obj) {
		// wh_ratio falls back to 3 when it is absent.
		whRatio = (float) obj.optDouble("wh_ratio", 3);

		final JSONArray bannerArray = obj.optJSONArray("banners");
		// banners would stay null without this array, but parseBanner refuses that case before
		// calling this constructor.
		if (bannerArray != null) {
			final int numBanners = bannerArray.length();
			banners = new ArrayList<BannerItem>();
			for (int i = 0; i != numBanners; ++i) {
				banners.add(new BannerItem(bannerArray.optJSONObject(i)));
			}
		}
	}

	public static RollBanner parseBanner(JSONObject object) {
		if (object == null)
			return null;
		final JSONArray bannerArray = object.optJSONArray("banners");
		if (bannerArray == null || bannerArray.length() == 0)
			return null;
		return new RollBanner(object);
	}

	public static RollBanner loadCachedBanner(BannerLoc location) {
		// cacheBanner builds the same key, so the two methods must stay in step.
		String key = StringUtils.concat("banner_", location);
		String s = AppEnvironment.getDefaultPreferences().getString(key, null);
		RollBanner rollBanner = parseBanner(JsonUtils.parse(s));
		if (location == BannerLoc.kLocTabChallenge) {
			List<PartnerApkObject> apkObjects = LocalDbHelper.getInstance(
					AppEnvironment.getContext()).listApks();
			if (apkObjects != null) {
				if (rollBanner == null)
					rollBanner = new RollBanner();
				for (PartnerApkObject obj : apkObjects) {
					String detailUrl = obj.getDetail_url();
					final BannerItem item = new BannerItem(detailUrl,
							obj.getPic_url());
					// Only partner items whose image is already downloaded are added, so no entry
					// is shown without its picture.
					if (!item.getImage().needsDownload()) {
						rollBanner.banners.add(item);
					}
				}
			}
		}
		return rollBanner;
	}

	/**
	 * A null object removes the key, so the next load returns null, or only the partner items on
	 * the challenge tab.
	 */
	public static void cacheBanner(BannerLoc location, JSONObject object) {
		String key = StringUtils.concat("banner_", location);
		if (object != null) {
			AppEnvironment.getDefaultPreferences().edit()
					.putString(key, object.toString()).apply();
		} else {
			AppEnvironment.getDefaultPreferences().edit().remove(key).apply();
		}
	}

	public interface BannerCallback {

		public void onBannersLoaded(RollBanner banners, NetResult result);
	}

	private static final String BANNER_URL = "http://api.sportservice.example/banner/get_banner";

	public static Call fetchBanner(BannerLoc location,
			BannerCallback callback) {
		// The challenge tab maps to 1 and the circle tab to 2. A null location falls to the else
		// branch, which fails the debug assert when enabled and sends 0.
		int type;
		if (location == BannerLoc.kLocTabChallenge)
			type = 1;
		else if (location == BannerLoc.kLocTabCircle)
			type = 2;
		else {
			DebugAssert.assertTrueIfEnabled(false);
			type = 0;
		}
		YDHttpParams params = new YDHttpParams("loc", type, "user_id",
				AppConfig.getInstance().getUserId());
		return YdRequestClient.getInstance().post2(BANNER_URL, params,
				new BannerFetchCallback(location, callback));
	}
}
