/*
 * Declares the app's user-account HTTP API as an AndroidAnnotations REST interface, from which the
 * annotation processor generates the implementing class. Each method maps to one POST request
 * whose path, including every query parameter, is built by filling the {name} placeholders from
 * that method's arguments, with no request body. The Gson converter parses each response into the
 * method's declared result type, and every call passes through the interceptor and request factory
 * named on the interface. Several server endpoints are reached through more than one method, each
 * sending a different subset of parameters.
 */
package com.talsaro.riding.person.api;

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

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://u-api.sports.example/sport/",
        converters = {GsonHttpMessageConverter.class},
        interceptors = {ResponseGuardInterceptor.class},
        requestFactory = TimeoutRequestFactory.class)
public interface UserRestClient {
    // Placeholders are bound to parameters by name, so renaming a parameter without renaming its
    // placeholder breaks generation. For example, getNearbyUsersPage(5, 0, 20) posts
    // get_nearby_user?user_id=5&begin_cnt=0&end_cnt=20.
    @Post("get_nearby_user?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public UserInfos getNearbyUsersPage(int user_id, int begin_cnt, int end_cnt);

    // Uses the same endpoint as the paged query above and adds coordinates typed as strings, so
    // their text is sent exactly as the caller formats it.
    @Post("get_nearby_user?user_id={user_id}&longitude={longitude}&latitude={latitude}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public UserInfos getNearbyUsers(int user_id,String longitude,String latitude, int begin_cnt, int end_cnt);

    @Post("apply_add_friend?user_id={userId}&friend_user_id={friendUserId}")
    public BaseResult applyAddFriend(int userId, int friendUserId);

    // This is one of several methods that post to modify_user_info. Each sends only the fields in
    // its own path: body size here, and profile text, sports and password through the separate
    // methods below.
    @Post("modify_user_info?user_id={user_id}&weight={weight}&height={height}")
    public BaseResult modifyBodyInfo(int user_id,int weight,int height);


    // followUser, operateFollowUser and operateFollowUserAlt declare the identical path and
    // argument order, so they build the same request. oper_type is passed through unchecked, so
    // the caller chooses its value.
    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}")
    public UserFollowList followUser(int user_id, String oper_type, int follow_user_id);

    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public UserFollowList getFollowList(int user_id,String oper_type,int begin_cnt, int end_cnt);

    // Differs from getFollowList only by the extra got_user_id parameter.
    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&got_user_id={got_user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public UserFollowList getFollowListOfUser(int user_id, String oper_type,int got_user_id,int begin_cnt, int end_cnt);

    // The three report methods share the report endpoint, and cmd and data are placed into the
    // query exactly as the caller builds them.
    @Post("report?cmd={cmd}&data={data}")
    public BaseResult reportCommand(String cmd, String data);

    // userIds is a single string, so a caller asking for several users must join the ids before
    // the call. get_hx=1 is fixed and sent on every request.
    @Post("get_user_info?user_ids={userIds}&get_hx=1")
    public UserInfos getUserInfos(String userIds);

    @Post("report?cmd={cmd}&device_id={device_id}&data={data}")
    public BaseResult reportDeviceData(String cmd, String device_id, String data);

    @Post("modify_user_info?user_id={user_id}&sex={sex}&province={province}&city={city}&love_sports={love_sports}&signature={signature}&nick={nick}")
    public BaseResult modifyUserProfile(int user_id, int sex, String province,String city,String love_sports, String signature, String nick);

    @Post("modify_user_info?user_id={user_id}&love_sports={love_sports}")
    public BaseResult modifyLoveSports(int user_id, String love_sports);

    @Post("upload_contact_info?user_id={userId}&phone={phone}&contact_info={contact_info}")
    public BaseResult uploadContactInfo(int userId,String phone,String contact_info);

    @Post("modify_user_info?user_id={user_id}&passwd={pass}")
    public BaseResult modifyPassword(int user_id,String pass);

    @Post("report?cmd={cmd}&time={time}&user_id={user_id}&data=data&sdk_type={sdk_type}")
    public BaseResult reportData(String cmd, int time, int user_id, String sdk_type);

    @Post("get_total_info")
    public BaseResult getTotalInfo();

    // source=android_app is fixed, so only the device id and channel vary per call.
    @Post("get_user_id_by_device?device_id={deviceId}&source=android_app&channel={channel}")
    public DeviceUserId getUserIdByDevice(String deviceId,String channel);

    @Post("user_report?from_user_id={from_user_id}&to_user_id={to_user_id}&kind=ads&message={message}")
    public BaseResult reportUser(String from_user_id, String to_user_id, String message);

    // checkUbanRegister and getUserIdByUbanName both return IsRegisterResult from the register
    // package. A change to that type therefore affects registration code too.
    @Post("uban_register?uban_name={name}")
    public IsRegisterResult checkUbanRegister(String name);

    @Post("get_user_id_by_ubanname?uban_name={name}&uban_pass={pass}&source=android_app")
    public IsRegisterResult getUserIdByUbanName(String name, String pass);

    @Post("get_user_week?user_id={user_id}")
    public WeekReport getWeekReport(int user_id);

    // Uses the same endpoint as getWeekReport, but adding week_cnt switches the result type to
    // WeekReportDetail, so the converter must find the detail fields in this response.
    @Post("get_user_week?user_id={user_id}&week_cnt={week_cnt}")
    public WeekReportDetail getWeekReportDetail(int user_id,int week_cnt);


    // Interface methods are implicitly public, so leaving out the modifier here and on the
    // following methods changes nothing.
    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}")
    UserFollowList operateFollowUser(int user_id, String oper_type, int follow_user_id);

    @Post("get_user_honor_num?user_id={user_id}")
    RewardHonorResult getUserHonorNum(int user_id);

    @Post("get_user_reward?user_id={user_id}")
    RewardResult getUserReward(int user_id);

    // Like userIds in getUserInfos, user_ids is one string that the caller joins.
    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&user_ids={user_ids}")
    public UserFollowList getUsersFollowStatus(int user_id, String oper_type, String user_ids);

    @Post("cancel_friend_relation?user_id={user_id}&friend_user_id={friend_user_id}")
    public BaseResult cancelFriendRelation(int user_id, int friend_user_id);

    // The modify_setting methods each send user_id plus one or two int flags. Their values are not
    // range-checked here, so the server decides which numbers are valid.
    @Post("modify_setting?user_id={user_id}&allow_be_add_friend={allow_be_add_friend}&auto_add_friend={auto_add_friend}")
    public BaseResult modifyFriendSetting(int user_id, int allow_be_add_friend, int auto_add_friend);

    @Post("get_user_num?user_id={user_id}")
    public UserRelativeNumInfo getUserRelativeNum(int user_id);

    @Post("get_user_photo?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public UserThumb getUserPhotos(int user_id, int begin_cnt, int end_cnt);

    @Post("get_activity_photo?activity_id={activity_id}")
    public UserThumb getActivityPhotos(int activity_id);
    
    @Post("get_setting?user_id={user_id}")
    public SettingResult getSettings(int user_id);
    
    // Each single-setting method below sends only its own flag, so changing several settings takes
    // one call per flag.
    @Post("modify_setting?user_id={user_id}&run_map={run_map}")
    public BaseResult modifyRunMap(int user_id, int run_map);
    
    @Post("modify_setting?user_id={user_id}&voice_type={voice_type}")
    public BaseResult modifyVoiceType(int user_id, int voice_type);
    
    @Post("modify_setting?user_id={user_id}&voice_report={voice_report}")
    public BaseResult modifyVoiceReport(int user_id, int voice_report);
    
    @Post("modify_setting?user_id={user_id}&auto_step={auto_step}")
    public BaseResult modifyAutoStep(int user_id, int auto_step);

    @Post("modify_setting?user_id={user_id}&allow_circle_notify={allow_circle_notify}")
    public BaseResult modifyCircleNotify(int user_id, int allow_circle_notify);

    // getActivityMessages and readActivityMessages return the same UserActivityMessages type, so
    // one parsed shape serves both replies.
    @Post("get_user_activity_message?user_id={userId}")
    UserActivityMessages getActivityMessages(int userId);

    // messageIds is one caller-joined string, like the other id lists in this interface.
    @Post("read_user_activity_message?user_id={userId}&message_ids={messageIds}")
    UserActivityMessages readActivityMessages(int userId, String messageIds);

    @Post("verify_add_friend?user_id={userId}&friend_user_id={friendUserId}")
    BaseResult verifyAddFriend(int userId, int friendUserId);

    @Post("user_follow?user_id={user_id}&oper_type={oper_type}&follow_user_id={follow_user_id}")
    public UserFollowList operateFollowUserAlt(int user_id, String oper_type, int follow_user_id);
}
