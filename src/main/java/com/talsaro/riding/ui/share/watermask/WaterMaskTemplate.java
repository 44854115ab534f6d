/*
 * Watermark template parsed from JSON: a name, a preview image fetched through a download task,
 * and an ordered list of MaskItem elements from the "content" array. The preview bitmap is loaded
 * on first request and kept until release() frees it, after which the next request loads it again.
 */
package com.talsaro.riding.ui.share.watermask;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.Logger;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.riding.controller.holder.WaterMaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterMaskTemplate implements LifecycleListener {
    private String name;
    private BitmapDownloadTask previewDownload;
    private MaskItem[] elements;
    private NEBitmap previewBitmap;

    public WaterMaskTemplate(JSONObject json) {
        name = json.optString("name");

        String previewUrl = json.optString("preview");
        // The local file for the download comes from WaterMaskManager for the same URL, so the
        // preview is read from that path.
        previewDownload = new BitmapDownloadTask(previewUrl, WaterMaskManager.getMaskFile(previewUrl));

        JSONArray array = json.optJSONArray("content");
        int count = array.length();
        elements = new MaskItem[count];

        // Each entry in "content" becomes one MaskItem at the same index.
        for (int i = 0; i != count; ++i) {
            JSONObject elementJson = array.optJSONObject(i);
            MaskItem element = new MaskItem(elementJson);
            elements[i] = element;
        }
    }

    /**
     * Returns the cached bitmap or asks the download task for it; null means the file is not
     * available yet.
     */
    public NEBitmap getPreviewBitmap() {
        if (previewBitmap == null) {
            previewBitmap = previewDownload.getBitmap();
            // The failure is only logged; previewBitmap stays null, so the next call tries again.
            if (previewBitmap == null) {
                Logger.error("file need download:" + previewDownload.getPath());
            }
        }

        return previewBitmap;
    }

    public String getName() {
        return name;
    }

    public MaskItem[] getElements() {
        return elements;
    }

    @Override
    public void release() {
        // Resetting to null lets a later getPreviewBitmap load a fresh bitmap.
        if (previewBitmap != null) {
            previewBitmap.release();
            previewBitmap = null;
        }
    }
}
