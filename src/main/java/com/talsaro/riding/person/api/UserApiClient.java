/*
 * Wraps the user, friend, setting, report and weekly-report HTTP calls of the sport service behind
 * the UserRestClient interface. Each Java call becomes one POST whose parameters all travel in the
 * query string. The constructor builds a single RestTemplate that every method shares, so its
 * converter, interceptor and request-factory choices apply to every request. Each method fills a
 * map whose keys match the brace placeholders in a URI template, appends that template to baseUrl,
 * calls exchange with no request body, and returns the body Gson decoded into the named result
 * type. No method depends on another having run first; the base URL and the template are the only
 * shared state.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.DeviceUserId;
import com.talsaro.riding.person.domain.RewardHonorResult;
import com.talsaro.riding.person.domain.RewardResult;
import com.talsaro.riding.person.domain.SettingResult;
import com.talsaro.riding.person.domain.UserActivityMessages;
import com.talsaro.riding.person.domain.UserFollowList;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.person.domain.UserRelativeNumInfo;
import com.talsaro.riding.person.domain.UserThumb;
import com.talsaro.riding.person.domain.WeekReport;
import com.talsaro.riding.person.domain.WeekReportDetail;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.domain.IsRegisterResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Rest client for the user endpoints of the sport service.
 */
public final class UserApiClient implements UserRestClient {

    /**
     * Root that every endpoint path is appended to with concat. It ends with a slash, so paths are
     * written without a leading one: "get_setting?..." becomes ".../sport/get_setting?...".
     */
    private String baseUrl = "https://api.service.example/sport/";
    /**
     * Built once in the constructor and reused by every method, so all requests pass through its
     * single Gson converter, its interceptor list and its request factory.
     */
    private RestTemplate restTemplate;

    public UserApiClient(Context context) {
        restTemplate = new RestTemplate();
        // Removing the default converters leaves Gson as the only reader. Every endpoint must
        // therefore answer with JSON that Gson can map onto the requested class, and a response in
        // any other content type makes exchange throw because no converter can read it.
        restTemplate.getMessageConverters().clear();
        // This converter decodes the response body into the class passed to exchange; the request
        // side is never exercised here because every call sends a null entity.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh mutable list is installed first so that the add on the next line has a list of
        // the template's own to append to.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Every request and response passes through this interceptor before the body reaches the
        // Gson converter; whatever checks it makes live in ResponseGuardInterceptor.
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
        // Connections come from TimeoutRequestFactory instead of the template's default factory,
        // so timeout and connection behaviour for all methods is decided there.
        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }

