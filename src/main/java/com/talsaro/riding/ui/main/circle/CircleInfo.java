/*
 * Holds one circle parsed from a JSON object and builds the download task for its icon on demand,
 * caching the image under a name hashed from the icon URL.
 */
package com.talsaro.riding.ui.main.circle;

import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.riding.controller.StoragePaths;

import org.json.JSONObject;

public class CircleInfo {
    private String iconUrl;
    private BitmapDownloadTask request;
    public String name;
    public String latestTopicContent;
    public boolean notify;
    public String circleUrl;
    public BitmapDownloadTask getIconImage()
    {
        // The task is created on the first call and reused afterwards, so rebinding a recycled
        // cell reuses one task per circle.
        if (request == null) {
            request = new BitmapDownloadTask(iconUrl, StoragePaths.getAutoclearFile(StoragePaths.hashName(iconUrl)));
        }
        return request;
    }

    public CircleInfo(JSONObject json)
    {
        this.iconUrl = json.optString("icon_url");
        this.name = json.optString("name");
        this.latestTopicContent = json.optString("latest_topic_content");
        // notify is true only when the field equals 1; a missing field gives false.
        this.notify = json.optInt("notify") == 1;
        this.circleUrl = json.optString("circle_url");
    }
}
