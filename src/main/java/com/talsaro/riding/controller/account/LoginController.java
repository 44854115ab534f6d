package com.talsaro.riding.controller.account;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.PartnerAppManager;
import com.talsaro.riding.controller.api.AccountApi;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.register.domain.LoginResult;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeList;

/**
 * 登录：手机号密码、QQ、微信；第三方账号第一次登录时先注册。
 * 登录成功后把用户、登录凭证和资料存下来，再交给 listener。
 */
public class LoginController {

    // 微信授权码换用户：已注册的返回用户，否则返回 openid 和 access_token（code 2）
    private static final String WX_CODE_URL = "http://api.sport.example/sport/get_user_id_by_wx_code";

    private static LoginController instance = null;
    private static ChallengeList challengeList = null;

    private PartnerAppManager partnerAppManager = new PartnerAppManager();

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /** 当前用户的挑战列表 */
    public static ChallengeList getChallengeList() {
        if (challengeList == null) {
            challengeList = new ChallengeList();
        }
        return challengeList;
    }

    /** 退出登录：清掉缓存的用户数据 */
    public static void clearLogin() {
        challengeList = null;
        BindManager.getInstance().clear();
    }

    public void handleAdApkInstall(Context context, int adId) {
        partnerAppManager.installApp(context, adId);
    }

    public Call loginByPhone(String phone, String passwd, OnNetFinishedListener listener) {
        return AccountApi.login(phone, passwd, new PhoneLoginCallback(phone, listener));
    }

    public Call loginByQq(String openId, String accessToken, OnNetFinishedListener listener) {
        return AccountApi.getUserIdByQq(openId, accessToken, null, new QqLoginCallback(openId, accessToken, listener));
    }

    public Call loginByWechat(String code, OnNetFinishedListener listener) {
        return fetchUserByWechatCode(code, new WechatLoginCallback(listener));
    }

    /** 用微信授权码查用户（BindPresenter 绑定微信时也用） */
    public Call fetchUserByWechatCode(String code, OnNetFinishedListener listener) {
        YDHttpParams params = new YDHttpParams("code", code);
        return YdRequestClient.getInstance().post2(WX_CODE_URL, params, listener);
    }

    /** 存下登录结果：用户、登录凭证、昵称和性别；绑定信息按新用户重新取 */
    public static void saveLogin(NetResult result) {
        LoginResult login = YdRequestClient.parseResult(result, LoginResult.class);
        AppConfig config = AppConfig.getInstance();
        config.saveLoginResult(login);
        config.setNick(login.getNick());
        config.setSex(login.getSex());
        AppConfig.reloadFlag.set(true);
        BindManager.getInstance().resetPrefs();
    }
}
