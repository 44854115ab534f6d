/*
 * Stand-in for the app's servers (see StandInServer): the account paths. Phone registration and login
 * (controller.api.AccountApi over YdRequestClient, form bodies), the phone verification code, the is-registered
 * checks, QQ sign-up and login (with graph.qq.com's user info), WeChat sign-in (a sign-in code exchanged for the
 * WeChat openid, api.weixin.qq.com's user info), the user info and settings of person.api.UserRestClient (query
 * strings), and binding: the bind info, binding a phone, QQ or WeChat to an account, merging two accounts and
 * unbinding QQ or WeChat.
 * Answers: code 0 on success; otherwise a code and msg as the callers read them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class AccountRoutes {

    /** the settings that modify_setting carries (UserRestClient) */
    private static final String[] SETTING_NAMES = {"allow_be_add_friend", "auto_add_friend", "run_map",
            "voice_type", "voice_report", "auto_step", "allow_circle_notify"};

    private AccountRoutes() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("/sport/register", AccountRoutes::register);
        routes.put("/sport/login", AccountRoutes::login);
        routes.put("/sport/send_phone_verify_code", AccountRoutes::sendPhoneVerifyCode);
        routes.put("/sport/check_phone_verify_code", AccountRoutes::checkPhoneVerifyCode);
        routes.put("/sport/get_phone_registerd", AccountRoutes::getPhoneRegistered);
        routes.put("/sport/get_user_id_by_openid", AccountRoutes::getUserIdByOpenId);
        routes.put("/sport/qq_register", AccountRoutes::qqRegister);
        routes.put("/sport/modify_phone_info", AccountRoutes::modifyPhoneInfo);
        routes.put("/sport/get_user_info", AccountRoutes::getUserInfo);
        routes.put("/sport/modify_user_info", AccountRoutes::modifyUserInfo);
        routes.put("/sport/modify_setting", AccountRoutes::modifySetting);
        routes.put("/sport/report_location", AccountRoutes::reportLocation);
        routes.put("/sport/report_device_info", AccountRoutes::reportDeviceInfo);
        routes.put("/sport/get_user_id_by_wx_code", AccountRoutes::getUserIdByWeixinCode);
        routes.put("/bind/get_bind", AccountRoutes::getBind);
        routes.put("/bind/new_bind", AccountRoutes::newBind);
        routes.put("/bind/check_bind", AccountRoutes::checkBind);
        routes.put("/bind/union_bind", AccountRoutes::unionBind);
        routes.put("/bind/unbind_qqwx", AccountRoutes::unbindQqWx);
        routes.put("/user/get_user_info", AccountRoutes::getQqUserInfo);
        routes.put("/sns/userinfo", AccountRoutes::getWeixinUserInfo);
    }

    static JsonObject result(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    static JsonObject unknownUser() {
        return result(1, "用户不存在");
    }

    // a signed-in user: id, login token and profile
    private static JsonObject signedIn(Account account, Store store) {
        JsonObject result = account.toUserObject(store, false);
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        result.addProperty("xyy", account.xyy);
        return result;
    }

    static JsonObject register(Request request, Store store) {
        String phone = request.param("phone");
        if (phone == null || phone.isEmpty()) {
            return result(1, "手机号不能为空");
        }
        if (store.accountByPhone(phone) != null) {
            return result(2, "手机号已经注册过");
        }
        Account account = store.newAccount();
        account.phone = phone;
        account.passwd = request.param("passwd");
        account.nick = request.param("nick");
        account.sex = request.intParam("sex", 0);
        account.deviceId = request.param("device_id");
        account.inviteUserId = request.intParam("invite_user_id", 0);
        return signedIn(account, store);
    }

    static JsonObject login(Request request, Store store) {
        Account account = store.accountByPhone(request.param("phone"));
        if (account == null) {
            return result(2, "该手机号还没有注册");
        }
        if (account.passwd == null || !account.passwd.equals(request.param("passwd"))) {
            return result(1, "密码错误");
        }
        account.xyy = store.token();
        return signedIn(account, store);
    }

    static JsonObject sendPhoneVerifyCode(Request request, Store store) {
        String phone = request.param("phone");
        if (phone == null || phone.isEmpty()) {
            return result(1, "手机号不能为空");
        }
        String code = store.digits();
        store.verifyCodes.put(phone, code);
        // the SMS the user would read
        System.out.println("standin: SMS to " + phone + ": 验证码 " + code);
        return result(0, "ok");
    }

    static JsonObject checkPhoneVerifyCode(Request request, Store store) {
        String code = store.verifyCodes.get(request.param("phone"));
        if (code == null || !code.equals(request.param("verify_code"))) {
            return result(8, "验证码错误");
        }
        // the code proves the phone: its account, if it has one, is signed in
        Account account = store.accountByPhone(request.param("phone"));
        if (account != null) {
            account.xyy = store.token();
            return signedIn(account, store);
        }
        return result(0, "ok");
    }

    static JsonObject getPhoneRegistered(Request request, Store store) {
        Account account = store.accountByPhone(request.param("phone"));
        if (account == null) {
            return result(2, "未注册");
        }
        JsonObject result = result(0, "ok");
        result.addProperty("user_id", account.userId);
        return result;
    }

    static JsonObject getUserIdByOpenId(Request request, Store store) {
        Account account = store.accountByQqOpenId(request.param("open_id"));
        if (account == null) {
            return result(2, "未注册");
        }
        account.xyy = store.token();
        return signedIn(account, store);
    }

    static JsonObject qqRegister(Request request, Store store) {
        if (request.param("weixin_openid") != null) {
            return weixinRegister(request, store);
        }
        String openId = request.param("open_id");
        if (openId == null || openId.isEmpty()) {
            return result(1, "open_id不能为空");
        }
        Account account = store.accountByQqOpenId(openId);
        if (account == null) {
            account = store.newAccount();
            account.qqOpenId = openId;
            account.nick = request.param("nick");
            account.sex = request.intParam("sex", 0);
            account.deviceId = request.param("device_id");
        } else {
            account.xyy = store.token();
        }
        return signedIn(account, store);
    }

    // third-party sign-up with a WeChat account (the openid that get_user_id_by_wx_code answered)
    private static JsonObject weixinRegister(Request request, Store store) {
        String openId = request.param("weixin_openid");
        String token = request.param("access_token");
        if (openId.isEmpty() || token == null || !openId.equals(store.weixinTokens.get(token))) {
            return result(1, "微信授权无效");
        }
        Account account = store.accountByWeixinOpenId(openId);
        if (account == null) {
            account = store.newAccount();
            account.weixinOpenId = openId;
            account.nick = request.param("nick");
            account.sex = request.intParam("sex", 0);
            account.deviceId = request.param("device_id");
        } else {
            account.xyy = store.token();
        }
        return signedIn(account, store);
    }

    // a WeChat sign-in code stands for the WeChat user who granted it: the same code, the same openid
    static JsonObject getUserIdByWeixinCode(Request request, Store store) {
        String code = request.param("code");
        if (code == null || code.isEmpty()) {
            return result(1, "code不能为空");
        }
        String openId = "wx_" + code;
        String token = store.token();
        store.weixinTokens.put(token, openId);
        Account account = store.accountByWeixinOpenId(openId);
        JsonObject result;
        if (account == null) {
            result = result(2, "未注册");
        } else {
            account.xyy = store.token();
            result = signedIn(account, store);
        }
        result.addProperty("openid", openId);
        result.addProperty("access_token", token);
        return result;
    }

    static JsonObject modifyPhoneInfo(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        String phone = request.param("phone");
        Account owner = store.accountByPhone(phone);
        if (owner != null && owner != account) {
            return result(2, "手机号已经注册过");
        }
        account.phone = phone;
        if (request.param("nick") != null) {
            account.nick = request.param("nick");
        }
        return result(0, "ok");
    }

    static JsonObject getUserInfo(Request request, Store store) {
        boolean withHx = request.intParam("get_hx", 0) == 1;
        JsonArray info = new JsonArray();
        String ids = request.param("user_ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    Account account = store.account(Integer.parseInt(id.trim()));
                    if (account != null) {
                        info.add(account.toUserObject(store, withHx));
                    }
                } catch (NumberFormatException e) {
                    // not a user id: no user to answer
                }
            }
        }
        JsonObject result = result(0, "ok");
        result.addProperty("cnt", info.size());
        result.add("info", info);
        return result;
    }

    static JsonObject modifyUserInfo(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        if (request.param("nick") != null) {
            account.nick = request.param("nick");
        }
        account.sex = request.intParam("sex", account.sex);
        if (request.param("province") != null) {
            account.province = request.param("province");
        }
        if (request.param("city") != null) {
            account.city = request.param("city");
        }
        if (request.param("love_sports") != null) {
            account.loveSports = request.param("love_sports");
        }
        if (request.param("signature") != null) {
            account.signature = request.param("signature");
        }
        account.height = request.intParam("height", account.height);
        account.weight = request.intParam("weight", account.weight);
        if (request.param("passwd") != null) {
            account.passwd = request.param("passwd");
        }
        return result(0, "ok");
    }

    static JsonObject modifySetting(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        for (String name : SETTING_NAMES) {
            if (request.param(name) != null) {
                account.settings.put(name, request.param(name));
            }
        }
        return result(0, "ok");
    }

    static JsonObject reportLocation(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        account.longitude = request.param("longitude");
        account.latitude = request.param("latitude");
        return result(0, "ok");
    }

    static JsonObject reportDeviceInfo(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        account.deviceId = request.param("device_id");
        account.deviceName = request.param("device_name");
        return result(0, "ok");
    }

    static JsonObject getBind(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        JsonObject result = result(0, "ok");
        result.addProperty("phone_num", account.phone);
        result.addProperty("qq_openid", account.qqOpenId);
        result.addProperty("weixin_openid", account.weixinOpenId);
        JsonObject qqProfile = store.qqProfiles.get(account.qqOpenId);
        if (qqProfile != null) {
            result.add("qq_nickname", qqProfile.get("nickname"));
        }
        return result;
    }

    // binds one of phone_num, qq_openid, weixin_openid to the account, unless another account has it
    static JsonObject newBind(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        String phone = request.param("phone_num");
        String qqOpenId = request.param("qq_openid");
        String weixinOpenId = request.param("weixin_openid");
        Account owner = phone != null ? store.accountByPhone(phone)
                : qqOpenId != null ? store.accountByQqOpenId(qqOpenId)
                : weixinOpenId != null ? store.accountByWeixinOpenId(weixinOpenId) : null;
        if (phone == null && qqOpenId == null && weixinOpenId == null) {
            return result(1, "没有要绑定的账号");
        }
        if (owner != null && owner != account) {
            return result(2, "已经绑定了别的账号");
        }
        if (phone != null) {
            account.phone = phone;
        } else if (qqOpenId != null) {
            account.qqOpenId = qqOpenId;
        } else {
            account.weixinOpenId = weixinOpenId;
        }
        return result(0, "ok");
    }

    // two different accounts that both exist can be merged
    static JsonObject checkBind(Request request, Store store) {
        Account a = store.account(request.intParam("user_id_a", -1));
        Account b = store.account(request.intParam("user_id_b", -1));
        if (a == null || b == null) {
            return unknownUser();
        }
        if (a == b) {
            return result(1, "是同一个账号");
        }
        return result(0, "ok");
    }

    // the master account takes over the phone, QQ and WeChat of the slave account
    static JsonObject unionBind(Request request, Store store) {
        Account master = store.account(request.intParam("user_id_master", -1));
        Account slave = store.account(request.intParam("user_id_slave", -1));
        if (master == null || slave == null) {
            return unknownUser();
        }
        if (master.phone == null) {
            master.phone = slave.phone;
            master.passwd = slave.passwd;
        }
        if (master.qqOpenId == null) {
            master.qqOpenId = slave.qqOpenId;
        }
        if (master.weixinOpenId == null) {
            master.weixinOpenId = slave.weixinOpenId;
        }
        slave.phone = null;
        slave.qqOpenId = null;
        slave.weixinOpenId = null;
        return result(0, "ok");
    }

    // oper_type unbind_qq or unbind_wx; an account keeps at least one way to sign in
    static JsonObject unbindQqWx(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        boolean qq = "unbind_qq".equals(request.param("oper_type"));
        if (!qq && !"unbind_wx".equals(request.param("oper_type"))) {
            return result(1, "oper_type错误");
        }
        String other = qq ? account.weixinOpenId : account.qqOpenId;
        if (account.phone == null && other == null) {
            return result(3, "至少要保留一种登录方式");
        }
        if (qq) {
            account.qqOpenId = null;
        } else {
            account.weixinOpenId = null;
        }
        return result(0, "ok");
    }

    // api.weixin.qq.com: the WeChat profile of an openid, for the access token given with it
    static JsonObject getWeixinUserInfo(Request request, Store store) {
        String openId = request.param("openid");
        String token = request.param("access_token");
        if (openId == null || token == null || !openId.equals(store.weixinTokens.get(token))) {
            JsonObject error = new JsonObject();
            error.addProperty("errcode", 40001);
            error.addProperty("errmsg", "invalid credential");
            return error;
        }
        JsonObject profile = store.weixinProfiles.get(openId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("openid", openId);
            profile.addProperty("nickname", "微信" + openId.substring(Math.max(0, openId.length() - 6)));
            profile.addProperty("sex", 1);
            store.weixinProfiles.put(openId, profile);
        }
        return profile;
    }

    // graph.qq.com: the QQ profile of an openid; the first ask makes one up, later asks answer the same
    static JsonObject getQqUserInfo(Request request, Store store) {
        String openId = request.param("openid");
        if (openId == null || openId.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("ret", 100005);
            error.addProperty("msg", "openid is missing");
            return error;
        }
        JsonObject profile = store.qqProfiles.get(openId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("ret", 0);
            profile.addProperty("msg", "");
            profile.addProperty("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
            profile.addProperty("gender", "男");
            store.qqProfiles.put(openId, profile);
        }
        return profile;
    }
}
