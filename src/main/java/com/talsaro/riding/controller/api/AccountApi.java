/*
 * Static wrappers for account-related server calls. Each method builds a YDHttpParams from its
 * arguments and posts it through the shared YdRequestClient instance with post2. It then returns
 * the OkHttp Call, so the caller keeps a handle on the request. Login and register wrap their
 * typed callbacks in LoginListener and RegisterListener, which parse the JSON reply into
 * LoginResult or RegisterResult. The other calls pass the caller's raw OnNetFinishedListener
 * straight through. reportLocation gathers user, position, IP, app version and device identifiers
 * from app-wide singletons and posts them with no listener.
 */
package com.talsaro.riding.controller.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.person.wallet.WalletHelper;
import com.talsaro.riding.register.domain.LoginResult;
import com.talsaro.riding.register.domain.RegisterResult;

/**
 * 帐号相关的网络接口
 */
public class AccountApi {

    /**
     * Receives the raw NetResult together with the parsed LoginResult; LoginListener passes null
     * for the second argument whenever the result is not ok.
     */
    public interface LoginCallback {
        void  onLoginResult(NetResult result, LoginResult res);
    }

    /**
     * Phone and password are posted exactly as given; the typed callback is adapted by
     * LoginListener before the request is sent.
     */
    public static Call login(String phone, String passwd, LoginCallback callback) {
        YDHttpParams params = new YDHttpParams("phone", phone, "passwd", passwd);
        final String SERVER_PATH = "http://api.sport.example/sport/login";

        OnNetFinishedListener listener = new LoginListener(callback);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params, listener);
    }

    public interface RegisterCallback {
        void onRegisterResult(NetResult result, RegisterResult res);
    }

    public static Call register(String phone, String passwd, String nick, String sex, String deviceId, String inviteUserId,
                                final RegisterCallback cb) {

        YDHttpParams params = new YDHttpParams("phone", phone,
                "passwd", passwd, "nick", nick, "sex", sex, "device_id", deviceId);

        // The invite id is optional: when it is null the key is left out of the request entirely
        // rather than sent as an empty value.
        if (inviteUserId != null) {
            params.put("invite_user_id", inviteUserId);
        }

        final String SERVER_PATH = "http://api.sport.example/sport/register";


        OnNetFinishedListener listener = new RegisterListener(cb);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params, listener);
    }
    
    public static Call sendPhoneVerifyCode(String mobile, OnNetFinishedListener listener) {
        final String SERVER_PATH = "http://api.sport.example/sport/send_phone_verify_code";
        YDHttpParams params = new YDHttpParams("phone", mobile);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params, listener);
    }

    /**
     * Sends the phone together with the code the user typed; the server's verdict arrives only
     * through the listener's NetResult.
     */
    public static Call checkPhoneVerifyCode(String mobile, String phoneCodeId, OnNetFinishedListener listener) {
        final String SERVER_PATH = "http://api.sport.example/sport/check_phone_verify_code";
        YDHttpParams params = new YDHttpParams("phone", mobile, "verify_code", phoneCodeId);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params, listener);
    }

    public static Call checkPhoneRegistered(String mobile, OnNetFinishedListener listener) {
        final String SERVER_PATH = "http://api.sport.example/sport/get_phone_registerd";
        YDHttpParams params = new YDHttpParams("phone", mobile);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params, listener);
    }

    // 根据用户第三者的唯一id获取用户id
    public static Call getUserIdByOpenId(String openId, String thirdToken, String source, OnNetFinishedListener listener){
        String action = "http://api.sport.example/sport/get_user_id_by_openid";
        YDHttpParams params = new YDHttpParams("open_id", openId, "access_token", thirdToken, "source", source);
        OnNetFinishedListener callback = listener;
        return YdRequestClient.getInstance().post2(action, params, callback);
    }

    public static Call getUserIdByQq(String openId, String thirdToken, String unionId, OnNetFinishedListener listener){
        String action = "http://api.sport.example/sport/get_user_id_by_openid";
        // Unlike getUserIdByOpenId, the source is fixed to android_app and qq_type is sent as 1,
        // so no source argument is taken.
        YDHttpParams params = new YDHttpParams("open_id", openId, "access_token", thirdToken, "source", "android_app",
                "qq_type", 1);
        // unionid is sent only when one is known, so callers without a union id may pass null.
        if(unionId != null){
            params.put("unionid", unionId);
        }
        OnNetFinishedListener callback = listener;
        return YdRequestClient.getInstance().post2(action, params, callback);
    }

    /**
     * 用户注册
     * @param params 注册需要的参数
     * @param listener 回调
     * @return call
     */
    public static Call qqRegister(YDHttpParams params, OnNetFinishedListener listener){
        // The caller builds the whole parameter set, and it is posted here as given, with nothing
        // added.
        String action = "http://api.sport.example/sport/qq_register";
        OnNetFinishedListener callback = listener;
        return YdRequestClient.getInstance().post2(action, params, callback);


    }

    // 更新用户的手机号码
    public static Call modifyPhoneInfo(String userId, String phone, String nick, OnNetFinishedListener listener){
        String uri = "http://api.sport.example/sport/modify_phone_info";
        YDHttpParams params = new YDHttpParams("user_id", userId, "phone", phone, "nick", nick);
        OnNetFinishedListener callback = listener;
        return YdRequestClient.getInstance().post2(uri, params, callback);
    }

    /**
     * 上报定位
     */
    public static Call reportLocation() {
        // The application context is needed for the package version lookup and for the device id
        // and MAC address reads further down.
        Context context = AppEnvironment.getApplication();
        YDHttpParams params = new YDHttpParams();
        String path = "http://api.sport.example/sport/report_location";
        params.put("support_huanxing",1);


        params.put("user_id", AppConfig.getInstance().getUserId());
        // Each coordinate calls loadSiteInfo separately, and both calls must return a non-null
        // site for this to complete.
        params.put("longitude", SiteCacheHelper.getInstance().loadSiteInfo().getLongitude());
        params.put("latitude", SiteCacheHelper.getInstance().loadSiteInfo().getLatitude());
        params.put("ip", WalletHelper.getIp(true));

        // If the package lookup fails, the stack trace is printed and ver is simply omitted; the
        // report is still posted.
        try{
            params.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        params.put("gpsType", "gaode");
        String deviceId = DeviceInfo.getDeviceId(context);

        params.put("device_id", deviceId);
        String macAddress = DeviceInfo.getMacAddress(context);
        params.put("mac", macAddress);

        // With a null listener no caller callback receives the reply; only the returned Call is
        // handed back.
        return YdRequestClient.getInstance().post2(path, params, null);
    }
}
