/*
 * Stand-in for the app's servers (see StandInServer): the wristband's paths (bracelet.BraceletRestClient). The band's
 * step records that BraceletSynService uploads (report_bracelet_detail, in batches, the records as JSON in detail)
 * are kept per user, day and band as one "runner"; get_bracelet_run_info lists a user's runners (begin_cnt..end_cnt,
 * with the total), get_runner_detail answers a runner's records, each seq once, the last sent winning.
 * report_bracelet_sleep keeps the sleep records the same way; /standin/bracelet_sleeps shows the operators a
 * user's (a test's own call).
 * The band's firmware files, which DeviceControlActivity downloads from the online config's device_url
 * (get_firmware?name=, answered with the file itself and its name, see StandInServer), are published by the
 * operators: /standin/publish_firmware is their desk (a test's own call).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BraceletRoutes {

    /** one user's records of one day from one band */
    private static final class Runner {
        int runnerId;
        int userId;
        String day;
        String braceletUuid;
        String deviceKey;
        int bandType;
        long time;
        final Map<Integer, JsonObject> steps = new TreeMap<Integer, JsonObject>();
        final Map<Integer, JsonObject> sleeps = new TreeMap<Integer, JsonObject>();
    }

    private static final List<Runner> runners = new ArrayList<Runner>();
    /** firmware file name -> the file as published */
    private static final Map<String, String> firmware = new TreeMap<String, String>();
    private static int lastRunnerId = 500000;

    private BraceletRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/sport/report_bracelet_detail", BraceletRoutes::reportBraceletDetail);
        routes.put("/sport/report_bracelet_sleep", BraceletRoutes::reportBraceletSleep);
        routes.put("/sport/get_bracelet_run_info", BraceletRoutes::getBraceletRunInfo);
        routes.put("/sport/get_runner_detail", BraceletRoutes::getRunnerDetail);
        routes.put("/standin/bracelet_sleeps", BraceletRoutes::braceletSleeps);
        routes.put("/standin/publish_firmware", BraceletRoutes::publishFirmware);
    }

    private static Runner runner(Request request, int userId) {
        String day = request.param("day");
        String uuid = request.param("bracelet_uuid");
        for (Runner runner : runners) {
            if (runner.userId == userId && runner.day.equals(day) && runner.braceletUuid.equals(uuid)) {
                return runner;
            }
        }
        Runner runner = new Runner();
        runner.runnerId = ++lastRunnerId;
        runner.userId = userId;
        runner.day = day;
        runner.braceletUuid = uuid;
        runners.add(runner);
        return runner;
    }

    private static JsonObject reported(Runner runner) {
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("runner_id", runner.runnerId);
        return result;
    }

    static JsonObject reportBraceletDetail(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (request.param("day") == null || request.param("bracelet_uuid") == null || request.param("detail") == null) {
            return AccountRoutes.result(2, "参数错误");
        }
        Runner runner = runner(request, userId);
        runner.deviceKey = request.param("device_key");
        runner.bandType = request.intParam("band_type", 0);
        if (runner.time == 0) {
            runner.time = request.intParam("begin_ts", 0) * 1000L;
        }
        for (JsonElement step : JsonParser.parseString(request.param("detail")).getAsJsonArray()) {
            runner.steps.put(step.getAsJsonObject().get("seq").getAsInt(), step.getAsJsonObject());
        }
        return reported(runner);
    }

    static JsonObject reportBraceletSleep(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        if (request.param("day") == null || request.param("bracelet_uuid") == null || request.param("detail") == null) {
            return AccountRoutes.result(2, "参数错误");
        }
        Runner runner = runner(request, userId);
        runner.bandType = request.intParam("band_type", 0);
        for (JsonElement sleep : JsonParser.parseString(request.param("detail")).getAsJsonArray()) {
            runner.sleeps.put(sleep.getAsJsonObject().get("seq").getAsInt(), sleep.getAsJsonObject());
        }
        return reported(runner);
    }

    // the user's runners, newest day first; begin_cnt..end_cnt of them (none when the two are equal)
    static JsonObject getBraceletRunInfo(Request request, Store store) {
        int userId = request.intParam("user_id", -1);
        if (store.account(userId) == null) {
            return AccountRoutes.unknownUser();
        }
        List<Runner> mine = new ArrayList<Runner>();
        for (Runner runner : runners) {
            if (runner.userId == userId && !runner.steps.isEmpty()) {
                mine.add(0, runner);
            }
        }
        int begin = Math.max(0, request.intParam("begin_cnt", 0));
        int end = Math.min(mine.size(), request.intParam("end_cnt", 0));
        JsonArray infos = new JsonArray();
        for (int i = begin; i < end; i++) {
            Runner runner = mine.get(i);
            int steps = 0;
            long costTime = 0;
            for (JsonObject step : runner.steps.values()) {
                steps += step.get("step").getAsInt();
                costTime += (step.get("end_ts").getAsLong() - step.get("begin_ts").getAsLong()) / 1000;
            }
            JsonObject info = new JsonObject();
            info.addProperty("user_id", userId);
            info.addProperty("runner_id", runner.runnerId);
            info.addProperty("kind_id", request.intParam("kind_id", 0));
            info.addProperty("steps", steps);
            info.addProperty("cost_time", costTime);
            info.addProperty("day_id", Integer.parseInt(runner.day));
            info.addProperty("device_id", runner.deviceKey);
            info.addProperty("bracelet_uuid", runner.braceletUuid);
            info.addProperty("time", runner.time);
            info.addProperty("brace_type", runner.bandType);
            infos.add(info);
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.addProperty("total_cnt", mine.size());
        result.addProperty("cnt", infos.size());
        result.add("infos", infos);
        return result;
    }

    static JsonObject getRunnerDetail(Request request, Store store) {
        int runnerId = request.intParam("runner_id", -1);
        for (Runner runner : runners) {
            if (runner.runnerId == runnerId) {
                JsonArray detail = new JsonArray();
                for (JsonObject step : runner.steps.values()) {
                    detail.add(step);
                }
                JsonObject result = AccountRoutes.result(0, "ok");
                result.addProperty("user_id", runner.userId);
                result.addProperty("runner_id", runner.runnerId);
                result.addProperty("day_id", Integer.parseInt(runner.day));
                result.addProperty("bracelet_uuid", runner.braceletUuid);
                result.addProperty("brace_type", runner.bandType);
                result.addProperty("detail", detail.toString());
                return result;
            }
        }
        return AccountRoutes.result(3, "没有这条记录");
    }

    // the sleep records kept for the user
    static JsonObject braceletSleeps(Request request, Store store) {
        JsonArray sleeps = new JsonArray();
        for (Runner runner : runners) {
            if (runner.userId == request.intParam("user_id", -1)) {
                for (JsonObject sleep : runner.sleeps.values()) {
                    sleeps.add(sleep);
                }
            }
        }
        JsonObject result = AccountRoutes.result(0, "ok");
        result.add("sleeps", sleeps);
        return result;
    }

    static JsonObject publishFirmware(Request request, Store store) {
        if (request.param("name") == null || request.param("content") == null) {
            return AccountRoutes.result(2, "参数错误");
        }
        firmware.put(request.param("name"), request.param("content"));
        return AccountRoutes.result(0, "ok");
    }

    /** The file itself when the request is a download of a published firmware (get_firmware?name=), else null. */
    static byte[] firmwareFile(Request request) {
        String content = "/sport/get_firmware".equals(request.path) ? firmware.get(request.param("name")) : null;
        return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }
}
