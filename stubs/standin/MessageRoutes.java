/*
 * Stand-in for the app's servers (see StandInServer): the paths of friends, private messages and chat.
 * The private messages and friends of message.service.RestMessageApi (query strings: conversation list, thread,
 * send, read, delete, user search, friend list, maybe-friends, registered phones), the friend requests of
 * person.api.UserRestClient (apply_add_friend, verify_add_friend), the chat account flag and group ids of
 * message.service.MessageService (report_hx_flag, get_hx_flag, get_group_ids; form bodies), the team invitations
 * of message.InviteCircleFriend (get_invite_friend_circle, invite_friend_to_circle) and the SMS invitations of
 * person.api.InviteRestApi (invite_sms), the photo deletion of the photo viewer (delete_photo), the road books
 * of roadbook.RoadBookApi (list, publish, delete, trace), and the photo upload of controller.api.QiniuUploader that the web
 * page screen uses: an upload token (qiniu_uptoken), then the multipart upload to the image host (up.qiniu.com /).
 * A head photo (source user_head) is then the user's head that api.sport.example/head/<user id>/big.jpg (and
 * middle, thumb, orig) serves.
 * A road book's trace (its points: latitude, longitude, altitude) is the operators' business, as for their classical
 * road books: /standin/put_road_book_trace is their desk (a test's own call).
 * Answers: code 0 on success; otherwise a code and msg as the callers read them (11: already friends / asked).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MessageRoutes {

    /** friend_list status: asked, not answered yet */
    private static final int STATUS_APPLY = 1;
    /** friend_list status: friends */
    private static final int STATUS_FRIEND = 2;
    private static final int CODE_ALREADY = 11;
    private static final Pattern UPLOAD_TOKEN = Pattern.compile("name=\"token\"\r\n\r\n([^\r]*)\r\n");
    private static final Pattern HEAD = Pattern.compile("/head/(\\d+)/(big|middle|thumb|orig)\\.jpg");

    private MessageRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/sport/get_message_user_id_list", MessageRoutes::getMessageUserIdList);
        routes.put("/sport/get_message", MessageRoutes::getMessage);
        routes.put("/sport/send_message", MessageRoutes::sendMessage);
        routes.put("/sport/read_message", MessageRoutes::readMessage);
        routes.put("/sport/delete_message", MessageRoutes::deleteMessage);
        routes.put("/sport/search_user", MessageRoutes::searchUser);
        routes.put("/sport/get_friend_list", MessageRoutes::getFriendList);
        routes.put("/sport/apply_add_friend", MessageRoutes::applyAddFriend);
        routes.put("/sport/verify_add_friend", MessageRoutes::verifyAddFriend);
        routes.put("/sport/get_maybe_friends", MessageRoutes::getMaybeFriends);
        routes.put("/sport/get_batch_phone_registerd", MessageRoutes::getBatchPhoneRegistered);
        routes.put("/sport/get_group_ids", MessageRoutes::getGroupIds);
        routes.put("/sport/delete_photo", MessageRoutes::deletePhoto);
        routes.put("/huanxing/report_hx_flag", MessageRoutes::reportHxFlag);
        routes.put("/huanxing/get_hx_flag", MessageRoutes::getHxFlag);
        routes.put("/invite/invite_sms", MessageRoutes::inviteSms);
        routes.put("/invite/get_invite_friend_circle", MessageRoutes::getInviteFriendCircle);
        routes.put("/invite/invite_friend_to_circle", MessageRoutes::inviteFriendToCircle);
        routes.put("/roadbook/get_road_book_list", MessageRoutes::getRoadBookList);
        routes.put("/roadbook/update_road_book", MessageRoutes::updateRoadBook);
        routes.put("/roadbook/delete_road_book", MessageRoutes::deleteRoadBook);
        routes.put("/roadbook/get_road_book_trace", MessageRoutes::getRoadBookTrace);
        routes.put("/standin/put_road_book_trace", MessageRoutes::putRoadBookTrace);
        routes.put("/sport/qiniu_uptoken", MessageRoutes::qiniuUpToken);
        routes.put("/", MessageRoutes::qiniuUpload);
    }

    private static Set<Integer> setOf(Map<Integer, Set<Integer>> map, int userId) {
        Set<Integer> set = map.get(userId);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            map.put(userId, set);
        }
        return set;
    }

    private static boolean deletedBy(JsonObject message, int userId) {
        for (int i = 0; i < message.getAsJsonArray("deleted_by").size(); i++) {
            if (message.getAsJsonArray("deleted_by").get(i).getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** the messages between the two users that the first one still has, oldest first */
    private static List<JsonObject> thread(Store store, int userId, int otherId) {
        List<JsonObject> thread = new ArrayList<JsonObject>();
        for (JsonObject message : store.privateMessages) {
            int from = message.get("from_user_id").getAsInt();
            int to = message.get("to_user_id").getAsInt();
            if (((from == userId && to == otherId) || (from == otherId && to == userId)) && !deletedBy(message, userId)) {
                thread.add(message);
            }
        }
        return thread;
    }

    // the message as MessageObject reads it, without the stand-in's own bookkeeping
    private static JsonObject messageObject(Store store, JsonObject message) {
        JsonObject object = message.deepCopy();
        object.remove("deleted_by");
        Account from = store.account(message.get("from_user_id").getAsInt());
        object.addProperty("from_user_id_nick", from != null ? from.nick : null);
        return object;
    }

    // one entry a chat mate: the last message, from_user_id being the chat mate, is_read 0 while they wrote unread ones
    static JsonObject getMessageUserIdList(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        Map<Integer, JsonObject> lastByMate = new LinkedHashMap<Integer, JsonObject>();
        Set<Integer> unread = new HashSet<Integer>();
        for (JsonObject message : store.privateMessages) {
            int from = message.get("from_user_id").getAsInt();
            int to = message.get("to_user_id").getAsInt();
            if ((from != userId && to != userId) || deletedBy(message, userId)) {
                continue;
            }
            int mate = from == userId ? to : from;
            lastByMate.remove(mate);
            lastByMate.put(mate, message);
            if (to == userId && message.get("is_read").getAsInt() == 0) {
                unread.add(mate);
            }
        }
        JsonArray userIds = new JsonArray();
        List<Integer> mates = new ArrayList<Integer>(lastByMate.keySet());
        for (int i = mates.size() - 1; i >= 0; i--) {
            int mate = mates.get(i);
            JsonObject entry = messageObject(store, lastByMate.get(mate));
            Account account = store.account(mate);
            entry.addProperty("from_user_id", mate);
            entry.addProperty("from_user_id_nick", account != null ? account.nick : null);
            entry.addProperty("is_friend", store.friendsOf(userId).contains(mate) ? 1 : 0);
            entry.addProperty("is_read", unread.contains(mate) ? 0 : 1);
            userIds.add(entry);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("apply_cnt", setOf(store.friendRequests, userId).size());
        result.add("user_ids", userIds);
        return result;
    }

    static JsonObject getMessage(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int otherId = request.intParam("friend_user_id", request.intParam("strange_user_id", -1));
        if (store.account(userId) == null || store.account(otherId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> thread = thread(store, userId, otherId);
        // the newest page first: begin_cnt counts back from the latest message
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.max(begin, request.intParam("end_cnt", thread.size()));
        JsonArray messages = new JsonArray();
        for (int i = Math.max(0, thread.size() - end); i < thread.size() - begin; i++) {
            messages.add(messageObject(store, thread.get(i)));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("messages", messages);
        return result;
    }

    static JsonObject sendMessage(Request request, Store store) {
        int from = request.intParam("from_user_id", -1);
        int to = request.intParam("to_user_id", -1);
        String content = request.param("content");
        if (store.account(from) == null || store.account(to) == null) {
            return AccountRoutes.unknownUser();
        }
        if (content == null || content.trim().isEmpty()) {
            return AccountRoutes.result(1, "消息不能为空");
        }
        JsonObject message = new JsonObject();
        message.addProperty("message_id", ++store.lastMessageId);
        message.addProperty("from_user_id", from);
        message.addProperty("to_user_id", to);
        message.addProperty("content", content);
        message.addProperty("time", System.currentTimeMillis() / 1000);
        message.addProperty("is_read", 0);
        message.add("deleted_by", new JsonArray());
        store.privateMessages.add(message);
        return AccountRoutes.result(0, "ok");
    }

    // the receiver (to_user_id) has read what the sender (from_user_id) wrote
    static JsonObject readMessage(Request request, Store store) {
        int from = request.intParam("from_user_id", -1);
        int to = request.intParam("to_user_id", -1);
        for (JsonObject message : store.privateMessages) {
            if (message.get("from_user_id").getAsInt() == from && message.get("to_user_id").getAsInt() == to) {
                message.addProperty("is_read", 1);
            }
        }
        return AccountRoutes.result(0, "ok");
    }

    // the thread leaves the list of the user that deletes it; the other side keeps it
    static JsonObject deleteMessage(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int otherId = request.intParam("friend_user_id", request.intParam("strange_user_id", -1));
        List<JsonObject> thread = thread(store, userId, otherId);
        if (thread.isEmpty()) {
            return AccountRoutes.result(1, "没有消息");
        }
        for (JsonObject message : thread) {
            message.getAsJsonArray("deleted_by").add(userId);
        }
        return AccountRoutes.result(0, "ok");
    }

    // by user id, phone or nick (exact); by part of the nick (fuzzy), a page of begin_cnt..end_cnt
    static JsonObject searchUser(Request request, Store store) {
        String query = request.param("query");
        if (query == null || query.trim().isEmpty()) {
            return AccountRoutes.result(1, "搜索内容不能为空");
        }
        query = query.trim();
        JsonArray exact = new JsonArray();
        List<Integer> fuzzy = new ArrayList<Integer>();
        for (Account account : store.accounts()) {
            if (query.equals(String.valueOf(account.userId)) || query.equals(account.phone) || query.equals(account.nick)) {
                exact.add(account.userId);
            } else if (account.nick != null && account.nick.contains(query)) {
                fuzzy.add(account.userId);
            }
        }
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(fuzzy.size(), request.intParam("end_cnt", fuzzy.size()));
        JsonArray fuzzyPage = new JsonArray();
        for (int i = begin; i < end; i++) {
            fuzzyPage.add(fuzzy.get(i));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("exact_user_ids", begin == 0 ? exact : new JsonArray());
        result.add("fuzzy_user_ids", fuzzyPage);
        return result;
    }

    // the user's friends (status 2) and the requests the user has not answered (status 1)
    static JsonObject getFriendList(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonArray friends = new JsonArray();
        for (Integer applicant : setOf(store.friendRequests, userId)) {
            friends.add(friend(userId, applicant, STATUS_APPLY));
        }
        for (Integer friendId : store.friendsOf(userId)) {
            friends.add(friend(userId, friendId, STATUS_FRIEND));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("friends", friends);
        return result;
    }

    private static JsonObject friend(int userId, int friendId, int status) {
        JsonObject friend = new JsonObject();
        friend.addProperty("user_id", userId);
        friend.addProperty("friend_user_id", friendId);
        friend.addProperty("status", status);
        return friend;
    }

    // user_id asks friend_user_id to become friends
    static JsonObject applyAddFriend(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int friendId = request.intParam("friend_user_id", -1);
        if (store.account(userId) == null || store.account(friendId) == null || userId == friendId) {
            return AccountRoutes.unknownUser();
        }
        if (store.friendsOf(userId).contains(friendId)) {
            return AccountRoutes.result(CODE_ALREADY, "已经是好友关系");
        }
        if (!setOf(store.friendRequests, friendId).add(userId)) {
            return AccountRoutes.result(CODE_ALREADY, "已经发送过好友请求");
        }
        return AccountRoutes.result(0, "ok");
    }

    // user_id accepts the request of friend_user_id
    static JsonObject verifyAddFriend(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int friendId = request.intParam("friend_user_id", -1);
        if (store.account(userId) == null || store.account(friendId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (store.friendsOf(userId).contains(friendId)) {
            return AccountRoutes.result(CODE_ALREADY, "已经是好友关系");
        }
        if (!setOf(store.friendRequests, userId).remove(friendId)) {
            return AccountRoutes.result(1, "没有这个好友请求");
        }
        setOf(store.friends, userId).add(friendId);
        setOf(store.friends, friendId).add(userId);
        return AccountRoutes.result(0, "ok");
    }

    // the users who follow the asking user or whom it follows, not its friends yet (ApiUrlBuilder's client_user_id)
    static JsonObject getMaybeFriends(Request request, Store store) {
        int userId = request.intParam("client_user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        Set<Integer> maybe = new LinkedHashSet<Integer>(store.followsOf(userId));
        for (Map.Entry<Integer, Set<Integer>> entry : store.follows.entrySet()) {
            if (entry.getValue().contains(userId)) {
                maybe.add(entry.getKey());
            }
        }
        maybe.remove(userId);
        maybe.removeAll(store.friendsOf(userId));
        JsonArray userIds = new JsonArray();
        for (Integer id : maybe) {
            userIds.add(id);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("user_ids", userIds);
        return result;
    }

    static JsonObject getBatchPhoneRegistered(Request request, Store store) {
        JsonArray registered = new JsonArray();
        String phones = request.param("phones");
        if (phones != null) {
            for (String phone : phones.split(",")) {
                Account account = store.accountByPhone(phone.trim());
                if (account != null) {
                    JsonObject user = new JsonObject();
                    user.addProperty("phone", phone.trim());
                    user.addProperty("user_id", account.userId);
                    registered.add(user);
                }
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", registered.size());
        result.add("register_phone", registered);
        return result;
    }

    // the chat groups of the teams the user is in: a team's group id is the team's id
    static JsonObject getGroupIds(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        JsonArray infos = new JsonArray();
        for (Map.Entry<Integer, Set<Integer>> circle : store.circleMembers.entrySet()) {
            if (circle.getValue().contains(userId)) {
                JsonObject group = new JsonObject();
                group.addProperty("group_id", String.valueOf(circle.getKey()));
                infos.add(group);
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("infos", infos);
        return result;
    }

    static JsonObject deletePhoto(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int photoId = request.intParam("photo_id", -1);
        Iterator<JsonObject> photos = store.listOf(store.userPhotos, userId).iterator();
        while (photos.hasNext()) {
            if (photos.next().get("photo_id").getAsInt() == photoId) {
                photos.remove();
                return AccountRoutes.result(0, "ok");
            }
        }
        return AccountRoutes.result(1, "照片不存在");
    }

    static JsonObject reportHxFlag(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        store.hxReported.add(userId);
        return AccountRoutes.result(0, "ok");
    }

    // need_login 1 once the app reported the user's chat account as set up
    static JsonObject getHxFlag(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("need_login", store.hxReported.contains(userId) ? 1 : 0);
        return result;
    }

    // a short url that stands for the invitation the app puts into the SMS
    static JsonObject inviteSms(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        String phone = request.param("invited_phone");
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (phone == null || phone.isEmpty()) {
            return AccountRoutes.result(1, "手机号不能为空");
        }
        String token = store.token().substring(0, 8);
        JsonObject invite = new JsonObject();
        invite.addProperty("user_id", userId);
        invite.addProperty("invited_phone", phone);
        invite.addProperty("circle_id", request.intParam("circle_id", 0));
        store.smsInvites.put(token, invite);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("short_url", "http://d.app.example/i/" + token);
        return result;
    }

    // the user's follows and fans with whether they are in the team: a page (list) or those matching search_key
    static JsonObject getInviteFriendCircle(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        Set<Integer> members = setOf(store.circleMembers, request.intParam("circle_id", 0));
        Set<Integer> related = new LinkedHashSet<Integer>(store.followsOf(userId));
        for (Map.Entry<Integer, Set<Integer>> entry : store.follows.entrySet()) {
            if (entry.getValue().contains(userId)) {
                related.add(entry.getKey());
            }
        }
        related.remove(userId);
        String key = request.param("search_key");
        List<JsonObject> friends = new ArrayList<JsonObject>();
        for (Integer id : related) {
            Account account = store.account(id);
            if ("search".equals(request.param("oper_type"))
                    && !(String.valueOf(id).equals(key) || (account.nick != null && key != null && account.nick.contains(key)))) {
                continue;
            }
            JsonObject friend = new JsonObject();
            friend.addProperty("user_id", id);
            friend.addProperty("nick", account.nick);
            friend.addProperty("follow_status", PersonRoutes.relation(store, userId, id));
            friend.addProperty("incircle", members.contains(id) ? 1 : 0);
            friends.add(friend);
        }
        int begin = 0;
        int end = friends.size();
        if ("list".equals(request.param("oper_type"))) {
            begin = Math.min(friends.size(), Math.max(0, request.intParam("begin_cnt", 0)));
            end = Math.min(friends.size(), Math.max(begin, request.intParam("end_cnt", friends.size())));
        }
        JsonArray infos = new JsonArray();
        for (JsonObject friend : friends.subList(begin, end)) {
            infos.add(friend);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("infos", infos);
        result.addProperty("next_begin_cnt", end);
        result.addProperty("has_more", end < friends.size() ? 1 : 0);
        return result;
    }

    // a mutual follower joins the team at once (join 1); anyone else gets the invitation as a notification
    static JsonObject inviteFriendToCircle(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        int circleId = request.intParam("invited_circle_id", -1);
        int invitedId = request.intParam("invited_user_id", -1);
        Account inviter = store.account(userId);
        if (inviter == null || store.account(invitedId) == null) {
            return AccountRoutes.unknownUser();
        }
        Set<Integer> members = setOf(store.circleMembers, circleId);
        members.add(userId);
        int join = 0;
        if (PersonRoutes.relation(store, userId, invitedId) == 3) {
            members.add(invitedId);
            join = 1;
        } else {
            List<JsonObject> notifications = store.listOf(store.notifications, invitedId);
            JsonObject notify = new JsonObject();
            notify.addProperty("notify_id", circleId * 1000 + notifications.size() + 1);
            notify.addProperty("title", "团队邀请");
            notify.addProperty("content", inviter.nick + "邀请你加入团队");
            notifications.add(notify);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("join", join);
        return result;
    }

    // my: the user's own; any other type (nearly, classical): every published road book
    static JsonObject getRoadBookList(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        boolean mine = "my".equals(request.param("type"));
        boolean collected = "collect".equals(request.param("type"));
        JsonArray infos = new JsonArray();
        for (JsonObject roadBook : store.roadBooks.values()) {
            if (collected || (mine && roadBook.get("user_id").getAsInt() != userId)) {
                continue;
            }
            infos.add(roadBook);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("infos", infos);
        return result;
    }

    // road_book_id 0 publishes a new one; the pictures are the names of the uploaded files
    static JsonObject updateRoadBook(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        String title = request.param("title");
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (title == null || title.trim().isEmpty()) {
            return AccountRoutes.result(1, "标题不能为空");
        }
        long id = request.intParam("road_book_id", 0);
        JsonObject roadBook = store.roadBooks.get(id);
        if (roadBook == null) {
            id = ++store.lastRoadBookId;
            roadBook = new JsonObject();
            roadBook.addProperty("road_book_id", id);
            roadBook.addProperty("user_id", userId);
            store.roadBooks.put(id, roadBook);
        } else if (roadBook.get("user_id").getAsInt() != userId) {
            return AccountRoutes.result(2, "不能修改别人的路书");
        }
        roadBook.addProperty("title", title);
        roadBook.addProperty("content", request.param("content"));
        if (request.param("cover") != null && !request.param("cover").isEmpty()) {
            roadBook.addProperty("cover_url", "https://7xl49i.com1.z0.glb.clouddn.com/" + request.param("cover"));
        }
        if (request.param("map") != null && !request.param("map").isEmpty()) {
            roadBook.addProperty("map_url", "https://7xl49i.com1.z0.glb.clouddn.com/" + request.param("map"));
        }
        JsonArray scenery = new JsonArray();
        String names = request.param("scenery");
        if (names != null) {
            for (String name : names.split(",")) {
                if (!name.trim().isEmpty()) {
                    scenery.add("https://7xl49i.com1.z0.glb.clouddn.com/" + name.trim() + ".jpg");
                }
            }
        }
        roadBook.add("scenery_urls", scenery);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("road_book_id", id);
        return result;
    }

    static JsonObject deleteRoadBook(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        JsonObject roadBook = store.roadBooks.get((long) request.intParam("road_book_id", -1));
        if (roadBook == null || roadBook.get("user_id").getAsInt() != userId) {
            return AccountRoutes.result(1, "路书不存在");
        }
        store.roadBooks.remove(roadBook.get("road_book_id").getAsLong());
        store.roadBookTraces.remove(roadBook.get("road_book_id").getAsLong());
        return AccountRoutes.result(0, "ok");
    }

    // the points of the road book's trace, none while the operators have put none
    static JsonObject getRoadBookTrace(Request request, Store store) {
        long id = request.intParam("road_book_id", -1);
        if (!store.roadBooks.containsKey(id)) {
            return AccountRoutes.result(1, "路书不存在");
        }
        JsonArray trace = store.roadBookTraces.get(id);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("infos", trace != null ? trace : new JsonArray());
        return result;
    }

    // the operators' desk: the trace of a road book, trace a JSON array of {latitude, longitude, altitude}
    static JsonObject putRoadBookTrace(Request request, Store store) {
        long id = request.intParam("road_book_id", -1);
        if (!store.roadBooks.containsKey(id)) {
            return AccountRoutes.result(1, "路书不存在");
        }
        store.roadBookTraces.put(id, JsonParser.parseString(request.param("trace")).getAsJsonArray());
        return AccountRoutes.result(0, "ok");
    }

    // a token for one photo of the user: the photo id that the upload will have
    static JsonObject qiniuUpToken(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        String token = store.token();
        JsonObject photo = new JsonObject();
        photo.addProperty("photo_id", ++store.lastPhotoId);
        photo.addProperty("user_id", userId);
        photo.addProperty("source", request.param("source"));
        store.uploadTokens.put(token, photo);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("up_token", token);
        result.addProperty("photo_id", store.lastPhotoId);
        return result;
    }

    // the image host: a multipart upload with a token from qiniu_uptoken; any other upload is refused (HTTP 500)
    static JsonObject qiniuUpload(Request request, Store store) {
        Matcher matcher = UPLOAD_TOKEN.matcher(request.body);
        JsonObject photo = matcher.find() ? store.uploadTokens.remove(matcher.group(1)) : null;
        if (photo == null) {
            throw new IllegalArgumentException("standin: upload without a valid token");
        }
        photo.addProperty("bytes", request.body.length());
        store.uploadedPhotos.put(photo.get("photo_id").getAsInt(), photo);
        if (new JsonPrimitive("user_head").equals(photo.get("source"))) {
            // the file's part: from the blank line after its head to the closing boundary
            String raw = new String(request.bytes, StandardCharsets.ISO_8859_1);
            int begin = raw.indexOf("\r\n\r\n", raw.indexOf("name=\"file\"")) + 4;
            store.heads.put(photo.get("user_id").getAsInt(),
                    Arrays.copyOfRange(request.bytes, begin, raw.lastIndexOf("\r\n--")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("key", photo.get("photo_id").getAsString());
        result.addProperty("hash", matcher.group(1));
        return result;
    }

    /** The head photo that the user uploaded, for a GET of its address; null for any other request. */
    static byte[] head(Request request, Store store) {
        Matcher matcher = HEAD.matcher(request.path);
        if (!"GET".equals(request.method) || !matcher.matches()) {
            return null;
        }
        synchronized (store) {
            return store.heads.get(Integer.parseInt(matcher.group(1)));
        }
    }
}
