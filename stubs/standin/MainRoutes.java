/*
 * Stand-in for the app's servers (see StandInServer): the paths of the main tabs' jobs.
 * Team rides (main.api.TeamRunApi, team_run/...): the leader creates a team and gets its six-digit password, members
 * join with it, everyone polls the member list, the leader starts the ride (members then start too), the riders
 * report their distance and position on the way, quit or finish, and the result lists each member's distance.
 * Red packets (WalletActivity: draw_new_reward, RewardHistoryActivity: get_user_not_reward): a red packet that the
 * servers granted is drawn once and then goes to the wallet (the rewards that PersonRoutes answers).
 * Group runs of the web pages (join_group_run, draw_group_run_reward): joining, and the group run's red packet.
 * Treasure boxes (jewelbox: draw_box, get_my_box): a box on the map goes to the first user who opens it.
 * Granting is the servers' own business, done by their operators: /standin/grant_reward, /standin/send_user_notify
 * (a notification for StartRoutes' get_user_notify) and /standin/place_box are their desk (a test's own call).
 * Answers: code 0 on success, otherwise a code and msg.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MainRoutes {

    /** team_status: waiting for the leader, riding, finished */
    static final int TEAM_WAITING = 0;
    static final int TEAM_RIDING = 1;
    static final int TEAM_FINISHED = 2;

    /** draw_new_reward: nothing to draw (the app keeps its page open on this code) */
    private static final int NO_REWARD = 21;

    /** A team ride: its leader and members, each member's distance (m) and last position. */
    static final class Team {
        int teamId;
        int password;
        int leaderId;
        int status = TEAM_WAITING;
        int mapType;
        final Map<Integer, Integer> distances = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, double[]> positions = new LinkedHashMap<Integer, double[]>();
    }

    private MainRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/team_run/create_team", MainRoutes::createTeam);
        routes.put("/team_run/add_team_run", MainRoutes::addTeamRun);
        routes.put("/team_run/get_team_user", MainRoutes::getTeamUser);
        routes.put("/team_run/start_run", MainRoutes::startRun);
        routes.put("/team_run/finish_team_run", MainRoutes::finishTeamRun);
        routes.put("/team_run/report_team_online_info", MainRoutes::reportTeamOnlineInfo);
        routes.put("/team_run/get_user_location", MainRoutes::getUserLocation);
        routes.put("/team_run/get_team_info", MainRoutes::getTeamInfo);
        routes.put("/sport/draw_new_reward", MainRoutes::drawNewReward);
        routes.put("/sport/get_user_not_reward", MainRoutes::getUserNotReward);
        routes.put("/sport/join_group_run", MainRoutes::joinGroupRun);
        routes.put("/sport/draw_group_run_reward", MainRoutes::drawGroupRunReward);
        routes.put("/box/draw_box", MainRoutes::drawBox);
        routes.put("/box/get_my_box", MainRoutes::getMyBox);
        routes.put("/standin/grant_reward", MainRoutes::grantReward);
        routes.put("/standin/send_user_notify", MainRoutes::sendUserNotify);
        routes.put("/standin/place_box", MainRoutes::placeBox);
    }

    // ---------------- team rides ----------------

    static JsonObject createTeam(Request request, Store store) {
        Account leader = store.account(request.intParam("user_id", -1));
        if (leader == null) {
            return AccountRoutes.unknownUser();
        }
        Team team = new Team();
        team.teamId = ++store.lastTeamId;
        do {
            team.password = Integer.parseInt(store.digits());
        } while (waitingTeam(store, team.password) != null);
        team.leaderId = leader.userId;
        team.distances.put(leader.userId, 0);
        store.teams.put(team.teamId, team);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("info", teamObject(store, team));
        return result;
    }

    static JsonObject addTeamRun(Request request, Store store) {
        Account member = store.account(request.intParam("user_id", -1));
        if (member == null) {
            return AccountRoutes.unknownUser();
        }
        Team team = waitingTeam(store, request.intParam("password", -1));
        if (team == null) {
            return AccountRoutes.result(1, "没有这个组队密码，请询问队长");
        }
        if (!team.distances.containsKey(member.userId)) {
            team.distances.put(member.userId, 0);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("info", teamObject(store, team));
        return result;
    }

    static JsonObject getTeamUser(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        if (team == null || !team.distances.containsKey(request.intParam("user_id", -1))) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        return teamStatus(team);
    }

    // the leader starts the ride; a member asking before that hears that the team is still waiting
    static JsonObject startRun(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        int userId = request.intParam("user_id", -1);
        if (team == null || !team.distances.containsKey(userId)) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        if (userId == team.leaderId && team.status == TEAM_WAITING) {
            team.status = TEAM_RIDING;
            team.mapType = request.intParam("map_type", 0);
        }
        return teamStatus(team);
    }

    // quit: the member leaves (the leader leaving a waiting team ends it); finish: the leader ends the team
    static JsonObject finishTeamRun(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        int userId = request.intParam("user_id", -1);
        if (team == null || !team.distances.containsKey(userId)) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        boolean leader = userId == team.leaderId;
        if ("quit".equals(request.param("oper_type"))) {
            if (leader) {
                if (team.status == TEAM_WAITING) {
                    team.status = TEAM_FINISHED;
                }
            } else if (team.status == TEAM_WAITING) {
                team.distances.remove(userId);
            }
        } else if (leader) {
            team.status = TEAM_FINISHED;
        }
        return AccountRoutes.result(0, "ok");
    }

    static JsonObject reportTeamOnlineInfo(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        int userId = request.intParam("user_id", -1);
        if (team == null || !team.distances.containsKey(userId)) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        team.distances.put(userId, Math.max(team.distances.get(userId), request.intParam("distance", 0)));
        team.positions.put(userId, new double[] {Double.parseDouble(request.param("latitude")),
                Double.parseDouble(request.param("longitude"))});
        return AccountRoutes.result(0, "ok");
    }

    // the other members' last positions
    static JsonObject getUserLocation(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        int userId = request.intParam("user_id", -1);
        if (team == null || !team.distances.containsKey(userId)) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        JsonArray info = new JsonArray();
        for (Map.Entry<Integer, double[]> position : team.positions.entrySet()) {
            if (position.getKey() != userId) {
                JsonObject point = new JsonObject();
                point.addProperty("user_id", position.getKey());
                point.addProperty("latitude", position.getValue()[0]);
                point.addProperty("longitude", position.getValue()[1]);
                info.add(point);
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("info", info);
        return result;
    }

    static JsonObject getTeamInfo(Request request, Store store) {
        Team team = store.teams.get(request.intParam("team_id", -1));
        int userId = request.intParam("user_id", -1);
        if (team == null || !team.distances.containsKey(userId)) {
            return AccountRoutes.result(1, "你已不在这个队伍中");
        }
        int all = 0;
        JsonArray users = new JsonArray();
        for (Map.Entry<Integer, Integer> member : team.distances.entrySet()) {
            all += member.getValue();
            JsonObject user = new JsonObject();
            user.addProperty("user_id", member.getKey());
            user.addProperty("distance", member.getValue());
            users.add(user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("team_id", team.teamId);
        info.addProperty("leader_id", team.leaderId);
        info.addProperty("team_status", team.status);
        info.addProperty("my_distance", team.distances.get(userId));
        info.addProperty("all_distance", all);
        info.addProperty("all_text", team.distances.size() + "人组队共骑行" + String.format("%.2f", all / 1000f) + "公里");
        info.add("user_ids", users);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("info", info);
        return result;
    }

    private static Team waitingTeam(Store store, int password) {
        for (Team team : store.teams.values()) {
            if (team.password == password && team.status == TEAM_WAITING) {
                return team;
            }
        }
        return null;
    }

    private static JsonObject teamObject(Store store, Team team) {
        JsonObject object = new JsonObject();
        object.addProperty("team_id", team.teamId);
        object.addProperty("password", team.password);
        object.addProperty("user_id", team.leaderId);
        object.addProperty("nick", store.account(team.leaderId).nick);
        object.addProperty("user_cnt", team.distances.size());
        return object;
    }

    private static JsonObject teamStatus(Team team) {
        JsonObject result = AccountRoutes.result(0, "ok");
        JsonArray userIds = new JsonArray();
        for (Integer member : team.distances.keySet()) {
            userIds.add(member);
        }
        result.add("user_ids", userIds);
        result.addProperty("team_status", team.status);
        result.addProperty("map_type", team.mapType);
        return result;
    }

    // ---------------- red packets ----------------

    // the granted red packet of that type (and group run) goes to the wallet
    static JsonObject drawNewReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int type = request.intParam("re_type", -1);
        int groupRunId = request.intParam("group_run_id", 0);
        Iterator<JsonObject> granted = store.listOf(store.grantedRewards, userId).iterator();
        while (granted.hasNext()) {
            JsonObject reward = granted.next();
            if (reward.get("re_type").getAsInt() == type && reward.get("group_run_id").getAsInt() == groupRunId) {
                granted.remove();
                toWallet(store, userId, reward);

                JsonObject guide = new JsonObject();
                guide.addProperty("notify_type", 0);
                guide.addProperty("param", "");
                JsonObject result = AccountRoutes.result(0, "ok");
                result.addProperty("reward", reward.get("reward").getAsInt());
                result.addProperty("reward_pos", reward.get("reward_pos").getAsInt());
                result.add("guide_info", guide);
                return result;
            }
        }
        return AccountRoutes.result(NO_REWARD, "没有可以领取的红包");
    }

    // the red packets granted and not drawn yet, in the fields RewardHistoryActivity reads
    static JsonObject getUserNotReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> granted = store.listOf(store.grantedRewards, userId);
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(granted.size(), request.intParam("end_cnt", granted.size()));
        JsonArray info = new JsonArray();
        for (int i = begin; i < end; i++) {
            JsonObject reward = granted.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("user_id", userId);
            item.addProperty("re_type", reward.get("re_type").getAsInt());
            item.addProperty("group_run_id", reward.get("group_run_id").getAsInt());
            item.addProperty("name", reward.get("name").getAsString());
            item.addProperty("ts", reward.get("ts").getAsLong());
            item.addProperty("distance", reward.get("distance").getAsLong());
            item.addProperty("type", historyType(reward.get("re_type").getAsInt()));
            item.addProperty("yinhua_cnt", 0);
            info.add(item);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("cnt", granted.size());
        result.add("info", info);
        return result;
    }

    // the kinds of challenge red packet: re_type 1 day challenge, 2 stamps (yinhua), 3 team challenge
    private static String historyType(int reType) {
        return reType == 2 ? "yinhua" : reType == 3 ? "team" : "day";
    }

    // ---------------- group runs (the web pages' challenges) ----------------

    // joining twice answers 14, which the app takes as joined
    static JsonObject joinGroupRun(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int groupRunId = request.intParam("group_run_id", -1);
        Set<Integer> members = store.groupRunMembers.get(groupRunId);
        if (members == null) {
            members = new HashSet<Integer>();
            store.groupRunMembers.put(groupRunId, members);
        }
        if (!members.add(userId)) {
            return AccountRoutes.result(14, "已经参加了");
        }
        return AccountRoutes.result(0, "ok");
    }

    // the red packet granted for that group run goes to the wallet
    static JsonObject drawGroupRunReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int groupRunId = request.intParam("group_run_id", -1);
        Iterator<JsonObject> granted = store.listOf(store.grantedRewards, userId).iterator();
        while (granted.hasNext()) {
            JsonObject reward = granted.next();
            if (reward.get("group_run_id").getAsInt() == groupRunId) {
                granted.remove();
                JsonObject result = AccountRoutes.result(0, "ok");
                result.addProperty("reward", toWallet(store, userId, reward));
                return result;
            }
        }
        return AccountRoutes.result(NO_REWARD, "没有可以领取的红包");
    }

    private static int toWallet(Store store, int userId, JsonObject reward) {
        JsonObject drawn = new JsonObject();
        drawn.addProperty("time", System.currentTimeMillis() / 1000);
        drawn.addProperty("title", reward.get("name").getAsString());
        drawn.addProperty("reward", reward.get("reward").getAsInt());
        drawn.addProperty("type", reward.get("re_type").getAsInt());
        store.listOf(store.rewards, userId).add(drawn);
        return reward.get("reward").getAsInt();
    }

    // ---------------- treasure boxes ----------------

    static JsonObject drawBox(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject box = store.boxes.get(Long.parseLong(request.param("box_id")));
        if (box == null) {
            return AccountRoutes.result(1, "没有这个宝箱");
        }
        if (box.has("user_id")) {
            return AccountRoutes.result(2, "宝箱已经被打开了");
        }
        box.addProperty("user_id", userId);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("title", box.get("title").getAsString());
        result.addProperty("money", box.get("money").getAsInt());
        return result;
    }

    static JsonObject getMyBox(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject box : store.boxes.values()) {
            if (box.has("user_id") && box.get("user_id").getAsInt() == userId) {
                mine.add(box);
            }
        }
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(mine.size(), request.intParam("end_cnt", mine.size()));
        JsonArray info = new JsonArray();
        for (int i = begin; i < end; i++) {
            info.add(mine.get(i));
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("box_cnt", mine.size());
        result.add("info", info);
        return result;
    }

    // ---------------- the operators' desk ----------------

    // a red packet for the user to draw: re_type, group_run_id, reward (fen), reward_pos (turntable cell), name
    static JsonObject grantReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("re_type", request.intParam("re_type", 1));
        reward.addProperty("group_run_id", request.intParam("group_run_id", 0));
        reward.addProperty("reward", request.intParam("reward", 0));
        reward.addProperty("reward_pos", request.intParam("reward_pos", 0));
        reward.addProperty("name", request.param("name") != null ? request.param("name") : "红包");
        reward.addProperty("ts", System.currentTimeMillis() / 1000);
        reward.addProperty("distance", request.intParam("distance", 0));
        store.listOf(store.grantedRewards, userId).add(reward);
        return AccountRoutes.result(0, "ok");
    }

    // a notification for the user (NotifyObject: title, content, button_cnt, left_but_text, right_but_text)
    static JsonObject sendUserNotify(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject notify = new JsonObject();
        notify.addProperty("notify_id", ++store.lastNotifyId);
        notify.addProperty("title", request.param("title"));
        notify.addProperty("content", request.param("content"));
        notify.addProperty("button_cnt", request.intParam("button_cnt", 1));
        if (request.param("left_but_text") != null) {
            notify.addProperty("left_but_text", request.param("left_but_text"));
        }
        if (request.param("right_but_text") != null) {
            notify.addProperty("right_but_text", request.param("right_but_text"));
        }
        store.listOf(store.notifications, userId).add(notify);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("notify_id", store.lastNotifyId);
        return result;
    }

    // a treasure box on the map: title, money (fen), latitude, longitude
    static JsonObject placeBox(Request request, Store store) {
        JsonObject box = new JsonObject();
        box.addProperty("box_id", ++store.lastBoxId);
        box.addProperty("title", request.param("title"));
        box.addProperty("money", request.intParam("money", 0));
        box.addProperty("latitude", Double.parseDouble(request.param("latitude")));
        box.addProperty("longitude", Double.parseDouble(request.param("longitude")));
        store.boxes.put(store.lastBoxId, box);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("box_id", store.lastBoxId);
        return result;
    }
}
