/*
 * Turns a JSON array of list entries into BannerListItem objects that each hold a title, an action
 * and an icon URL. Each item creates its BitmapDownloadTask lazily on the first getImage() call,
 * backed by an auto-clear file named from a hash of the icon URL.
 */
package com.talsaro.riding.controller.model;

import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.riding.controller.StoragePaths;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerList {

	public static class BannerListItem {
		private String title;
		private String action;
		public String getTitle() {
			return title;
		}

		private String iconUrl;
		private BitmapDownloadTask image;

		public BitmapDownloadTask getImage() {
			if (image == null) {
				String name = StoragePaths.hashName(iconUrl);
				File file = StoragePaths.getAutoclearFile(name);
				image = new BitmapDownloadTask(iconUrl, file);
			}
			return image;
		}

		public String getAction() {
			return action;
		}

		/**
		 * optString without a default yields an empty string for missing keys, so these fields are
		 * never null.
		 */
		BannerListItem(JSONObject obj) {
			title = obj.optString("title");
			action = obj.optString("action");
			iconUrl = obj.optString("icon_url");
		}
	}
	
	public BannerListItem items[];

	public BannerList(JSONArray array) {
		int len = array.length();
		items = new BannerListItem[len];
		// The items array has exactly one slot per JSON entry, in the same order.
		for (int i = 0; i != len; ++i)
			items[i] = new BannerListItem(array.optJSONObject(i));
	}
}
