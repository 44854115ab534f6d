/*
 * Requests the QQ user profile for an openid and access token, adding the configured QQ app id as
 * consumer key and asking for JSON; the Call from YDNetWorkBase.getRaw is returned so the caller
 * can keep or cancel it.
 */
package com.talsaro.open.qq;

import com.squareup.okhttp.Call;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;

public class QqUserInfo {

    public static Call fetchUserInfo(String openId, String accessToken, final YDNetWorkBase.OnNetFinishedListener listener) {
        YDHttpParams httpParams = new YDHttpParams(
                  "oauth_consumer_key", ActivityResultDispatcher.getInstance().getAppConfig().getQqAppId()
                , "access_token", accessToken
                , "openid", openId
                , "format", "json"
        );
        String url = "https://graph.qq.com/user/get_user_info";
        return YDNetWorkBase.getInstance().getRaw(url, httpParams, listener);
    }

}
