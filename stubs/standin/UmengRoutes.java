/*
 * Stand-in for Umeng's update and feedback servers (see StandInServer), which the Umeng SDK's stand-ins call. The
 * update check (UmengUpdateAgent: check_app_update) answers whether the latest version that the app's developers
 * published is newer than the version_code sent; /standin/publish_version is their desk (a test's own call). The
 * feedback conversations (FeedbackFragment: conversation/sync) keep the replies sent to them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class UmengRoutes {

    private UmengRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/api/check_app_update", UmengRoutes::checkAppUpdate);
        routes.put("/standin/publish_version", UmengRoutes::publishVersion);
        routes.put("/api/conversation/sync", UmengRoutes::syncConversation);
    }

    static JsonObject checkAppUpdate(Request request, Store store) {
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("update", store.latestVersionCode > request.intParam("version_code", 0));
        result.addProperty("version_code", store.latestVersionCode);
        return result;
    }

    static JsonObject publishVersion(Request request, Store store) {
        store.latestVersionCode = request.intParam("version_code", store.latestVersionCode);
        return AccountRoutes.result(0, "ok");
    }

    // a new reply (content) joins the conversation; the answer is all of its replies
    static JsonObject syncConversation(Request request, Store store) {
        String conversationId = request.param("conversation_id");
        if (conversationId == null || conversationId.isEmpty()) {
            return AccountRoutes.result(1, "没有会话");
        }
        List<JsonObject> replies = store.feedbackOf(conversationId);
        String content = request.param("content");
        if (content != null && !content.trim().isEmpty()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("content", content.trim());
            reply.addProperty("type", "user_reply");
            reply.addProperty("time", System.currentTimeMillis() / 1000);
            replies.add(reply);
        }
        JsonArray all = new JsonArray();
        for (JsonObject reply : replies) {
            all.add(reply);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("replies", all);
        return result;
    }
}
