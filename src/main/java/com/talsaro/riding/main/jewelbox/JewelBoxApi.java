/*
 * Static entry points for the three box requests. Each one builds form parameters that include the
 * current user_id from AppConfig, posts them through YdRequestClient.post2, and leaves the reply
 * to the caller's listener. fetchBoxDetail reads the id and coordinates from a JewelBox, and
 * fetchNearbyBoxes sends oper_type nearby with the caller's position and map type. drawBox sends
 * only the user and box ids and is the request made when a box is opened.
 */
package com.talsaro.riding.main.jewelbox;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;

public class JewelBoxApi {

    public static void fetchBoxDetail(JewelBox boxId, YDNetWorkBase.OnNetFinishedListener callback) {
        YDHttpParams params = new YDHttpParams("box_id", boxId.getBoxId(), "user_id", AppConfig.getInstance().getUserId(), "latitude", boxId.getLatitude(), "longitude", boxId.getLongitude());
        String url = "http://u-api.cycling.example/box/get_specify_box";
        YdRequestClient.getInstance().post2(url, params, callback);
    }


    public static void fetchNearbyBoxes(double latitude, double longitude, int mapType, YDNetWorkBase.OnNetFinishedListener callback) {
        YDHttpParams params = new YDHttpParams("oper_type", "nearby", "latitude", latitude, "longitude",
                longitude, "user_id", AppConfig.getInstance().getUserId(), "map_type", mapType);
        String url = "http://u-api.cycling.example/box/get_box_info";
        YdRequestClient.getInstance().post2(url, params, callback);
    }

    public static void drawBox(long boxId, YDNetWorkBase.OnNetFinishedListener callback) {
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "box_id", boxId);
        String url = "http://u-api.cycling.example/box/draw_box";
        YdRequestClient.getInstance().post2(url, params, callback);
    }
}
