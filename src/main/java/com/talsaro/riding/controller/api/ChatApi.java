package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.common.AppConfig;

/**
 * Circle and chat endpoints. The acting user id is always read from AppConfig at call time.
 */
public class ChatApi {

    public static final int MSG_TYPE_1 = 1;

    public static final int MSG_TYPE_2 = 2;
    public static final int MSG_TYPE_3 = 3;
    public static final int MSG_TYPE_4 = 4;
    public static final int MSG_TYPE_5 = 5;

    public static final int MSG_TYPE_6 = 6;

    /**
     * Manager levels as read from check_circle_member. MEMBER_LEVEL_0 is also what
     * ManagerCheckNetListener reports when the request fails.
     */
    public static final int MEMBER_LEVEL_2 = 2;

    public static final int MEMBER_LEVEL_1 = 1;

    public static final int MEMBER_LEVEL_0 = 0;

    /**
     * user_id is the member being blocked; circle_user_id is the current user performing the
     * operation.
     */
    public static Call blockCircleMember(String groupId, String userId, OnNetFinishedListener listener) {
        String uri = "http://api.sport.example/circle/operate_circle";
        YDHttpParams params = new YDHttpParams("hx_group_id", groupId, "user_id", userId,
                "circle_user_id", AppConfig.getInstance().getUserId(),
                "oper_type", "black");
        return YdRequestClient.getInstance().post2(uri, params, listener);
    }

    /**
     * msg_type and user_id are always sent. Text, url, group and recipient are added only when not
     * null, so callers pass null for fields that don't apply.
     */
    public static Call sendHuanxingMessage(int msgType, String groupId, String toUser, String msgText, String msgUrl, OnNetFinishedListener listener){
        String uri = "http://api.sport.example/huanxing/send_msg";

        YDHttpParams params = new YDHttpParams("msg_type", msgType, "user_id", AppConfig.getInstance().getUserId());

        if(msgText != null){
            params.put("msg_text", msgText);
        }
        if(msgUrl != null){
            params.put("msg_url", msgUrl);
        }
        if(groupId != null){
            params.put("hx_group_id", groupId);
        }
        if(toUser != null){
            params.put("to_user", toUser);
        }

        return YdRequestClient.getInstance().post2(uri, params, listener);
    }

    public interface ManagerCheckCallback {
        void onManagerChecked(NetResult result, int managerLevel);
    }

    /**
     * The level is delivered through ManagerCheckNetListener and is 0 on failure.
     */
    public static Call checkCircleManager(String groupId, final ManagerCheckCallback callback){
        String uri = "http://api.sport.example/circle/check_circle_member";
        YDHttpParams params = new YDHttpParams("hx_group_id", groupId, "user_id",
                AppConfig.getInstance().getUserId(), "oper_type", "manager");
        OnNetFinishedListener listener = new ManagerCheckNetListener(callback);
        return YdRequestClient.getInstance().post2(uri, params, listener);
    }
}
