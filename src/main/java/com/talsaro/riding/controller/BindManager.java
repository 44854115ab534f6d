/*
 * Process-wide cache of the logged-in user's account state: the user object, relation counts and
 * third-party bind info for QQ, Weixin and phone. Each kind has its own background task, and the
 * task's field also marks a load in flight, so a fetch made while one runs does nothing. Results
 * are kept in fields and posted on the default EventBus as BindInfoEvent, UserInfoEvent or
 * RelativeNumEvent. Bind info is also stored as JSON in a per-user SharedPreferences file, which
 * is read at construction and on switchUser. User id, token and login state are read from
 * AppConfig rather than kept here.
 */
package com.talsaro.riding.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.litesuits.android.async.SimpleSafeTask;
import com.squareup.okhttp.Call;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.bind.api.BindApi;
import com.talsaro.riding.bind.api.RestBindApi;
import com.talsaro.riding.bind.domain.BindInfoPackage;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.person.domain.UserRelativeNumInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindManager {
    /**
     * Preference key for the bind info JSON inside the per-user preferences file.
     */
    private static final String BIND_INFO_KEY = "bind_info";

    private static BindManager instance = null;

    /**
     * Creates the single instance on first call; the constructor reads the cached bind info and
     * builds the API clients.
     */
    public static BindManager getInstance() {
        if(instance == null) {
            instance = new BindManager();
        }
        return instance;
    }

    /**
     * Posted after a bind info load succeeds and carries the new package.
     */
    public static class BindInfoEvent {
        private BindInfoPackage bindInfo;
        private BindInfoEvent(BindInfoPackage info) {
            bindInfo = info;
        }
    }

    /**
     * Posted when the server user object loads, and with null from clear() so listeners can reset.
     */
    public static class UserInfoEvent {
        private UserObject userObject;
        private UserInfoEvent(UserObject info) {
            userObject = info;
        }

        public UserObject getUserObject() {
            return userObject;
        }
    }

    /**
     * Posted when relation counts load, and with null from clear().
     */
    public static class RelativeNumEvent {
        private UserRelativeNumInfo relativeNum;
        private RelativeNumEvent(UserRelativeNumInfo info) {
            relativeNum = info;
        }

        public UserRelativeNumInfo getRelativeNum() {
            return relativeNum;
        }
    }


    /**
     * Latest bind info, from the cache or the last successful load, or null before either exists.
     * It is package-visible so the unbind callbacks can edit it.
     */
    BindInfoPackage bindInfo;
    /**
     * Cached preferences handle, opened lazily by getPrefs(). It is nulled whenever the user
     * changes, so the next access opens the file for the new user id.
     */
    private SharedPreferences prefs;
    /**
     * Non-null while a bind info load runs; fetchBindInfo starts nothing while it is set. The
     * other two task fields work the same way.
     */
    private BindInfoTask bindInfoTask;
    private UserInfoTask userInfoTask;
    /**
     * User loaded from the server; getUserObject prefers it over localUser.
     */
    private UserObject remoteUser;
    /**
     * Fallback user built from AppConfig values while no server user has loaded.
     */
    private UserObject localUser;
    private UserRelativeNumInfo relativeNum;
    private RelativeNumTask relativeNumTask;
    /**
     * Consecutive failed user loads; a failure that raises it to 4 starts no further retry.
     */
    private int userRetryCount = 0;
    /**
     * Consecutive failed bind info loads; once it reaches 4, the next failure stops the retries.
     */
    private int bindRetryCount = 0;

    private Context appContext;

    protected UserRestClient userApi;
    protected BindApi bindApi;

    /**
     * loadCachedBindInfo runs before appContext is assigned; it only goes through getPrefs, which
     * takes its context from Tools.
     */
    private BindManager() {
        loadCachedBindInfo();
        appContext =  AppEnvironment.getApplication();
        userApi = new UserApiClient(appContext);
        bindApi = new RestBindApi(appContext);
    }

    /**
     * Restores bind info from the stored JSON. A missing key leaves bindInfo as it is, and
     * malformed JSON is logged and ignored.
     */
    private void loadCachedBindInfo() {
        String json = getPrefs().getString(BIND_INFO_KEY, null);
        if (json != null) {
            try {
                JSONObject jObj = new JSONObject(json);
                bindInfo = new BindInfoPackage(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BindInfoPackage getBindInfo() {
        return bindInfo;
    }

    public int getUserId() {
        return AppConfig.getInstance().getUserId();
    }

    public String getAccountKey() {
        return AppConfig.getInstance().getToken();
    }

    /**
     * Each bound check needs a login, loaded bind info, and a non-empty id or number.
     */
    public boolean isWeixinBound() {
        return isLoggedIn() && bindInfo != null && !TextUtils.isEmpty(bindInfo.getWeixin_openid());
    }

    public boolean isQqBound() {
        return isLoggedIn() && bindInfo != null && !TextUtils.isEmpty(bindInfo.getQq_openid());
    }

    public boolean isPhoneBound() {
        return isLoggedIn() && bindInfo != null && !TextUtils.isEmpty(bindInfo.getPhone_num());
    }

    /**
     * Nulls the preferences handle so the next access reopens the file for the current user id,
     * then reloads all three kinds of data from the server.
     */
    public void resetPrefs() {
        prefs = null;
        refreshAll();
    }

    /**
     * Starts a load only for data not yet held; each fetch also skips when a load is running or
     * nobody is logged in.
     */
    public void ensureLoaded() {
        if(remoteUser == null) {
            fetchUserInfo();
        }
        if(bindInfo == null) {
            fetchBindInfo();
        }
        if (relativeNum == null) {
            fetchRelativeNum();
        }
    }

    /**
     * Stores the new user id, then wipes every cached field and retry count before reloading.
     * Nulling the task fields lets new loads start at once, and results from tasks started for the
     * old user then fail the identity check in their handlers and are dropped.
     */
    public void switchUser(int userId) {
        AppConfig.getInstance().setUserId(userId);
        prefs = null;
        remoteUser = null;
        localUser = null;
        relativeNum = null;
        bindInfo = null;
        bindInfoTask = null;
        userInfoTask = null;
        relativeNumTask = null;
        userRetryCount = 0;
        bindRetryCount = 0;
        // prefs is null here, so getPrefs opens the file named after the new id and this reads
        // that user's cached bind info.
        loadCachedBindInfo();
        refreshAll();
    }

    public void refreshAll() {
        fetchUserInfo();
        fetchRelativeNum();
        fetchBindInfo();
    }

    /**
     * Clears the cached data and the stored bind info, then posts null user and relation events so
     * listeners reset.
     */
    public void clear() {
        prefs = null;
        remoteUser = null;
        relativeNum = null;
        bindInfo = null;
        localUser = null;
        // prefs was nulled just above, so this reopens the file for the current user id before
        // removing the key; commit writes it synchronously.
        getPrefs().edit().remove(BIND_INFO_KEY).commit();

        EventBus.getDefault().post(new UserInfoEvent(null));
        EventBus.getDefault().post(new RelativeNumEvent(null));
    }

    public boolean isLoggedIn() {
        return AppConfig.getInstance().isLoggedIn();
    }

    /**
     * Runs one bind info load at a time. The handler nulls bindInfoTask before it may call this
     * again to retry.
     */
    public void fetchBindInfo() {
        if (isLoggedIn() && bindInfoTask == null) {
            bindInfoTask = new BindInfoTask();
            bindInfoTask.execute();
        }
    }

    /**
     * Creates an empty package when none is loaded so the id can still be stored; setPhoneNum
     * below does nothing without loaded bind info.
     */
    public void setQqOpenId(String openId) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setQq_openid(openId);
        saveBindInfo();
    }

    public void setPhoneNum(String phone) {
        if (bindInfo != null) {
            bindInfo.setPhone_num(phone);
            saveBindInfo();
        }
    }

    public void setWeixinOpenId(String openId) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setWeixin_openid(openId);
        saveBindInfo();
    }

    /**
     * Needs a non-null bindInfo; each of the three setters above ensures or checks it first.
     */
    private void saveBindInfo() {
        getPrefs().edit().putString(BIND_INFO_KEY, bindInfo.toJson().toString()).commit();
    }

    public void fetchUserInfo() {
        if (userInfoTask == null && isLoggedIn()) {
            userInfoTask = new UserInfoTask();
            userInfoTask.execute();
        }
    }

    public void fetchRelativeNum() {
        if (isLoggedIn() && relativeNumTask == null) {
            relativeNumTask = new RelativeNumTask();
            relativeNumTask.execute();
        }
    }

    /**
     * Returns the server user when loaded. Otherwise it returns a fallback built once from
     * AppConfig's id, nick and rank and kept until switchUser or clear resets it, so later
     * AppConfig changes do not show in it.
     */
    public UserObject getUserObject() {
        if (remoteUser != null) {
            return remoteUser;
        } else {
            if (localUser == null) {
                localUser = new UserObject();
                localUser.setUserId(getUserId());
                localUser.setNick(AppConfig.getInstance().getNick());
                localUser.setRank(AppConfig.getInstance().getRank());
            }
            return localUser;
        }
    }

    public UserRelativeNumInfo getRelativeNum() {
        return relativeNum;
    }

    /**
     * The file name is the prefix plus the user id, e.g. user 42 gives sp_v4_42, so each account
     * keeps its own bind info. MODE_MULTI_PROCESS asks Android to pick up writes made by other
     * processes.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = Tools.getInstance().getContext().getSharedPreferences(
                    "sp_v4_" + AppConfig.getInstance().getUserId(),
                    Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    /**
     * Posts an unbind request for the current user and returns the call. UnbindQqCallback clears
     * the local QQ id on success and forwards the result to callback.
     */
    public Call unbindQq(YDNetWorkBase.OnNetFinishedListener callback) {
        YDHttpParams params = new YDHttpParams("user_id", getUserId(),
                "oper_type", "unbind_qq");
        return YdRequestClient.getInstance().post2("http://api.example/bind/unbind_qqwx", params,
                new UnbindQqCallback(this, callback));
    }

    /**
     * Same as unbindQq, with oper_type unbind_wx and UnbindWxCallback clearing the Weixin id.
     */
    public Call unbindWx(YDNetWorkBase.OnNetFinishedListener callback) {
        YDHttpParams params = new YDHttpParams("user_id", getUserId(),
                "oper_type", "unbind_wx");
        return YdRequestClient.getInstance().post2("http://api.example/bind/unbind_qqwx", params,
                new UnbindWxCallback(this, callback));
    }

    /**
     * Loads bind info in the background and applies it in the post-execute step.
     */
    private class BindInfoTask extends SimpleSafeTask {
        @Override
        protected Object doInBackgroundSafely() throws Exception {
            return loadBindInfo();
        }

        @Override
        protected void onPostExecuteSafely(Object o, Exception e) throws Exception {
            handleBindInfo((BindInfoPackage)o, e);
        }

        protected void handleBindInfo(BindInfoPackage info, Exception e) throws Exception {
            // Drops results from a task that switchUser has replaced or discarded.
            if (bindInfoTask != this) {
                return;
            }
            // Nulled before any retry so that fetchBindInfo can start a new task.
            bindInfoTask = null;
            // && binds tighter than ||, so this stops when a load succeeded or the retry count has
            // reached 4. Worked case: the first load and retries 1 to 3 fail, raising the count to
            // 4, and retry 4 is started. When that fails too, it ends here with info null, so
            // nothing changes. The count stays at 4, so any later failed fetch also stops at once
            // until a success resets it.
            if (e == null && info != null || bindRetryCount >= 4) {
                if(info != null) {
                    bindRetryCount = 0;
                    bindInfo = info;
                    getPrefs().edit().putString(BIND_INFO_KEY, info.toJson().toString()).commit();
                    EventBus.getDefault().post(new BindInfoEvent(bindInfo));
                    // Mirrors into AppConfig whether a QQ open id is present.
                    if(!TextUtils.isEmpty(info.getQq_openid())){
                        AppConfig.getInstance().setQqBound(true);
                    } else{
                        AppConfig.getInstance().setQqBound(false);
                    }
                }
            } else {
                bindRetryCount++;
                fetchBindInfo();
            }
        }

        /**
         * Any error, including runtime ones, is logged and turned into null, which the handler
         * counts as a failure.
         */
        protected BindInfoPackage loadBindInfo() throws Exception {
            BindInfoPackage result = null;
            try {
                result = bindApi.getBindInfo(AppConfig.getInstance().getUserId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Loads the current user's object in the background; a success resets userRetryCount and posts
     * a UserInfoEvent.
     */
    private class UserInfoTask extends SimpleSafeTask {
        @Override
        protected Object doInBackgroundSafely() throws Exception {
            return loadUserInfo();
        }

        @Override
        protected void onPostExecuteSafely(Object o, Exception e) throws Exception {
            handleUserInfo((UserObject)o, e);
        }

        protected void handleUserInfo(UserObject o, Exception e) throws Exception {
            if (userInfoTask != this) {
                return;
            }
            userInfoTask = null;
            if (o != null) {
                userRetryCount = 0;
                remoteUser = o;
                EventBus.getDefault().post(new UserInfoEvent(remoteUser));
            } else {
                userRetryCount++;
                // Retries up to three times after the first failure: counts 1, 2 and 3 refetch and
                // count 4 stops. The count is not reset when it stops, so each later failed fetch
                // stops at once until one succeeds.
                if(userRetryCount < 4) {
                    fetchUserInfo();
                }
            }
        }

        /**
         * Requests infos for the current id and picks out that id's object; errors or no infos
         * give null.
         */
        protected UserObject loadUserInfo() throws Exception {
            try {
                UserInfos userInfos = userApi.getUserInfos(Integer.toString(getUserId()));
                if(userInfos != null) {
                    return userInfos.getUserObjectById(getUserId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads relation counts with no retry; a failed load keeps the previous value and posts
     * nothing.
     */
    private class RelativeNumTask extends SimpleSafeTask {
        @Override
        protected Object doInBackgroundSafely() throws Exception {
            return loadRelativeNum();
        }

        @Override
        protected void onPostExecuteSafely(Object o, Exception e) throws Exception {
            handleRelativeNum((UserRelativeNumInfo)o, e);
        }

        protected void handleRelativeNum(UserRelativeNumInfo o, Exception e) throws Exception {
            if (relativeNumTask != this) {
                return;
            }
            relativeNumTask = null;
            if (o != null) {
                relativeNum = o;
                EventBus.getDefault().post(new RelativeNumEvent(relativeNum));
            }
        }

        protected UserRelativeNumInfo loadRelativeNum() throws Exception {
            try {
                return userApi.getUserRelativeNum(getUserId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
