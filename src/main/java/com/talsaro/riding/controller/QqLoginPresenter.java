/*
 * Drives QQ sign-in and binding and opens QQ health web pages. startQqBind hands a
 * BindCallbackAdapter to TencentLoginManager; on success that adapter shows progressDialog and
 * calls startAccountTask. startAccountTask stores the credentials in a new QqAccountTask and runs
 * its login on TaskExecutor through LoginTaskStarter. The task makes its service calls there, then
 * posts DismissRunnable, ErrorRunnable or MergeResultRunnable to the main-looper handler. Those
 * runnables dismiss the dialog and notify the BindListener, or open the account merge screen.
 * context, progressDialog, accountTask and listener are package-visible because those helper
 * classes read them directly.
 */
package com.talsaro.riding.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.litesuits.android.async.TaskExecutor;
import com.talsaro.riding.bind.TencentLoginManager;
import com.talsaro.riding.bind.api.BindApi;
import com.talsaro.riding.bind.api.RestBindApi;
import com.talsaro.riding.bind.domain.BindResultPackage;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.UploadClient;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.PackageUtils;
import com.talsaro.riding.common.utils.UrlUtils;
import com.talsaro.riding.person.ActivityAccountMerge;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.api.RegisterServiceImpl;
import com.talsaro.riding.register.domain.IsRegisterResult;
import com.talsaro.riding.register.domain.QQResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QqLoginPresenter extends AccountSwitchListener
{
    /**
     * Package checked before opening health pages; when it is installed, the page address is
     * wrapped in QQ's forward scheme.
     */
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private static final String QQ_FORWARD_URL_PREFIX = "mqqapi://forward/url?src_type=web&version=1&url_prefix=";
    protected UserRestClient personService;
    protected RegisterService registerService;
    protected BindApi accountMergeService;
    Context context;
    ProgressDialog progressDialog = null;
    QqAccountTask accountTask;
    private TencentLoginManager bindManager;
    BindListener listener;
    /**
     * Bound to the main looper so posted runnables touch the dialog and listener on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the context and listener and builds the REST service clients; no login starts
     * until startQqBind.
     */
    public QqLoginPresenter(Context context, BindListener listener)
    {
        this.context = context;
        this.listener = listener;
        personService = new UserApiClient(context);
        registerService = new RegisterServiceImpl(context);
        accountMergeService = new RestBindApi(context);
    }

    /**
     * Called on the main thread by MergeResultRunnable; the second value is the one login passed
     * as the QQ account's user id.
     */
    public void onAccountMergeNeeded(String xyy, int userId)
    {
        openAccountMerge(xyy, userId);
    }

    /**
     * Requires progressDialog to be set, which BindCallbackAdapter.onLoginSuccess does before any
     * account task exists.
     */
    public void notifyLoginSuccess()
    {
        progressDialog.dismiss();
        if (listener != null)
        {
            listener.onFinish();
        }
    }

    public void notifyLoginError(String message)
    {
        progressDialog.dismiss();
        if (listener != null)
        {
            listener.onError(message);
        }
    }

    /**
     * Replaces any earlier task; LoginTaskStarter reads accountTask when it runs, so it logs in
     * with whichever task is current then.
     */
    void startAccountTask(JSONObject obj)
    {
        accountTask = new QqAccountTask(obj);
        TaskExecutor.start(new LoginTaskStarter(this));
    }

    /**
     * Each call registers this presenter's adapter and service callbacks on the manager from
     * getInstance before starting login, so the result reaches this presenter.
     */
    public void startQqBind()
    {
        bindManager = TencentLoginManager.getInstance(context);
        bindManager.setLoginListener(new BindCallbackAdapter(this));
        bindManager.setRegisterCallback(registerService);
        bindManager.setBindListener(accountMergeService);
        bindManager.login();
    }

    /**
     * Holds one login attempt's QQ credentials and runs the server checks; login is run on
     * TaskExecutor and reports back only by posting runnables to the main-looper handler.
     */
    class QqAccountTask
    {
        // the presenter this task runs for, used by the main-thread runnables
        final QqLoginPresenter owner = QqLoginPresenter.this;
        private String openId;
        private String accessToken;
        private JSONObject userInfo;

        /**
         * optString yields an empty string for a missing key. The credentials go into AppConfig at
         * once, where the health sync callbacks read them when building requests.
         */
        QqAccountTask(JSONObject json)
        {
            openId = json.optString("openid");
            accessToken = json.optString("access_token");
            AppConfig config = AppConfig.getInstance();
            config.setQqOpenId(openId);
            config.setQqAccessToken(accessToken);
            userInfo = json;
        }

        private void notifySuccessOnMain()
        {
            handler.post(new DismissRunnable(this));
        }

        private void notifyErrorOnMain(String msg)
        {
            handler.post(new ErrorRunnable(this, msg));
        }

        private void fetchUserInfo()
        {
            // Reached only when the QQ account is unregistered and nobody is logged in; a null
            // parse result or a nonzero ret ends in the error path.
            String basicInfoUrl = "https://graph.qq.com/user/get_user_info";
            Map<String, String> params = new HashMap<String, String>();
            params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
            params.put("access_token", accessToken);
            params.put("openid", openId);
            params.put("format", "json");
            String data = UploadClient.getWithParams(basicInfoUrl, params, "utf-8");
            QQResult qqResult = new Gson().fromJson(data, QQResult.class);
            if (qqResult != null && qqResult.getRet() == 0)
            {
                // A gender of 男 maps to "0"; anything else maps to "1".
                String gender = qqResult.getGender().equalsIgnoreCase("男") ? "0" : "1";
                String username = qqResult.getNickname();
                String photo = qqResult.getFigureurl_qq_2();
                try
                {
                    // Registers with the profile nickname, gender and this device's id; any
                    // exception becomes a registration error.
                    IsRegisterResult isReg = registerService.registerByQq(openId, accessToken, username, gender, DeviceInfo.getDeviceId(context));
                    if (isReg.getCode() == 0)
                    {
                        AppConfig.getInstance().saveLoginResult(isReg);
                        notifySuccessOnMain();
                    }
                    else
                    {
                        notifyErrorOnMain("未知错误");
                    }
                }
                catch (Exception e)
                {
                    notifyErrorOnMain("注册账户失败");
                }
            }
            else
            {
                notifyErrorOnMain("获取QQ基本资料失败");
            }
        }

        /**
         * Runs when the QQ account already has a user and someone is logged in. checkBind compares
         * the logged-in user id with the QQ account's, and MergeResultRunnable handles the result
         * on the main thread.
         */
        private void mergeAccount(String xyy, int userId)
        {
            try
            {
                BindResultPackage result = accountMergeService.checkBind(AppConfig.getInstance().getUserId(), userId);
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new MergeResultRunnable(this, result, xyy, userId));
            }
            catch (Exception e)
            {
                notifyErrorOnMain("检查账号合并失败");
            }
        }

        /**
         * Entry point from LoginTaskStarter. Return code 2 leads to binding the QQ account to the
         * logged-in user or to a fresh registration. Code 0 leads to a merge check or a direct
         * login, and any other code to an error.
         */
        public void login()
        {
            IsRegisterResult isReg;
            try
            {
                isReg = registerService.checkRegister(openId, accessToken, "android_app");
            }
            catch (Throwable e)
            {
                // The return is required because isReg is unset here; catching Throwable means any
                // failure still dismisses the dialog through the error path.
                e.printStackTrace();
                notifyErrorOnMain("获取该QQ对应数据失败");
                return;
            }
            if (isReg.getCode() == 2)
            {
                if (BindManager.getInstance().isLoggedIn())
                {
                    try
                    {
                        // Binds to the user id known to BindManager, then records the openid there
                        // and refreshes its bind info before reporting success.
                        accountMergeService.bindQq(BindManager.getInstance().getUserId(), openId, accessToken);
                        BindManager.getInstance().setQqOpenId(openId);
                        BindManager.getInstance().fetchBindInfo();
                        notifySuccessOnMain();
                    }
                    catch (Throwable e)
                    {
                        notifyErrorOnMain("绑定失败");
                    }
                }
                else
                {
                    fetchUserInfo();
                }
            }
            else if (isReg.getCode() == 0)
            {
                if (BindManager.getInstance().isLoggedIn())
                {
                    mergeAccount(isReg.getXyy(), isReg.getUser_id());
                }
                else
                {
                    // Not logged in: the server result becomes the login, and the openid is stored
                    // in both BindManager and AppConfig.
                    AppConfig.getInstance().saveLoginResult(isReg);
                    BindManager.getInstance().setQqOpenId(openId);
                    AppConfig.getInstance().setQqOpenId(openId);
                    notifySuccessOnMain();
                }
            }
            else
            {
                notifyErrorOnMain("未知错误");
            }
        }
    }

    /**
     * Dismisses the dialog if one exists and opens the merge screen, passing this presenter along.
     */
    public void openAccountMerge(String xyy, int userId)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        ActivityAccountMerge.start(context, this, xyy, userId);
    }

    @Override
    public void onSuccess()
    {
        if (listener != null)
        {
            listener.onCancel();
        }
    }

    @Override
    public String getTitle()
    {
        return "QQ健康中心帐号";
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFailure(int userId)
    {
        super.onFailure(userId);
        if (this.listener != null)
        {
            this.listener.onFinish();
        }
    }

    /**
     * Uses the address stored under url_jump_qq_health, falling back to the built-in default when
     * it is null or empty. With QQ installed, the address is URL-encoded into the forward scheme
     * so QQ opens it. A missing handler or other start failure is only logged.
     */
    public static void openHealthPage(Context context)
    {
        String basic = Tools.getInstance().getString("url_jump_qq_health", "");
        if (basic == null || basic.length() == 0)
        {
            basic = "http://jiankang.qq.com/?_wv=2163715&_bid=233";
        }
        String url = basic;
        if (PackageUtils.isPackageInstalled(context, QQ_PACKAGE_NAME))
        {
            url = QQ_FORWARD_URL_PREFIX + UrlUtils.encode(basic);
        }
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try
        {
            context.startActivity(i);
        }
        catch (Throwable tr)
        {
            tr.printStackTrace();
        }
    }

    /**
     * Same flow as openHealthPage, with its own setting key and default.
     */
    public static void openRankPage(Context context)
    {
        String basic = Tools.getInstance().getString("url_jump_qq_rank", "");
        if (basic == null || basic.length() == 0)
        {
            basic = "http://jiankang.qq.com/?_wv=2163715&_bid=233&framework=1#rank";
        }
        String url = basic;
        if (PackageUtils.isPackageInstalled(context, QQ_PACKAGE_NAME))
        {
            url = QQ_FORWARD_URL_PREFIX + UrlUtils.encode(basic);
        }
        try
        {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(i);
        }
        catch (Throwable tr)
        {
            tr.printStackTrace();
        }
    }

    /**
     * Same flow again, with the whole lookup inside the try so a failure in reading settings or
     * checking the package is also only logged.
     */
    public static void openPkPage(Context context)
    {
        try
        {
            String basic = Tools.getInstance().getString("url_jump_qq_pk", "");
            if (basic == null || basic.length() == 0)
            {
                basic = "http://jiankang.qq.com/?_wv=2163715&_bid=233&framework=1#rank/pk";
            }
            String url = basic;
            if (PackageUtils.isPackageInstalled(context, QQ_PACKAGE_NAME))
            {
                url = QQ_FORWARD_URL_PREFIX + UrlUtils.encode(basic);
            }
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(i);
        }
        catch (Throwable tr)
        {
            tr.printStackTrace();
        }
    }
}
