/*
 * Stand-in for the app's servers (see StandInServer): one registered user, as registration, third-party
 * sign-up and the profile edits sent it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Account {

    final int userId;
    String phone;
    String passwd;
    String nick;
    int sex;
    String deviceId;
    int inviteUserId;
    /** the login token that the app sends back as xyy */
    String xyy;
    /** the chat (Easemob) password that the server made for the user */
    String hxPwd;
    String qqOpenId;
    String weixinOpenId;
    String deviceName;
    String province;
    String city;
    /** the favourite sports, "、" between them; none chosen is an empty string, as the app sends it */
    String loveSports = "";
    String signature;
    int height;
    int weight;
    int rank;
    int userStatus;
    String longitude;
    String latitude;
    final Map<String, String> settings = new HashMap<String, String>();

    Account(int userId) {
        this.userId = userId;
    }

    /** The user as get_user_info answers it (the shape of common.domain.UserObject). */
    JsonObject toUserObject(Store store, boolean withHx) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("nick", nick);
        user.addProperty("sex", sex);
        user.addProperty("phone", phone);
        user.addProperty("province", province);
        user.addProperty("city", city);
        user.addProperty("love_sports", loveSports);
        user.addProperty("signature", signature);
        user.addProperty("height", height);
        user.addProperty("weight", weight);
        user.addProperty("rank", rank);
        JsonArray friends = new JsonArray();
        for (Integer friend : store.friendsOf(userId)) {
            friends.add(friend);
        }
        user.add("friend_user_ids", friends);
        // every user here has a chat account, made with the user
        user.addProperty("hx_flag", hxPwd != null ? 1 : 0);
        if (withHx) {
            user.addProperty("hx_pwd", hxPwd);
        }
        return user;
    }
}
