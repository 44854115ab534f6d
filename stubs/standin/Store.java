/*
 * Stand-in for the app's servers (see StandInServer): what the app has sent, kept in memory for as long as the
 * stand-in runs. StandInServer calls the routes one at a time under this object's lock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    private static final Store instance = new Store();

    private final SecureRandom random = new SecureRandom();
    private int lastUserId = 100000;
    private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    /** phone -> the last verification code sent to it */
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** QQ openid -> the QQ profile that graph.qq.com answers for it */
    final Map<String, JsonObject> qqProfiles = new HashMap<String, JsonObject>();
    /** WeChat access token (given for a sign-in code) -> the openid it was given for */
    final Map<String, String> weixinTokens = new HashMap<String, String>();
    /** WeChat openid -> the WeChat profile that api.weixin.qq.com answers for it */
    final Map<String, JsonObject> weixinProfiles = new HashMap<String, JsonObject>();
    /** user id -> the users that user follows */
    final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
    /** user id -> the user's friends */
    final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
    /** user id -> notifications (NotifyObject shape, with notify_id) not answered yet */
    final Map<Integer, List<JsonObject>> notifications = new HashMap<Integer, List<JsonObject>>();
    /** user id -> unread notices of the user's feed (comments, likes) */
    final Map<Integer, List<JsonObject>> feedNotices = new HashMap<Integer, List<JsonObject>>();
    /** push member id -> the nonce last handed to it */
    final Map<String, String> nonces = new HashMap<String, String>();
    /** the reports (cmd and data) that the app sent */
    final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** user id -> the system messages sent to the user (id, time, title, msg, type, url, image, status 0 unread) */
    final Map<Integer, List<JsonObject>> sysMessages = new HashMap<Integer, List<JsonObject>>();
    /** user id -> the photos of the user's album (upload_finish with source user_photo) */
    final Map<Integer, List<JsonObject>> userPhotos = new HashMap<Integer, List<JsonObject>>();
    /** out_to_order -> the pay order that get_order made */
    final Map<String, JsonObject> payOrders = new HashMap<String, JsonObject>();
    /** user id -> the rewards the user got (time, title, reward in fen, type) */
    final Map<Integer, List<JsonObject>> rewards = new HashMap<Integer, List<JsonObject>>();
    /** runner id -> a recorded ride, run or day of walking (RunObject shape, with detail: its track) */
    final Map<Long, JsonObject> runs = new LinkedHashMap<Long, JsonObject>();
    long lastRunnerId = 0;
    /** user id -> the user's group-run steps (GroupRunStep shape) */
    final Map<Integer, List<JsonObject>> groupRunSteps = new HashMap<Integer, List<JsonObject>>();
    /** user id -> the day (UiRoutes.dayOf) that draw_share_reward's check found the share red packet still there */
    final Map<Integer, Long> shareRewardDays = new HashMap<Integer, Long>();
    /** user id -> the water-marked shares the user published (add_dynamic_shuiyin) */
    final Map<Integer, List<JsonObject>> dynamics = new HashMap<Integer, List<JsonObject>>();
    long lastDynamicId = 0;
    /** the names of the files that the app uploaded (upload_file: its databases) */
    final List<String> uploadedFiles = new ArrayList<String>();
    /** the private messages (MessageObject shape), each with deleted_by: the users that deleted it from their list */
    final List<JsonObject> privateMessages = new ArrayList<JsonObject>();
    int lastMessageId = 0;
    /** user id -> the users that asked to become the user's friend, not answered yet */
    final Map<Integer, Set<Integer>> friendRequests = new HashMap<Integer, Set<Integer>>();
    /** the users whose chat (Easemob) account the app reported as set up (report_hx_flag) */
    final Set<Integer> hxReported = new HashSet<Integer>();
    /** circle (team) id -> its members */
    final Map<Integer, Set<Integer>> circleMembers = new HashMap<Integer, Set<Integer>>();
    /** short-url token -> the SMS invitation it stands for (user_id, invited_phone, circle_id) */
    final Map<String, JsonObject> smsInvites = new HashMap<String, JsonObject>();
    /** upload token (qiniu_uptoken) -> the photo it may upload: photo_id, user_id, source */
    final Map<String, JsonObject> uploadTokens = new HashMap<String, JsonObject>();
    int lastPhotoId = 0;
    /** photo id -> the photo uploaded to the image host with its token (user_id, source, bytes) */
    final Map<Integer, JsonObject> uploadedPhotos = new LinkedHashMap<Integer, JsonObject>();
    /** user id -> the bytes of the head photo the user uploaded last (source user_head) */
    final Map<Integer, byte[]> heads = new HashMap<Integer, byte[]>();
    /** the version code of the app's latest version, as its developers published it to Umeng (UmengRoutes) */
    int latestVersionCode;
    /** feedback conversation id -> its replies (content, type, time) */
    private final Map<String, List<JsonObject>> feedback = new HashMap<String, List<JsonObject>>();
    /** road book id -> the road book (RoadBook shape) as its author published it */
    final Map<Long, JsonObject> roadBooks = new LinkedHashMap<Long, JsonObject>();
    long lastRoadBookId = 0;
    /** road book id -> the points of its trace (latitude, longitude, altitude), put by the operators */
    final Map<Long, JsonArray> roadBookTraces = new HashMap<Long, JsonArray>();
    /** the last notify_id, team_id and box_id handed out (MainRoutes) */
    int lastNotifyId = 0;
    int lastTeamId = 0;
    long lastBoxId = 0;

    static Store get() {
        return instance;
    }

    Account newAccount() {
        Account account = new Account(++lastUserId);
        account.xyy = token();
        account.hxPwd = token();
        accounts.put(account.userId, account);
        return account;
    }

    Collection<Account> accounts() {
        return accounts.values();
    }

    /** The account of that id, null when there is none. */
    Account account(int userId) {
        return accounts.get(userId);
    }

    Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    Account accountByQqOpenId(String openId) {
        for (Account account : accounts.values()) {
            if (openId != null && openId.equals(account.qqOpenId)) {
                return account;
            }
        }
        return null;
    }

    Account accountByWeixinOpenId(String openId) {
        for (Account account : accounts.values()) {
            if (openId != null && openId.equals(account.weixinOpenId)) {
                return account;
            }
        }
        return null;
    }

    Set<Integer> friendsOf(int userId) {
        Set<Integer> set = friends.get(userId);
        return set == null ? Collections.<Integer>emptySet() : set;
    }

    Set<Integer> followsOf(int userId) {
        Set<Integer> set = follows.get(userId);
        return set == null ? Collections.<Integer>emptySet() : set;
    }

    int followerCount(int userId) {
        int count = 0;
        for (Set<Integer> followed : follows.values()) {
            if (followed.contains(userId)) {
                count++;
            }
        }
        return count;
    }

    /** team id -> a team ride (MainRoutes) */
    final Map<Integer, MainRoutes.Team> teams = new LinkedHashMap<Integer, MainRoutes.Team>();
    /** user id -> the red packets the servers granted that the user hasn't drawn yet (re_type, group_run_id, reward) */
    final Map<Integer, List<JsonObject>> grantedRewards = new HashMap<Integer, List<JsonObject>>();
    /** group run id -> the users who joined it (MainRoutes) */
    final Map<Integer, Set<Integer>> groupRunMembers = new HashMap<Integer, Set<Integer>>();
    /** box id -> a treasure box on the map (box_id, title, money, latitude, longitude; user_id once drawn) */
    final Map<Long, JsonObject> boxes = new LinkedHashMap<Long, JsonObject>();

    List<JsonObject> listOf(Map<Integer, List<JsonObject>> map, int userId) {
        List<JsonObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            map.put(userId, list);
        }
        return list;
    }

    List<JsonObject> feedbackOf(String conversationId) {
        List<JsonObject> replies = feedback.get(conversationId);
        if (replies == null) {
            replies = new ArrayList<JsonObject>();
            feedback.put(conversationId, replies);
        }
        return replies;
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** A six-digit code, as the SMS gateway would send it. */
    String digits() {
        return String.valueOf(100000 + random.nextInt(900000));
    }
}
