/*
 * Stand-in for the app's servers (see StandInServer): the paths of reviewing and sharing a record. A day's steps
 * with its walking level and how it compares with the other walkers of that day (ActivityStepRecordReview:
 * get_shuiyin_step_info), the share red packet (ShareRewardApi: draw_share_reward), a water-marked share published
 * to the feed (RunDynamicUploader: add_dynamic_shuiyin), the public address of an uploaded picture (QiniuUrlApi:
 * get_qiniu_url), the medals of a user (MedalActivity: get_user_honor_v2) and the images that the image host
 * serves (water-mask templates and their previews, level pictures, medals): a PNG drawn from the file's name.
 * Answers: code 0 on success, otherwise a code and msg.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class UiRoutes {

    /** kind_id of the walk records (RunRoutes) */
    private static final int KIND_WALK = 2;
    /** the image host of uploaded and published pictures */
    private static final String IMAGE_HOST = "http://7xl49i.com1.z0.glb.clouddn.com/";
    /** the walking levels: steps a level begins at, and its name */
    private static final int[] LEVEL_BEGINS = {0, 3000, 6000, 10000, 20000};
    private static final String[] LEVEL_NAMES = {"路人", "散步达人", "健走高手", "万步先锋", "步行王者"};
    /** a share red packet, in fen (re_type 14000 of the app's Reward) */
    private static final int SHARE_REWARD = 100;
    private static final int SHARE_REWARD_TYPE = 14000;

    private UiRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/shuiyin/get_shuiyin_step_info", UiRoutes::getStepInfo);
        routes.put("/sport/draw_share_reward", UiRoutes::drawShareReward);
        routes.put("/shuiyin/add_dynamic_shuiyin", UiRoutes::addDynamicShuiyin);
        routes.put("/sport/get_qiniu_url", UiRoutes::getQiniuUrl);
        routes.put("/sport/get_user_honor_v2", UiRoutes::getUserHonor);
    }

    // the day's steps (the larger of what the app says and what it uploaded), the level they reach and the share of
    // that day's other walkers with fewer steps
    static JsonObject getStepInfo(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        long day = dayOf(Long.parseLong(request.param("ts")));
        int steps = request.intParam("steps", 0);
        int others = 0;
        int fewer = 0;
        for (JsonObject run : store.runs.values()) {
            if (run.get("kind_id").getAsInt() != KIND_WALK || dayOf(run.get("time").getAsLong() * 1000) != day) {
                continue;
            }
            if (run.get("user_id").getAsInt() == userId) {
                steps = Math.max(steps, run.get("steps").getAsInt());
            } else {
                others++;
            }
        }
        for (JsonObject run : store.runs.values()) {
            if (run.get("kind_id").getAsInt() == KIND_WALK && dayOf(run.get("time").getAsLong() * 1000) == day
                    && run.get("user_id").getAsInt() != userId && run.get("steps").getAsInt() < steps) {
                fewer++;
            }
        }
        int level = 0;
        while (level + 1 < LEVEL_BEGINS.length && steps >= LEVEL_BEGINS[level + 1]) {
            level++;
        }
        JsonObject thisLevel = level(level);
        thisLevel.addProperty("level_per", others == 0 ? 100 : fewer * 100 / others);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("steps", steps);
        result.add("this_level", thisLevel);
        result.add("next_level", level(Math.min(level + 1, LEVEL_BEGINS.length - 1)));
        return result;
    }

    private static JsonObject level(int level) {
        JsonObject json = new JsonObject();
        json.addProperty("level_begin", LEVEL_BEGINS[level]);
        json.addProperty("level_name", LEVEL_NAMES[level]);
        json.addProperty("level_pic", IMAGE_HOST + "step_level_" + level + ".png");
        return json;
    }

    private static long dayOf(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    // one share red packet a day: operation 1 asks whether today's is still there and keeps it for the next share;
    // any other operation draws it into the wallet
    static JsonObject drawShareReward(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        Account account = store.account(userId);
        if (account == null) {
            return AccountRoutes.unknownUser();
        }
        long today = dayOf(System.currentTimeMillis());
        for (JsonObject reward : store.listOf(store.rewards, userId)) {
            if (reward.get("type").getAsInt() == SHARE_REWARD_TYPE && dayOf(reward.get("time").getAsLong() * 1000) == today) {
                return AccountRoutes.result(1, "今天的分享红包已经领过了");
            }
        }
        if (request.intParam("operation", 0) == 1) {
            store.shareRewardDays.put(userId, today);
            return AccountRoutes.result(0, "ok");
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("time", System.currentTimeMillis() / 1000);
        reward.addProperty("title", "分享红包");
        reward.addProperty("reward", SHARE_REWARD);
        reward.addProperty("type", SHARE_REWARD_TYPE);
        store.listOf(store.rewards, userId).add(reward);
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("reward", SHARE_REWARD);
        return result;
    }

    // a water-marked share: kept in the user's feed; share_reward 1 when today's red packet waits for it
    static JsonObject addDynamicShuiyin(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (request.param("detail_pic_id") == null || request.param("detail_pic_id").isEmpty()) {
            return AccountRoutes.result(1, "没有分享的图片");
        }
        JsonObject dynamic = new JsonObject();
        long dynamicId = ++store.lastDynamicId;
        dynamic.addProperty("dynamic_id", dynamicId);
        dynamic.addProperty("user_id", userId);
        dynamic.addProperty("feel", request.param("feel"));
        dynamic.addProperty("pic_url", IMAGE_HOST + request.param("detail_pic_id") + ".jpg");
        dynamic.addProperty("kind_id", request.intParam("kind_id", 0));
        dynamic.addProperty("distance", request.param("distance"));
        dynamic.addProperty("cost_time", request.param("cost_time"));
        dynamic.addProperty("run_sec", request.param("run_sec"));
        if (request.param("runner_id") != null) {
            dynamic.addProperty("runner_id", request.param("runner_id"));
        }
        dynamic.addProperty("time", System.currentTimeMillis() / 1000);
        store.listOf(store.dynamics, userId).add(dynamic);

        Long rewardDay = store.shareRewardDays.remove(userId);
        int shareReward = rewardDay != null && rewardDay == dayOf(System.currentTimeMillis()) ? 1 : 0;
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("dynamic_id", dynamicId);
        result.addProperty("share_url", "http://share.example/shuiyin/" + dynamicId);
        result.addProperty("share_reward", shareReward);
        return result;
    }

    static JsonObject getQiniuUrl(Request request, Store store) {
        String filename = request.param("filename");
        if (filename == null || filename.isEmpty()) {
            return AccountRoutes.result(1, "没有文件名");
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("orig_url", IMAGE_HOST + filename);
        result.addProperty("thumb_url", IMAGE_HOST + filename + "?imageView2/1/w/200/h/200");
        return result;
    }

    // the medals and whether the user has them, from what the user has recorded
    static JsonObject getUserHonor(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        int records = 0;
        double distance = 0;
        int maxSteps = 0;
        for (JsonObject run : store.runs.values()) {
            if (run.get("user_id").getAsInt() != userId) {
                continue;
            }
            if (run.get("kind_id").getAsInt() == KIND_WALK) {
                maxSteps = Math.max(maxSteps, run.get("steps").getAsInt());
            } else {
                records++;
                distance += run.get("distance").getAsDouble();
            }
        }
        JsonArray infos = new JsonArray();
        infos.add(medal("first_record", "初次出发", "完成第一次运动记录", records >= 1));
        infos.add(medal("ten_records", "坚持不懈", "完成十次运动记录", records >= 10));
        infos.add(medal("hundred_km", "百公里", "累计运动一百公里", distance >= 100000));
        infos.add(medal("ten_thousand_steps", "万步先锋", "一天走满一万步", maxSteps >= 10000));
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("infos", infos);
        return result;
    }

    private static JsonObject medal(String key, String name, String desc, boolean obtained) {
        JsonObject medal = new JsonObject();
        medal.addProperty("key", key);
        medal.addProperty("name", name);
        medal.addProperty("desc", desc);
        medal.addProperty("icon", IMAGE_HOST + "medal_" + key + ".png");
        medal.addProperty("status", obtained ? 1 : 0);
        return medal;
    }

    /** The image host's picture at that path: a PNG whose colour and size come from the file's name. */
    static byte[] png(String path) throws IOException {
        int hash = path.hashCode();
        int size = 64 + (hash & 0x3f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Color color = new Color(hash | 0xff000000, true);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, (x + y) % 8 == 0 ? 0 : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static boolean isImage(Request request) {
        return "GET".equals(request.method) && request.path.endsWith(".png");
    }
}
