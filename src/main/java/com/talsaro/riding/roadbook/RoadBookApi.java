package com.talsaro.riding.roadbook;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.controller.api.YdRequestClient;

/**
 * 车迹接口
 */
public class RoadBookApi {

    private static final String BASE_URL = "http://api.sport.example/roadbook/";

    /**
     * 车迹列表：nearly 附近，classical 经典，my 我的，collect 收藏
     */
    public static Call fetchRoadBooks(int userId, String type, OnNetFinishedListener listener) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "type", type);
        return YdRequestClient.getInstance().post2(BASE_URL + "get_road_book_list", params, listener);
    }

    /**
     * 发布车迹，roadBookId为0时新建；图片为已上传的文件名，风景图以逗号分隔
     */
    public static Call updateRoadBook(int userId, long roadBookId, String title, String content, String coverUrl,
                                      String mapUrl, String sceneryNames, OnNetFinishedListener listener) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "road_book_id", roadBookId,
                "title", title, "content", content, "cover", coverUrl, "map", mapUrl, "scenery", sceneryNames);
        return YdRequestClient.getInstance().post2(BASE_URL + "update_road_book", params, listener);
    }

    public static Call deleteRoadBook(int userId, long roadBookId, OnNetFinishedListener listener) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "road_book_id", roadBookId);
        return YdRequestClient.getInstance().post2(BASE_URL + "delete_road_book", params, listener);
    }

    /**
     * 车迹的轨迹点
     */
    public static Call fetchTrace(int userId, long roadBookId, OnNetFinishedListener listener) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "road_book_id", roadBookId);
        return YdRequestClient.getInstance().post2(BASE_URL + "get_road_book_trace", params, listener);
    }
}
