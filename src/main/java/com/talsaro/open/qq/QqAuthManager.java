/*
 * Signs in with QQ through the Tencent SDK and keeps the session across launches. The lazily made
 * singleton builds its Tencent object from the app config and restores a saved session at once;
 * login passes a QqAuthListener, whose onComplete saves openid, token and expiry to shared
 * preferences before telling the caller. restoreSession turns the stored absolute expiry back into
 * the remaining seconds the SDK takes, and logout clears both the SDK session and the stored copy.
 * authorize wraps login to hand the token and openid to an AccessTokenListener.
 */
package com.talsaro.open.qq;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.platform.AppConfig;
import com.talsaro.platform.LoginCallback;
import com.talsaro.platform.LoginManager;
import com.talsaro.common.image.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QqAuthManager extends LoginManager {

    /**
     * Preferences key of the saved session JSON, which holds openId, accessId and expireT.
     */
    private final String prefKey = "tencentAuth";

    /**
     * Package-visible so QqShare sends shares through this same SDK instance.
     */
    Tencent tencent;
    private String scope;

    private static QqAuthManager instance;
    private QqAuthManager() {
        AppConfig config = ActivityResultDispatcher.getInstance().getAppConfig();
        scope = config.getQqScope();
        String appId = config.getQqAppId();
        tencent = Tencent.createInstance(appId, ActivityResultDispatcher.getInstance().getContext());
        restoreSession();
    }

    /**
     * Created on first call; construction needs ActivityResultDispatcher to already supply its app
     * config, context and preferences.
     */
    public static QqAuthManager getInstance() {
        if (instance == null) {
            instance = new QqAuthManager();
        }
        return instance;
    }

    private class QqAuthListener implements IUiListener {

        private LoginCallback callback;
        QqAuthListener(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            // The SDK result must be a JSONObject here; missing fields come back from optString as
            // empty strings.
            JSONObject jsonResult = (JSONObject)o;
            String openId = jsonResult.optString("openid");
            String accessToken = jsonResult.optString("access_token");
            String expires = jsonResult.optString("expires_in");
            saveSession(openId, accessToken, expires);
            callback.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            String errMsg = uiError.errorMessage;
            if (TextUtils.isEmpty(errMsg)) {
                // Falls back to a fixed message so the callback never gets an empty error text.
                errMsg = "登录失败";
            }
            callback.onError(errMsg);
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }

    private void restoreSession() {
        SharedPreferences prefs = ActivityResultDispatcher.getInstance().getPrefs();
        String jsonString = prefs.getString(prefKey, null);
        // Only a parsed object restores anything; otherwise the SDK starts without a session.
        JSONObject json = JsonUtils.parse(jsonString);
        if (json != null) {
            tencent.setOpenId(json.optString("openId"));
            // Example: an expireT one hour ahead gives "3600"; a missing expireT reads as 0 and
            // gives a large negative count.
            tencent.setAccessToken(json.optString("accessId"), remainingSeconds(json.optLong("expireT")));
        }
    }

    private void saveSession(String openId, String accessId, String expires) {
        JSONObject json = new JSONObject();
        try {
            json.put("openId", openId);
            json.put("accessId", accessId);
            // Without expires_in the JSON has no expireT, which a later restore reads as 0.
            if (!TextUtils.isEmpty(expires)) {
                json.put("expireT", computeExpireTime(expires));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the session is stored before onComplete calls
        // callback.onSuccess.
        ActivityResultDispatcher.getInstance().getPrefs()
                .edit()
                .putString(prefKey, json.toString())
                .commit();
    }

    private Long computeExpireTime(String expires) {
        // Example: "7776000" adds 7,776,000,000 ms to now; a non-numeric value throws
        // NumberFormatException, which the JSONException catch does not cover.
        long seconds = Long.parseLong(expires);
        return System.currentTimeMillis() + seconds * 1000;
    }

    private String remainingSeconds(long expireTime) {
        // Integer division drops any partial second.
        return String.valueOf((expireTime - System.currentTimeMillis()) / 1000);
    }

    @Override
    public boolean isLoggedIn() {
        return tencent.isSessionValid();
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        tencent.login(activity, scope, new QqAuthListener(callback));
    }

    /**
     * 授权成功后把 access token 和 openid 交给 listener；QQ 授权不返回 secret 和手机号
     */
    public void authorize(Activity activity, AccessTokenListener listener) {
        login(activity, new AccessTokenCallback(listener));
    }

    private class AccessTokenCallback implements LoginCallback {

        private AccessTokenListener listener;
        AccessTokenCallback(AccessTokenListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            // Token and openid are read back from the Tencent object; the remaining two arguments
            // are always null and 0.
            listener.accessTokenChange(getAccessToken(), getOpenId(), null, 0);
        }

        /**
         * onError and onCancel do nothing, so the listener hears only about success.
         */
        @Override
        public void onError(String error) {
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public void logout() {
        tencent.logout(ActivityResultDispatcher.getInstance().getContext());
        SharedPreferences prefs = ActivityResultDispatcher.getInstance().getPrefs();
        prefs.edit().remove(prefKey).commit();
    }

    public String getAccessToken() {
        return tencent.getAccessToken();
    }

    public String getOpenId() {
        return tencent.getOpenId();
    }

}
