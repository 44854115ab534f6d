/*
 * Stand-in for the app's servers (see StandInServer): the paths of recorded rides and runs. Uploads of finished
 * records (report_runner_info, then report_runner_path_data with the track and its CRC32, form bodies of
 * YdRequestClient or query strings of run.outer.rest.RunApiClient), walk steps in batches, and the downloads that
 * controller.record.sync.SyncTask makes (record counts, records, tracks, group-run steps); and QQ Health's
 * report_steps (graph.qq.com), where the QQ Health SDK stand-in sends the day's sums of controller.DataUploader.
 * Records are kept per user in the Store; answers: code 0 on success, otherwise a code and msg.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

final class RunRoutes {

    /** kind_id of the walk records (auto step counting) */
    private static final int KIND_WALK = 2;

    /** the step length (m) that walk distances are counted with: the app's default (StepConfig) */
    private static final double STEP_METERS = 0.7;

    private RunRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/sport/report_runner_info", RunRoutes::reportRunnerInfo);
        routes.put("/sport/report_runner_path_data", RunRoutes::reportRunnerPathData);
        routes.put("/sport/report_runner_info_step_batch", RunRoutes::reportStepBatch);
        routes.put("/sport/report_running", RunRoutes::reportRunning);
        routes.put("/sport/get_runner_info", RunRoutes::getRunnerInfo);
        routes.put("/sport/get_runner_path_data", RunRoutes::getRunnerPathData);
        routes.put("/sport/get_user_group_run_step", RunRoutes::getUserGroupRunStep);
        routes.put("/sport/get_user_runner_num", RunRoutes::getUserRunnerNum);
        routes.put("/sport/delete_runner_info", RunRoutes::deleteRunnerInfo);
        routes.put("/v3/health/report_steps", RunRoutes::reportQqHealth);
        routes.put("/sport/get_user_week", RunRoutes::getUserWeek);
    }

    private static JsonObject ok() {
        return AccountRoutes.result(0, "ok");
    }

    static JsonObject reportRunnerInfo(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        long runnerId = longParam(request, "runner_id");
        JsonObject run = store.runs.get(runnerId);
        if (run == null) {
            runnerId = ++store.lastRunnerId;
            run = new JsonObject();
            run.addProperty("runner_id", runnerId);
            run.addProperty("user_id", userId);
            store.runs.put(runnerId, run);
        } else if (run.get("user_id").getAsInt() != userId) {
            return AccountRoutes.result(3, "不是你的记录");
        }
        run.addProperty("kind_id", request.intParam("kind_id", 0));
        run.addProperty("distance", doubleParam(request, "distance"));
        run.addProperty("cost_time", request.intParam("cost_time", 0));
        run.addProperty("status", request.intParam("status", 0));
        run.addProperty("time", longParam(request, "time"));
        run.addProperty("location_sdk", request.intParam("location_sdk", 0));
        run.addProperty("kCal", request.intParam("caloric", 0));
        if (request.param("feeling") != null) {
            run.addProperty("feeling", request.param("feeling"));
        }
        if (request.param("run_source") != null) {
            run.addProperty("run_source", request.param("run_source"));
        }
        JsonObject result = ok();
        result.addProperty("runner_id", runnerId);
        return result;
    }

    // 轨迹: detail 须与 detail_crc (CRC32) 相符; inner_detail 为室内跑等的扩展数据
    static JsonObject reportRunnerPathData(Request request, Store store) {
        long runnerId = longParam(request, "runner_id");
        JsonObject run = store.runs.get(runnerId);
        if (run == null || run.get("user_id").getAsInt() != request.intParam("user_id", 0)) {
            return AccountRoutes.result(1, "记录不存在");
        }
        String detail = request.param("detail");
        if (detail != null) {
            String crc = request.param("detail_crc");
            CRC32 check = new CRC32();
            check.update(detail.getBytes(StandardCharsets.UTF_8));
            if (crc != null && !crc.equals(String.valueOf(check.getValue()))) {
                return AccountRoutes.result(2, "轨迹校验失败");
            }
            run.addProperty("detail", detail);
        }
        if (request.param("inner_detail") != null) {
            run.addProperty("inner_detail", request.param("inner_detail"));
        }
        JsonObject result = ok();
        result.addProperty("runner_id", runnerId);
        return result;
    }

    // 步行分段: 每天一条步行记录(kind 2), 逐段累加步数和距离
    static JsonObject reportStepBatch(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonArray answers = new JsonArray();
        long runnerId = 0;
        for (com.google.gson.JsonElement element : JsonParser.parseString(request.param("steps_array_json")).getAsJsonArray()) {
            JsonObject segment = element.getAsJsonObject();
            long start = segment.get("run_ts").getAsLong();
            JsonObject walk = walkOfDay(store, userId, start);
            walk.addProperty("steps", walk.get("steps").getAsInt() + segment.get("step").getAsInt());
            walk.addProperty("cost_time", walk.get("cost_time").getAsInt() + segment.get("cost_time").getAsInt());
            walk.addProperty("distance", walk.get("distance").getAsDouble() + segment.get("step").getAsInt() * STEP_METERS);
            runnerId = walk.get("runner_id").getAsLong();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("index", segment.get("index").getAsInt());
            answers.add(answer);
        }
        JsonObject result = ok();
        result.addProperty("runner_id", runnerId);
        result.add("steps_array_resp", answers);
        return result;
    }

    private static JsonObject walkOfDay(Store store, int userId, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long day = calendar.getTimeInMillis() / 1000;
        for (JsonObject run : store.runs.values()) {
            if (run.get("user_id").getAsInt() == userId && run.get("kind_id").getAsInt() == KIND_WALK
                    && run.get("time").getAsLong() == day) {
                return run;
            }
        }
        JsonObject walk = new JsonObject();
        long runnerId = ++store.lastRunnerId;
        walk.addProperty("runner_id", runnerId);
        walk.addProperty("user_id", userId);
        walk.addProperty("kind_id", KIND_WALK);
        walk.addProperty("time", day);
        walk.addProperty("steps", 0);
        walk.addProperty("cost_time", 0);
        walk.addProperty("distance", 0);
        store.runs.put(runnerId, walk);
        return walk;
    }

    static JsonObject reportRunning(Request request, Store store) {
        if (store.account(request.intParam("user_id", 0)) == null) {
            return AccountRoutes.unknownUser();
        }
        JsonObject result = ok();
        result.addProperty("server_ts", System.currentTimeMillis() / 1000);
        return result;
    }

    /**
     * 一个用户的记录, 新的在前: runner_id 给出时只有那一条; 无 kind_id 时为跑步(室外和室内)。
     * begin_cnt..end_cnt 截取 infos, total_cnt 等是全部的合计。
     */
    static JsonObject getRunnerInfo(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        long runnerId = longParam(request, "runner_id");
        String kind = request.param("kind_id");
        List<JsonObject> runs = new ArrayList<JsonObject>();
        for (JsonObject run : store.runs.values()) {
            int runKind = run.get("kind_id").getAsInt();
            boolean kindMatches = kind == null ? runKind == 0 || runKind == 1 : runKind == request.intParam("kind_id", -1);
            if (run.get("user_id").getAsInt() == userId && (runnerId != 0
                    ? run.get("runner_id").getAsLong() == runnerId : kindMatches)) {
                runs.add(run);
            }
        }
        runs.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        double distance = 0;
        double outdoor = 0;
        double indoor = 0;
        double auto = 0;
        long costTime = 0;
        long steps = 0;
        long maxDaySteps = 0;
        for (JsonObject run : runs) {
            double d = run.get("distance").getAsDouble();
            int runKind = run.get("kind_id").getAsInt();
            distance += d;
            costTime += run.get("cost_time").getAsLong();
            if (runKind == 0) {
                outdoor += d;
            } else if (runKind == 1) {
                indoor += d;
            } else if (runKind == KIND_WALK) {
                auto += d;
                long s = run.get("steps").getAsLong();
                steps += s;
                maxDaySteps = Math.max(maxDaySteps, s);
            }
        }
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(runs.size(), request.intParam("end_cnt", runs.size()));
        JsonArray infos = new JsonArray();
        for (int i = begin; i < end; i++) {
            JsonObject info = runs.get(i).deepCopy();
            info.remove("detail");
            info.remove("inner_detail");
            infos.add(info);
        }
        JsonObject result = ok();
        result.addProperty("total_cnt", runs.size());
        result.addProperty("total_distance", (int) distance);
        result.addProperty("total_cost_time", costTime);
        result.addProperty("outdoor_distance", (int) outdoor);
        result.addProperty("indoor_distance", (int) indoor);
        result.addProperty("autorecord_distance", (int) auto);
        result.addProperty("total_steps", steps);
        result.addProperty("max_day_steps", maxDaySteps);
        result.add("infos", infos);
        return result;
    }

    static JsonObject getRunnerPathData(Request request, Store store) {
        JsonObject run = store.runs.get(longParam(request, "runner_id"));
        if (run == null || !run.has("detail")) {
            return AccountRoutes.result(1, "没有轨迹");
        }
        JsonObject result = ok();
        result.addProperty("detail", run.get("detail").getAsString());
        if (run.has("inner_detail")) {
            result.addProperty("inner_detail", run.get("inner_detail").getAsString());
        }
        return result;
    }

    // 群跑步数: 只有群跑时才有, 这里记着的为准
    static JsonObject getUserGroupRunStep(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<JsonObject> steps = store.listOf(store.groupRunSteps, userId);
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(steps.size(), request.intParam("end_cnt", steps.size()));
        JsonArray infos = new JsonArray();
        for (int i = begin; i < end; i++) {
            infos.add(steps.get(i));
        }
        JsonObject result = ok();
        result.addProperty("cnt", steps.size());
        result.add("infos", infos);
        return result;
    }

    static JsonObject getUserRunnerNum(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        Map<Integer, Double> distances = new HashMap<Integer, Double>();
        int maxDayStep = 0;
        for (JsonObject run : store.runs.values()) {
            if (run.get("user_id").getAsInt() != userId) {
                continue;
            }
            int kind = run.get("kind_id").getAsInt();
            Double sum = distances.get(kind);
            distances.put(kind, (sum == null ? 0 : sum) + run.get("distance").getAsDouble());
            if (kind == KIND_WALK) {
                maxDayStep = Math.max(maxDayStep, run.get("steps").getAsInt());
            }
        }
        JsonObject result = ok();
        result.addProperty("total_distance", (int) (value(distances, 0) + value(distances, 1)));
        result.addProperty("autorecord_distance", (int) value(distances, KIND_WALK));
        result.addProperty("ride_distance", (int) value(distances, 3));
        result.addProperty("day_max_step", maxDayStep);
        return result;
    }

    static JsonObject deleteRunnerInfo(Request request, Store store) {
        long runnerId = longParam(request, "runner_id");
        JsonObject run = store.runs.get(runnerId);
        if (run == null || run.get("user_id").getAsInt() != request.intParam("user_id", 0)) {
            return AccountRoutes.result(1, "记录不存在");
        }
        store.runs.remove(runnerId);
        return ok();
    }

    /**
     * 周报, 一周从周一 0 点起: 无 week_cnt 时 week_cnt 为从第一条记录那周到本周的周数; week_cnt = n 为本周往前第 n 周的
     * 里程(步行以外)、步数(步行)、消耗、按天分的里程和步数(键 "1".."7" 为周一..周日), rank/score 为该周里程少于此用户的
     * 其他用户所占的百分比。该周没有记录时 code 2。
     */
    static JsonObject getUserWeek(Request request, Store store) {
        int userId = request.intParam("user_id", 0);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long thisWeek = calendar.getTimeInMillis() / 1000;
        long week = 7 * 24 * 3600;
        if (request.param("week_cnt") == null) {
            long first = Long.MAX_VALUE;
            for (JsonObject run : store.runs.values()) {
                if (run.get("user_id").getAsInt() == userId) {
                    first = Math.min(first, run.get("time").getAsLong());
                }
            }
            JsonObject result = ok();
            result.addProperty("week_cnt", first == Long.MAX_VALUE ? 0
                    : (int) ((thisWeek - Math.min(first, thisWeek) + week - 1) / week) + 1);
            return result;
        }
        long begin = thisWeek - request.intParam("week_cnt", 0) * week;
        long end = begin + week;
        Map<Integer, Double> distances = new HashMap<Integer, Double>();
        JsonObject daysDistances = new JsonObject();
        JsonObject daysSteps = new JsonObject();
        int[] dayDistance = new int[7];
        int[] daySteps = new int[7];
        int steps = 0;
        int caloric = 0;
        boolean any = false;
        for (JsonObject run : store.runs.values()) {
            long time = run.get("time").getAsLong();
            if (time < begin || time >= end) {
                continue;
            }
            int owner = run.get("user_id").getAsInt();
            int kind = run.get("kind_id").getAsInt();
            if (kind != KIND_WALK) {
                Double sum = distances.get(owner);
                distances.put(owner, (sum == null ? 0 : sum) + run.get("distance").getAsDouble());
            }
            if (owner != userId) {
                continue;
            }
            any = true;
            int day = (int) ((time - begin) / (24 * 3600));
            if (kind == KIND_WALK) {
                steps += run.get("steps").getAsInt();
                daySteps[day] += run.get("steps").getAsInt();
            } else {
                dayDistance[day] += (int) run.get("distance").getAsDouble();
                if (run.has("kCal")) {
                    caloric += run.get("kCal").getAsInt();
                }
            }
        }
        if (!any) {
            return AccountRoutes.result(2, "没有数据");
        }
        double mine = value(distances, userId);
        int others = 0;
        int beaten = 0;
        for (Map.Entry<Integer, Double> other : distances.entrySet()) {
            if (other.getKey() != userId) {
                others++;
                if (other.getValue() < mine) {
                    beaten++;
                }
            }
        }
        int rank = others == 0 ? 100 : 100 * beaten / others;
        for (int i = 0; i < 7; i++) {
            daysDistances.addProperty(String.valueOf(i + 1), dayDistance[i]);
            daysSteps.addProperty(String.valueOf(i + 1), daySteps[i]);
        }
        JsonObject result = ok();
        result.addProperty("begin_time", begin);
        result.addProperty("end_time", end - 1);
        result.addProperty("distances", (int) mine);
        result.addProperty("steps", steps);
        result.addProperty("caloric", caloric);
        result.addProperty("rank", rank);
        result.addProperty("score", rank);
        result.add("days_distances", daysDistances);
        result.add("days_steps", daysSteps);
        return result;
    }

    // QQ 健康 (graph.qq.com): 凭 openid 和 access_token 收下 data 里每天各类运动 (type 1 步行, 2 跑步, 3 骑行) 的合计
    static JsonObject reportQqHealth(Request request, Store store) {
        JsonObject result = new JsonObject();
        if (isEmpty(request.param("openid")) || isEmpty(request.param("access_token"))
                || isEmpty(request.param("oauth_consumer_key"))) {
            result.addProperty("ret", 100016);
            result.addProperty("msg", "access token check failed");
            return result;
        }
        try {
            for (com.google.gson.JsonElement element : JsonParser.parseString(request.param("data")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("type").getAsInt() < 1 || item.get("type").getAsInt() > 3 || item.get("time").getAsLong() <= 0
                        || item.get("distance").getAsInt() < 0) {
                    throw new IllegalArgumentException();
                }
            }
        } catch (RuntimeException e) {
            result.addProperty("ret", 100000);
            result.addProperty("msg", "data is missing or invalid");
            return result;
        }
        result.addProperty("ret", 0);
        result.addProperty("msg", "ok");
        return result;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static double value(Map<Integer, Double> map, int key) {
        Double value = map.get(key);
        return value == null ? 0 : value;
    }

    private static long longParam(Request request, String name) {
        String value = request.param(name);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleParam(Request request, String name) {
        String value = request.param(name);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
