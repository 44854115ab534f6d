/*
 * Stand-in for the app's servers (see StandInServer): the paths of recorded rides and runs. Uploads of finished
 * records (report_runner_info, then report_runner_path_data with the track and its CRC32, form bodies of
 * YdRequestClient or query strings of run.outer.rest.RunApiClient), walk steps in batches, and the downloads that
 * controller.record.sync.SyncTask makes (record counts, records, tracks, group-run steps).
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

    // 步行分段: 每天一条步行记录(kind 2), 逐段累加步数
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
