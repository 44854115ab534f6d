/*
 * Stand-in for the app's servers (see StandInServer): the paths that the app's start calls. TabSlimActivity's
 * notification poll and answer (main.api.NotifyApi), the feed count (main.api.DynamicApi), the person tab's
 * follow counts (UserRestClient.get_user_num), the crash and event reports, the share watermarks' update check
 * (WaterMaskManager), WelcomeActivity_'s data import and the push client's nonce (cn.bridaren.push,
 * POST http://<push host>/nonce with {"mid": ...}).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

final class StartRoutes {

    private StartRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/notify/get_user_notify", StartRoutes::getUserNotify);
        routes.put("/notify/report_user_notify", StartRoutes::reportUserNotify);
        routes.put("/dynamic/get_feed_notify", StartRoutes::getFeedNotify);
        routes.put("/sport/get_user_num", StartRoutes::getUserNum);
        routes.put("/sport/report", StartRoutes::report);
        routes.put("/shuiyin/get_shuiyin_mask", StartRoutes::getWaterMasks);
        routes.put("/sport/data_import/from_devide_to_combine", StartRoutes::importDeviceData);
        routes.put("/nonce", StartRoutes::nonce);
    }

    // the notifications that the user hasn't answered yet
    static JsonObject getUserNotify(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return AccountRoutes.unknownUser();
        }
        JsonArray infos = new JsonArray();
        for (JsonObject notify : store.listOf(store.notifications, account.userId)) {
            infos.add(notify);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", infos.size());
        result.add("infos", infos);
        result.addProperty("user_status", account.userStatus);
        return result;
    }

    static JsonObject reportUserNotify(Request request, Store store) {
        int notifyId = request.intParam("notify_id", -1);
        Iterator<JsonObject> notifies = store.listOf(store.notifications, request.intParam("user_id", -1)).iterator();
        while (notifies.hasNext()) {
            if (notifies.next().get("notify_id").getAsInt() == notifyId) {
                notifies.remove();
                return AccountRoutes.result(0, "ok");
            }
        }
        return AccountRoutes.result(1, "没有这条通知");
    }

    static JsonObject getFeedNotify(Request request, Store store) {
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", store.listOf(store.feedNotices, request.intParam("user_id", -1)).size());
        return result;
    }

    static JsonObject getUserNum(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("follow_num", store.followsOf(userId).size());
        result.addProperty("followed_num", store.followerCount(userId));
        return result;
    }

    static JsonObject report(Request request, Store store) {
        JsonObject report = new JsonObject();
        report.addProperty("cmd", request.param("cmd"));
        report.addProperty("user_id", request.param("user_id"));
        report.addProperty("device_id", request.param("device_id"));
        report.addProperty("data", request.param("data"));
        store.reports.add(report);
        return AccountRoutes.result(0, "ok");
    }

    // no watermarks have been published here, so none is newer than the ones the app has (update_ts)
    static JsonObject getWaterMasks(Request request, Store store) {
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("update_ts", request.param("update_ts"));
        return result;
    }

    // WelcomeActivity_: the data of the user the device first had goes to the signed-in user; the stand-in
    // keeps no sport data of its own yet, so it only answers whether both users are known
    static JsonObject importDeviceData(Request request, Store store) {
        if (store.account(request.intParam("devide_user_id", -1)) == null
                || store.account(request.intParam("combine_user_id", -1)) == null) {
            return AccountRoutes.unknownUser();
        }
        return AccountRoutes.result(0, "ok");
    }

    static JsonObject nonce(Request request, Store store) {
        String nonce = store.token();
        store.nonces.put(request.param("mid"), nonce);
        JsonObject result = new JsonObject();
        result.addProperty("ret", true);
        result.addProperty("nonce", nonce);
        return result;
    }
}