    /**
     * Posts to user_follow with a follow_user_id. operateFollowUser and operateFollowUserAlt build
     * the same request, so a change to this endpoint's shape has to be made in all three. For
     * example, (5, "a", 9) expands to user_follow?user_id=5&oper_type=a&follow_user_id=9.
     */
    @Override
    public UserFollowList followUser(int userId, String operType, int followUserId) {
        // Keys must equal the names inside the braces of the URI template. Insertion order does
        // not matter because RestTemplate expands placeholders by name, and a placeholder with no
        // matching key makes exchange throw IllegalArgumentException before anything is sent.
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("follow_user_id", followUserId);

        // The null entity means a POST with no body and default headers. The map values are
        // expanded into the query string and URI-encoded during expansion, so callers pass raw
        // values rather than pre-encoded ones.
        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}"), HttpMethod.POST, null, UserFollowList.class, uriVariables);
        // A 4xx or 5xx status that reaches the template's default error handler makes exchange
        // throw instead of returning. For other responses this returns whatever Gson produced,
        // which can be null when the body is empty.
        return responseEntity.getBody();
    }

    /**
     * One of several modify_setting calls, each of which sends user_id plus only the setting it
     * changes. For example, (3, 1) posts modify_setting?user_id=3&voice_report=1.
     */
    @Override
    public BaseResult modifyVoiceReport(int userId, int voiceReport) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("voice_report", voiceReport);
        uriVariables.put("user_id", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&voice_report={voice_report}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The map keys here are camelCase (userId, friendUserId) while the query parameters are
     * snake_case. Only the braces have to match the keys; the names to the left of each = are
     * literal text. verifyAddFriend uses the same pattern.
     */
    @Override
    public BaseResult applyAddFriend(int userId, int friendUserId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("friendUserId", friendUserId);
        uriVariables.put("userId", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("apply_add_friend?user_id={userId}&friend_user_id={friendUserId}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The same modify_setting pattern with run_map as the single changed setting. For example, (3,
     * 0) gives modify_setting?user_id=3&run_map=0.
     */
    @Override
    public BaseResult modifyRunMap(int userId, int runMap) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("run_map", runMap);
        uriVariables.put("user_id", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&run_map={run_map}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Sends both ids under snake_case keys that match the template's braces one to one.
     */
    @Override
    public BaseResult cancelFriendRelation(int userId, int friendUserId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("friend_user_id", friendUserId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("cancel_friend_relation?user_id={user_id}&friend_user_id={friend_user_id}"), HttpMethod.POST, null, BaseResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Sends the paging bounds begin_cnt and end_cnt exactly as given, with no location.
     * getNearbyUsers posts to the same get_nearby_user path and adds longitude and latitude.
     */
    @Override
    public UserInfos getNearbyUsersPage(int userId, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("user_id", userId);
        uriVariables.put("end_cnt", endCnt);

        ResponseEntity<UserInfos> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_nearby_user?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, UserInfos.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The map key "name" fills the uban_name query parameter, so the key and the parameter name
     * differ on purpose of the template, not of the map.
     */
    @Override
    public IsRegisterResult checkUbanRegister(String name) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("name", name);
        ResponseEntity<IsRegisterResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("uban_register?uban_name={name}"), HttpMethod.POST, null, IsRegisterResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Uses the activity id alone and decodes into the same UserThumb class that getUserPhotos uses
     * for a user's photos.
     */
    @Override
    public UserThumb getActivityPhotos(int activityId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("activity_id", activityId);

        ResponseEntity<UserThumb> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_activity_photo?activity_id={activity_id}"), HttpMethod.POST, null, UserThumb.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * One of three calls to the report path. This one carries cmd, device_id and data as free
     * strings, while reportCommand omits the device and reportData swaps data for time, user and
     * sdk_type.
     */
    @Override
    public BaseResult reportDeviceData(String cmd, String deviceId, String data) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("device_id", deviceId);
        uriVariables.put("data", data);
        uriVariables.put("cmd", cmd);
        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("report?cmd={cmd}&device_id={device_id}&data={data}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Shares modify_user_info with modifyUserProfile, modifyPassword and modifyLoveSports, and
     * each sends user_id with only its own fields. For example, (4, 70, 180) gives
     * modify_user_info?user_id=4&weight=70&height=180.
     */
    @Override
    public BaseResult modifyBodyInfo(int userId, int weight, int height) {
        HashMap<String, Object> uriVariables = new HashMap<>();

        uriVariables.put("user_id", userId);
        uriVariables.put("weight", weight);
        uriVariables.put("height", height);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_user_info?user_id={user_id}&weight={weight}&height={height}"),
                HttpMethod.POST, null, BaseResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The only parameter is user_id. The response is decoded into SettingResult, the read side of
     * the values the modify_setting calls write.
     */
    @Override
    public SettingResult getSettings(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();

        uriVariables.put("user_id", userId);

        ResponseEntity<SettingResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_setting?user_id={user_id}"),
                HttpMethod.POST, null, SettingResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * userIds is one string placed into user_ids after encoding, so joining several ids into that
     * string is up to the caller. Like the other user_follow calls, it differs from them only in
     * its parameter set.
     */
    @Override
    public UserFollowList getUsersFollowStatus(int userId, String operType, String userIds) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("user_ids", userIds);
        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&user_ids={user_ids}"), HttpMethod.POST, null, UserFollowList.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * get_hx=1 is fixed text in the template and is sent on every call; only user_ids varies.
     */
    @Override
    public UserInfos getUserInfos(String userIds) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("userIds", userIds);
        ResponseEntity<UserInfos> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_info?user_ids={userIds}&get_hx=1"), HttpMethod.POST, null, UserInfos.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The widest user_follow request, carrying the viewed user and a page range. For example, (1,
     * "b", 8, 0, 9) gives user_follow?user_id=1&oper_type=b&got_user_id=8&begin_cnt=0&end_cnt=9.
     */
    @Override
    public UserFollowList getFollowListOfUser(int userId, String operType, int gotUserId, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("got_user_id", gotUserId);
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("end_cnt", endCnt);

        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&got_user_id={got_user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null,
                UserFollowList.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Takes only user_id and decodes into RewardHonorResult, while getUserReward posts to a
     * different path and decodes into RewardResult.
     */
    @Override
    public RewardHonorResult getUserHonorNum(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        ResponseEntity<RewardHonorResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_honor_num?user_id={user_id}"), HttpMethod.POST, null,
                RewardHonorResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Same request shape as applyAddFriend on the verify_add_friend path, with camelCase map keys
     * feeding snake_case parameters.
     */
    @Override
    public BaseResult verifyAddFriend(int userId, int friendUserId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("friendUserId", friendUserId);
        uriVariables.put("userId", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("verify_add_friend?user_id={userId}&friend_user_id={friendUserId}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Takes only user_id and decodes the get_user_num response into UserRelativeNumInfo.
     */
    @Override
    public UserRelativeNumInfo getUserRelativeNum(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);

        ResponseEntity<UserRelativeNumInfo> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_num?user_id={user_id}"), HttpMethod.POST, null, UserRelativeNumInfo.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Fills seven placeholders from seven keys. sex is an int and the rest are strings, and all of
     * them are expanded into one modify_user_info query. For example, with sex 1 and city "x", the
     * query contains sex=1 and city=x among the other fields.
     */
    @Override
    public BaseResult modifyUserProfile(int userId, int sex, String province, String city, String loveSports, String signature, String nick) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("nick", nick);
        uriVariables.put("province", province);
        uriVariables.put("user_id", userId);
        uriVariables.put("city", city);
        uriVariables.put("signature", signature);
        uriVariables.put("sex", sex);
        uriVariables.put("love_sports", loveSports);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_user_info?user_id={user_id}&sex={sex}&province={province}&city={city}&love_sports={love_sports}&signature={signature}&nick={nick}"),
                HttpMethod.POST, null, BaseResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * name and pass become uban_name and uban_pass, and source=android_app is fixed text. The
     * result is decoded into the same IsRegisterResult class as checkUbanRegister.
     */
    @Override
    public IsRegisterResult getUserIdByUbanName(String name, String pass) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("pass", pass);
        uriVariables.put("name", name);
        ResponseEntity<IsRegisterResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_id_by_ubanname?uban_name={name}&uban_pass={pass}&source=android_app"), HttpMethod.POST, null, IsRegisterResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Takes only user_id and decodes the get_user_reward response into RewardResult.
     */
    @Override
    public RewardResult getUserReward(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        ResponseEntity<RewardResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_reward?user_id={user_id}"), HttpMethod.POST, null, RewardResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The same user_follow path without got_user_id. For example, (7, "x", 0, 19) gives
     * user_follow?user_id=7&oper_type=x&begin_cnt=0&end_cnt=19.
     */
    @Override
    public UserFollowList getFollowList(int userId, String operType, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("end_cnt", endCnt);

        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, UserFollowList.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * messageIds is one string sent as message_ids. The response is decoded into
     * UserActivityMessages, the same class getActivityMessages returns.
     */
    @Override
    public UserActivityMessages readActivityMessages(int userId, String messageIds) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("messageIds", messageIds);
        uriVariables.put("userId", userId);
        ResponseEntity<UserActivityMessages> responseEntity = restTemplate.exchange(
                baseUrl.concat("read_user_activity_message?user_id={userId}&message_ids={messageIds}"), HttpMethod.POST, null, UserActivityMessages.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Builds exactly the request of followUser and operateFollowUserAlt; all three return
     * UserFollowList.
     */
    @Override
    public UserFollowList operateFollowUser(int userId, String operType, int followUserId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("follow_user_id", followUserId);
        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}"), HttpMethod.POST, null, UserFollowList.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * Shares the get_user_week path with getWeekReport. Adding week_cnt here changes only the
     * query, and the body is decoded into WeekReportDetail rather than WeekReport.
     */
    @Override
    public WeekReportDetail getWeekReportDetail(int userId, int weekCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("week_cnt", weekCnt);
        ResponseEntity<WeekReportDetail> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_week?user_id={user_id}&week_cnt={week_cnt}"), HttpMethod.POST, null, WeekReportDetail.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The modify_setting pattern with voice_type as the single changed setting, alongside
     * voice_report, run_map, auto_step and allow_circle_notify.
     */
    @Override
    public BaseResult modifyVoiceType(int userId, int voiceType) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("voice_type", voiceType);
        uriVariables.put("user_id", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&voice_type={voice_type}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * kind=ads is fixed text in the template. Unlike most methods here, the user ids are strings,
     * so they are expanded exactly as passed.
     */
    @Override
    public BaseResult reportUser(String fromUserId, String toUserId, String message) {

        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("to_user_id", toUserId);
        uriVariables.put("message", message);
        uriVariables.put("from_user_id", fromUserId);
        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_report?from_user_id={from_user_id}&to_user_id={to_user_id}&kind=ads&message={message}"), HttpMethod.POST, null, BaseResult.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * The smallest report request: only cmd and data are sent, with no device or user id.
     */
    @Override
    public BaseResult reportCommand(String cmd, String data) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("data", data);
        uriVariables.put("cmd", cmd);
        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("report?cmd={cmd}&data={data}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The modify_setting pattern with auto_step. For example, (2, 1) gives
     * modify_setting?user_id=2&auto_step=1.
     */
    @Override
    public BaseResult modifyAutoStep(int userId, int autoStep) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("auto_step", autoStep);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&auto_step={auto_step}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The placeholder {pass} feeds the query parameter passwd, so the map key, the placeholder and
     * the parameter name are not all the same word.
     */
    @Override
    public BaseResult modifyPassword(int userId, String pass) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("pass", pass);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_user_info?user_id={user_id}&passwd={pass}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The modify_setting pattern with allow_circle_notify as the single changed setting.
     */
    @Override
    public BaseResult modifyCircleNotify(int userId, int allowCircleNotify) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("allow_circle_notify", allowCircleNotify);
        uriVariables.put("user_id", userId);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&allow_circle_notify={allow_circle_notify}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Sends the same love_sports field that modifyUserProfile also carries, but on its own, with
     * user_id.
     */
    @Override
    public BaseResult modifyLoveSports(int userId, String loveSports) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("love_sports", loveSports);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_user_info?user_id={user_id}&love_sports={love_sports}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * The camelCase key deviceId fills device_id. source=android_app is fixed text, and channel
     * comes from the caller.
     */
    @Override
    public DeviceUserId getUserIdByDevice(String deviceId, String channel) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("channel", channel);
        uriVariables.put("deviceId", deviceId);
        ResponseEntity<DeviceUserId> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_id_by_device?device_id={deviceId}&source=android_app&channel={channel}"), HttpMethod.POST, null, DeviceUserId.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * data=data is literal text in the template, not a placeholder. The sent fields are cmd, time,
     * user_id and sdk_type; for example, ("c", 60, 5, "s") gives
     * report?cmd=c&time=60&user_id=5&data=data&sdk_type=s.
     */
    @Override
    public BaseResult reportData(String cmd, int time, int userId, String sdkType) {

        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("sdk_type", sdkType);
        uriVariables.put("user_id", userId);
        uriVariables.put("cmd", cmd);
        uriVariables.put("time", time);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("report?cmd={cmd}&time={time}&user_id={user_id}&data=data&sdk_type={sdk_type}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Longitude and latitude are strings, so they are sent in whatever number format the caller
     * produces, followed by the same paging bounds as getNearbyUsersPage.
     */
    @Override
    public UserInfos getNearbyUsers(int userId, String longitude, String latitude, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("user_id", userId);
        uriVariables.put("latitude", latitude);
        uriVariables.put("end_cnt", endCnt);
        uriVariables.put("longitude", longitude);

        ResponseEntity<UserInfos> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_nearby_user?user_id={user_id}&longitude={longitude}&latitude={latitude}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, UserInfos.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * A paged get_user_photo request using the same begin_cnt and end_cnt pair as the follow and
     * nearby lists.
     */
    @Override
    public UserThumb getUserPhotos(int userId, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("user_id", userId);
        uriVariables.put("end_cnt", endCnt);

        ResponseEntity<UserThumb> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_photo?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, UserThumb.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Takes only the user id, under the camelCase key userId, and reads messages that
     * readActivityMessages later marks by id.
     */
    @Override
    public UserActivityMessages getActivityMessages(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("userId", userId);
        ResponseEntity<UserActivityMessages> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_activity_message?user_id={userId}"), HttpMethod.POST, null, UserActivityMessages.class, uriVariables);
        return responseEntity.getBody();
    }

    /**
     * phone and contact_info are free strings expanded and encoded into the query, with the user
     * id under the camelCase key userId.
     */
    @Override
    public BaseResult uploadContactInfo(int userId, String phone, String contactInfo) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("phone", phone);
        uriVariables.put("contact_info", contactInfo);
        uriVariables.put("userId", userId);
        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("upload_contact_info?user_id={userId}&phone={phone}&contact_info={contact_info}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Identical in path, parameters and result type to operateFollowUser and followUser.
     */
    @Override
    public UserFollowList operateFollowUserAlt(int userId, String operType, int followUserId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("oper_type", operType);
        uriVariables.put("follow_user_id", followUserId);
        ResponseEntity<UserFollowList> responseEntity = restTemplate.exchange(
                baseUrl.concat("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}"), HttpMethod.POST, null, UserFollowList.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public BaseResult getTotalInfo() {
        // With no placeholders in the path, this uses the exchange overload that takes no
        // variables map; an empty varargs list expands nothing.
        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_total_info"), HttpMethod.POST, null, BaseResult.class);

        return responseEntity.getBody();
    }

    /**
     * Changes two settings in one modify_setting request. For example, (6, 1, 0) gives
     * modify_setting?user_id=6&allow_be_add_friend=1&auto_add_friend=0.
     */
    @Override
    public BaseResult modifyFriendSetting(int userId, int allowBeAddFriend, int autoAddFriend) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("auto_add_friend", autoAddFriend);
        uriVariables.put("user_id", userId);
        uriVariables.put("allow_be_add_friend", allowBeAddFriend);

        ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("modify_setting?user_id={user_id}&allow_be_add_friend={allow_be_add_friend}&auto_add_friend={auto_add_friend}"), HttpMethod.POST, null, BaseResult.class, uriVariables);

        return responseEntity.getBody();
    }

    /**
     * Posts to get_user_week with only user_id and decodes into WeekReport; getWeekReportDetail
     * adds week_cnt to the same path.
     */
    @Override
    public WeekReport getWeekReport(int userId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        ResponseEntity<WeekReport> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_user_week?user_id={user_id}"), HttpMethod.POST, null, WeekReport.class, uriVariables);
        return responseEntity.getBody();
    }
}
