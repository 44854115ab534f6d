/*
 * Stand-in for the app's servers (see StandInServer): the account paths. Phone registration and login
 * (controller.api.AccountApi over YdRequestClient, form bodies), the phone verification code, the is-registered
 * checks, QQ sign-up and login (with graph.qq.com's user info), the user info and settings of
 * person.api.UserRestClient (query strings) and the bind info that the person tab reads.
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
        routes.put("/bind/get_bind", AccountRoutes::getBind);
        routes.put("/user/get_user_info", AccountRoutes::getQqUserInfo);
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

    static JsonObject getBind(Request request, Store store) {
        Account account = store.account(request.intParam("user_id", -1));
        if (account == null) {
            return unknownUser();
        }
        JsonObject result = result(0, "ok");
        result.addProperty("phone_num", account.phone);
        result.addProperty("qq_openid", account.qqOpenId);
        JsonObject qqProfile = store.qqProfiles.get(account.qqOpenId);
        if (qqProfile != null) {
            result.add("qq_nickname", qqProfile.get("nickname"));
        }
        return result;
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
