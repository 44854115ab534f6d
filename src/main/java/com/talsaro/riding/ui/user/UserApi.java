package com.talsaro.riding.ui.user;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;

public class UserApi {

    /** 删除照片的状态：用户自己删除 */
    private static final int PHOTO_STATUS_DELETED = 2;

    /**
     * 删除当前用户的一张照片
     */
    public static Call deletePhoto(int photoId, OnNetFinishedListener listener) {
        String uri = "http://api.app.example/sport/delete_photo";
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(),
                "photo_id", photoId, "status", PHOTO_STATUS_DELETED);
        return YdRequestClient.getInstance().post2(uri, params, listener);
    }
}
