/*
 * Stand-in for the app's servers (see StandInServer): the person tab's paths. Follow and fans
 * (person.api.UserRestClient user_follow), nearby riders (get_nearby_user, from the places that report_location
 * kept), the sport kinds (get_kind_list: those the users named as their favourites), a user's ride totals of one kind (get_user_sport_stat, from the runs that report_runner_info kept), the user's album (get_user_photo, filled by upload_finish), the system messages (SysMessage: user_msgs,
 * mark_msg_read), the WeChat pay order (WxPayActivity: get_order, check_pay_info), the wallet's rewards
 * (RewardRestApi) and the uploaded log databases (upload_file).
 * The system messages come from the server's operators: /standin/send_sys_msg is their desk (a test's own call),
 * where /standin/uploaded_files also shows them the files that the app uploaded.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PersonRoutes {

    /** relation of one user to another, as user_follow answers it */
    private static final int NONE = 0;
    private static final int FOLLOWING = 1;
    private static final int FAN = 2;
    private static final int MUTUAL = 3;

    private static final Pattern UPLOADED_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private PersonRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/sport/user_follow", PersonRoutes::userFollow);
        routes.put("/sport/get_nearby_user", PersonRoutes::getNearbyUser);
        routes.put("/sport/get_user_photo", PersonRoutes::getUserPhoto);
        routes.put("/sport/get_kind_list", PersonRoutes::getKindList);
        routes.put("/app/get_user_sport_stat", PersonRoutes::getUserSportStat);
        routes.put("/sport/get_user_sport_stat", PersonRoutes::getUserSportStat);
        routes.put("/sport/upload_finish", PersonRoutes::uploadFinish);
        routes.put("/sport/upload_file", PersonRoutes::uploadFile);
        routes.put("/sport/get_user_reward", PersonRoutes::getUserReward);
        routes.put("/sport/get_user_reward_detail", PersonRoutes::getUserRewardDetail);
        routes.put("/message/user_msgs", PersonRoutes::userMsgs);
        routes.put("/message/mark_msg_read", PersonRoutes::markMsgRead);
        routes.put("/pay/get_order", PersonRoutes::getOrder);
        routes.put("/pay/check_pay_info", PersonRoutes::checkPayInfo);
        routes.put("/standin/send_sys_msg", PersonRoutes::sendSysMsg);
        routes.put("/standin/uploaded_files", PersonRoutes::uploadedFiles);
    }

    static int relation(Store store, int userId, int otherId) {
        boolean following = store.followsOf(userId).contains(otherId);
        boolean fan = store.followsOf(otherId).contains(userId);
        if (following && fan) {
            return MUTUAL;
        }
        return following ? FOLLOWING : fan ? FAN : NONE;
    }

    private static JsonObject followInfo(Store store, int userId, Account other) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", other.userId);
        info.addProperty("nick", other.nick);
        info.addProperty("status", relation(store, userId, other.userId));
        return info;
    }

    // oper_type: add_follow / cancel_follow / check_follow (follow_user_id), get_follow / get_followed (of the user
    // or of got_user_id, begin_cnt..end_cnt), check_follow with user_ids (the status of each)
    static JsonObject userFollow(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        String operType = request.param("oper_type");
        int followUserId = request.intParam("follow_user_id", -1);
        if ("add_follow".equals(operType) || "cancel_follow".equals(operType)) {
            if (store.account(followUserId) == null || followUserId == userId) {
                return AccountRoutes.unknownUser();
            }
            Set<Integer> follows = store.follows.get(userId);
            if (follows == null) {
                follows = new HashSet<Integer>();
                store.follows.put(userId, follows);
            }
            if ("add_follow".equals(operType)) {
                follows.add(followUserId);
            } else {
                follows.remove(followUserId);
            }
            JsonObject result = AccountRoutes.result(0, "ok");
            result.addProperty("status", relation(store, userId, followUserId));
            return result;
        }
        if ("check_follow".equals(operType) && request.param("user_ids") == null) {
            JsonObject result = AccountRoutes.result(0, "ok");
            result.addProperty("status", relation(store, userId, followUserId));
            return result;
        }
        List<Account> users = new ArrayList<Account>();
        if (request.param("user_ids") != null) {
            for (String id : request.param("user_ids").split(",")) {
                try {
                    Account account = store.account(Integer.parseInt(id.trim()));
                    if (account != null) {
                        users.add(account);
                    }
                } catch (NumberFormatException e) {
                    // not a user id: nobody to answer
                }
            }
        } else if ("get_follow".equals(operType) || "get_followed".equals(operType)) {
            // the follows of the user (or of got_user_id), or the users that follow them
            int ofUserId = request.intParam("got_user_id", userId);
            if ("get_follow".equals(operType)) {
                for (Integer followed : store.followsOf(ofUserId)) {
                    users.add(store.account(followed));
                }
            } else {
                for (Map.Entry<Integer, Set<Integer>> entry : store.follows.entrySet()) {
                    if (entry.getValue().contains(ofUserId)) {
                        users.add(store.account(entry.getKey()));
                    }
                }
            }
        } else {
            return AccountRoutes.result(1, "oper_type不正确");
        }
        users.sort(Comparator.comparingInt(account -> account.userId));
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(users.size(), request.intParam("end_cnt", users.size()));
        JsonArray infos = new JsonArray();
        for (int i = begin; i < end; i++) {
            infos.add(followInfo(store, userId, users.get(i)));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", users.size());
        // no list at all when there is nobody (FriendListActivity shows its empty hint then)
        if (infos.size() > 0) {
            result.add("infos", infos);
        }
        return result;
    }

    // great-circle distance in kilometres
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Double coordinate(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // the other users whose place report_location kept, nearest first; the place is the request's or, without
    // one, the one the user reported last
    static JsonObject getNearbyUser(Request request, Store store) {
        Account me = store.account(request.intParam("user_id", -1));
        if (me == null) {
            return AccountRoutes.unknownUser();
        }
        Double longitude = coordinate(request.param("longitude"));
        Double latitude = coordinate(request.param("latitude"));
        if (longitude == null || latitude == null) {
            longitude = coordinate(me.longitude);
            latitude = coordinate(me.latitude);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        JsonArray infos = new JsonArray();
        result.add("infos", infos);
        if (longitude == null || latitude == null) {
            result.addProperty("cnt", 0);
            return result;
        }
        final List<JsonObject> near = new ArrayList<JsonObject>();
        for (Account other : store.accounts()) {
            Double lon = coordinate(other.longitude);
            Double lat = coordinate(other.latitude);
            if (other == me || lon == null || lat == null) {
                continue;
            }
            JsonObject user = other.toUserObject(store, false);
            user.addProperty("distance", (int) distanceKm(latitude, longitude, lat, lon));
            near.add(user);
        }
        Collections.sort(near, Comparator.comparingInt(user -> user.get("distance").getAsInt()));
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(near.size(), request.intParam("end_cnt", near.size()));
        for (int i = begin; i < end; i++) {
            infos.add(near.get(i));
        }
        result.addProperty("cnt", near.size());
        return result;
    }

    // the totals of the user's runs of that kind: count, metres, seconds, the longest, the first day
    static JsonObject getUserSportStat(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int kindId = request.intParam("kind_id", 0);
        int count = 0;
        long distance = 0;
        long time = 0;
        long maxDistance = 0;
        long first = Long.MAX_VALUE;
        for (JsonObject run : store.runs.values()) {
            if (run.get("user_id").getAsInt() != userId || run.get("kind_id").getAsInt() != kindId) {
                continue;
            }
            long runDistance = (long) run.get("distance").getAsDouble();
            count++;
            distance += runDistance;
            time += run.get("cost_time").getAsLong();
            maxDistance = Math.max(maxDistance, runDistance);
            first = Math.min(first, run.get("time").getAsLong());
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("kind_id", kindId);
        result.addProperty("total_cnt", count);
        result.addProperty("total_distance", distance);
        result.addProperty("total_time", time);
        result.addProperty("max_distance", maxDistance);
        result.addProperty("begin_date", count == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(first * 1000)));
        return result;
    }

    // the sport kinds that the users named as favourites (modify_user_info love_sports, "、" between them)
    static JsonObject getKindList(Request request, Store store) {
        List<String> names = new ArrayList<String>();
        for (Account account : store.accounts()) {
            if (account.loveSports == null) {
                continue;
            }
            for (String name : account.loveSports.split("、")) {
                if (!name.trim().isEmpty() && !names.contains(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        JsonArray kinds = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject kind = new JsonObject();
            kind.addProperty("kind_id", i + 1);
            kind.addProperty("intro", names.get(i));
            kinds.add(kind);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("kind", kinds);
        return result;
    }

    static JsonObject getUserPhoto(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> photos = store.listOf(store.userPhotos, userId);
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(photos.size(), request.intParam("end_cnt", photos.size()));
        JsonArray info = new JsonArray();
        for (int i = begin; i < end; i++) {
            info.add(photos.get(i));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("info", info);
        return result;
    }

    // the photos now belong to the user's album (source user_photo) or to an activity
    static JsonObject uploadFinish(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        String ids = request.param("photo_ids");
        if (ids == null || ids.isEmpty()) {
            return AccountRoutes.result(1, "photo_ids不能为空");
        }
        if ("user_photo".equals(request.param("source"))) {
            List<JsonObject> album = store.listOf(store.userPhotos, userId);
            album.clear();
            for (String id : ids.split(",")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("photo_id", Integer.parseInt(id.trim()));
                photo.addProperty("user_id", userId);
                photo.addProperty("time", System.currentTimeMillis() / 1000);
                album.add(photo);
            }
        }
        return AccountRoutes.result(0, "ok");
    }

    // a multipart upload: the stand-in keeps the file's name
    static JsonObject uploadFile(Request request, Store store) {
        Matcher matcher = UPLOADED_NAME.matcher(request.body);
        if (!matcher.find()) {
            return AccountRoutes.result(1, "没有文件");
        }
        store.uploadedFiles.add(matcher.group(1));
        return AccountRoutes.result(0, "ok");
    }

    static JsonObject uploadedFiles(Request request, Store store) {
        JsonArray names = new JsonArray();
        for (String name : store.uploadedFiles) {
            names.add(name);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("files", names);
        return result;
    }

    // the rewards kept for the user (nothing here hands out rewards yet, so a user starts with none)
    static JsonObject getUserReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int total = 0;
        for (JsonObject reward : store.listOf(store.rewards, userId)) {
            total += reward.get("reward").getAsInt();
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("total_reward", total);
        result.addProperty("total_cash", total);
        return result;
    }

    static JsonObject getUserRewardDetail(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> rewards = store.listOf(store.rewards, userId);
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(rewards.size(), request.intParam("end_cnt", rewards.size()));
        JsonArray infos = new JsonArray();
        int total = 0;
        for (int i = 0; i < rewards.size(); i++) {
            total += rewards.get(i).get("reward").getAsInt();
            if (i >= begin && i < end) {
                infos.add(rewards.get(i));
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", rewards.size());
        result.addProperty("total_reward", total);
        result.add("infos", infos);
        return result;
    }

    // the user's system messages newer than ts
    static JsonObject userMsgs(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        long ts = (long) Double.parseDouble(request.param("ts") == null ? "0" : request.param("ts"));
        JsonArray msgs = new JsonArray();
        for (JsonObject message : store.listOf(store.sysMessages, userId)) {
            if (message.get("time").getAsLong() > ts) {
                msgs.add(message);
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("msgs", msgs);
        return result;
    }

    static JsonObject markMsgRead(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        long ts = (long) Double.parseDouble(request.param("ts") == null ? "0" : request.param("ts"));
        for (JsonObject message : store.listOf(store.sysMessages, userId)) {
            if (message.get("time").getAsLong() <= ts) {
                message.addProperty("status", 1);
            }
        }
        return AccountRoutes.result(0, "ok");
    }

    // the operators' desk: a system message to one user (title, msg, type 1 opens url in the app, 2 in a browser)
    static JsonObject sendSysMsg(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> messages = store.listOf(store.sysMessages, userId);
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        // seconds, and later than every message before it
        long time = System.currentTimeMillis() / 1000;
        for (JsonObject before : messages) {
            time = Math.max(time, before.get("time").getAsLong() + 1);
        }
        message.addProperty("time", time);
        message.addProperty("title", request.param("title"));
        message.addProperty("msg", request.param("msg"));
        message.addProperty("type", request.intParam("type", 0));
        message.addProperty("url", request.param("url"));
        message.addProperty("status", 0);
        messages.add(message);
        return AccountRoutes.result(0, "ok");
    }

    // a WeChat pay order for the money asked; the prepay info is what the WeChat app would be handed
    static JsonObject getOrder(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int money = request.intParam("money", 0);
        if (money <= 0) {
            return AccountRoutes.result(2, "金额不正确");
        }
        String outTradeNo = "YD" + userId + "_" + (store.payOrders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", userId);
        order.addProperty("money", money);
        order.addProperty("pay_source", request.param("pay_source"));
        order.addProperty("pay_id", request.param("pay_id"));
        order.addProperty("title", request.param("title"));
        order.addProperty("checked", false);
        store.payOrders.put(outTradeNo, order);

        JsonObject prepayInfo = new JsonObject();
        prepayInfo.addProperty("appid", "wx_standin");
        prepayInfo.addProperty("partnerid", "standin");
        prepayInfo.addProperty("prepayid", "prepay_" + outTradeNo);
        prepayInfo.addProperty("noncestr", store.token());
        prepayInfo.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepayInfo.addProperty("package", "Sign=WXPay");
        prepayInfo.addProperty("sign", store.token());
        JsonObject prepayJson = new JsonObject();
        prepayJson.add("prepay_info", prepayInfo);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("out_to_order", outTradeNo);
        result.add("prepay_json", prepayJson);
        return result;
    }

    // the app asks after a payment that WeChat reported: the order is marked as checked
    static JsonObject checkPayInfo(Request request, Store store) {
        JsonObject order = store.payOrders.get(request.param("out_to_order"));
        if (order == null || order.get("user_id").getAsInt() != request.intParam("user_id", -1)) {
            return AccountRoutes.result(1, "订单不存在");
        }
        order.addProperty("checked", true);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("money", order.get("money").getAsInt());
        return result;
    }
}
