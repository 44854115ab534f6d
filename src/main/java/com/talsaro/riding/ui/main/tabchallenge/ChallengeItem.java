/*
 * Turns one challenge JSON object from the server into an item. The constructor reads every field
 * once with the opt* getters, so missing keys fall back to defaults instead of throwing. The raw
 * object is kept in json. The cover image download task is built lazily on first request and then
 * reused.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.common.net.download.BitmapDownloadTask;

import org.json.JSONObject;

public class ChallengeItem{
    public enum ItemType{
        kUserChallenge(0),
        kGroupChallenge(1);

        int value;

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Does a linear search over values(). A code that matches no constant, such as 5, falls
         * back to kUserChallenge, and a missing key also reads as 0, which is the same constant.
         */
        public static ItemType ofValue(int value){
            for (ItemType itemType : values()) {
                if(itemType.value == value){
                    return itemType;
                }
            }

            return kUserChallenge;
        }
    }

    public enum ChallengeStatus{
        kWait,
        kIng,
        kFinished
    }

    private static final String KEY_TYPE = "type";   //挑战类型 0 个人 1 团体
    private static final String KEY_WH_RATIO = "wh_ratio";
    private static final String KEY_IMAGE ="image";
    private static final String KEY_ACTION = "action";   //链接

    private static final String KEY_STATUS = "status"; //0未开始 1进行中 2已结束

    private static final String KEY_JOIN_CNT = "join_cnt"; //参与人数
    private static final String KEY_DURATION = "duration";   //活动时间
    private static final String KEY_DRAW_TITLE = "draw_title";
    private static final String KEY_DRAW_SUB_TITLE = "draw_sub_title";

    private JSONObject json;
    private ItemType type;
    private float whRatio;
    private String imageUrl;
    private String action;
    private ChallengeStatus status;
    private int joinCount;
    private String duration;
    public String title;
    public String subTitle;
    private BitmapDownloadTask imageRequest;

    public ChallengeItem(JSONObject json){
        this.json = json;
        type = ItemType.ofValue(json.optInt(KEY_TYPE));
        // optDouble yields NaN when the key is missing or not numeric, so code that sizes a view
        // by this ratio gets NaN rather than 0.
        whRatio = (float) json.optDouble(KEY_WH_RATIO);
        action = json.optString(KEY_ACTION);
        joinCount = json.optInt(KEY_JOIN_CNT);
        duration = json.optString(KEY_DURATION);

        // Codes 0, 1 and 2 map to wait, in progress and finished. Any other code, such as 3,
        // leaves status null, so callers of getStatus must handle null.
        switch (json.optInt(KEY_STATUS)){
            case 0:
                status = ChallengeStatus.kWait;
                break;

            case 1:
                status = ChallengeStatus.kIng;
                break;
            case 2:
                status = ChallengeStatus.kFinished;
                break;

        }

        imageUrl = json.optString(KEY_IMAGE);

        // The null fallback makes getTitle return null when the key is absent, while the other
        // strings default to an empty string.
        title = json.optString(KEY_DRAW_TITLE, null);
        subTitle = json.optString(KEY_DRAW_SUB_TITLE, null);
    }


    public int getJoinCount() {
        return joinCount;
    }

    public ItemType getType() {
        return type;
    }

    public float getWhRatio() {
        return whRatio;
    }

    /**
     * The task is built on the first call and cached, so repeated calls share one task. Its target
     * file sits in the image directory under a name hashed from the URL, so equal URLs map to the
     * same file.
     */
    public BitmapDownloadTask getImageRequest(){
        if (imageRequest == null) imageRequest =  new BitmapDownloadTask(imageUrl,
                StoragePaths.getPhotoFile(StoragePaths.getImageDir(),
                        StoragePaths.hashName(imageUrl)));

        return imageRequest;
    }

    public String getAction() {
        return action;
    }

    public ChallengeStatus getStatus() {
        return status;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }
}
