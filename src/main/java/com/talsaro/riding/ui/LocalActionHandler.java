/*
 * Turns a command map into in-app navigation or account actions. The command name sits under
 * "local_action" and its arguments under "arg0", "arg1" and so on, or under named keys such as
 * "url", "id" and "source". Each known command either starts an activity or service, shows a
 * dialog, or hands off to BindManager, BindPresenter or LoginController. The boolean result tells
 * the caller whether the map was recognised as a local action. The WeChat mission path checks
 * login and binding state, and it can reach LoginRetryListener, which restarts binding after a
 * finish or an error.
 */
package com.talsaro.riding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talsaro.common.image.ProcessUtils;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ui.ActivityLoadUrl;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.BindPresenter;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.main.TabIndexActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.message.ChatActivity;
import com.talsaro.riding.message.InviteCircleFriend;
import com.talsaro.riding.person.NearbyActivity_;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.service.ContactService;
import com.talsaro.riding.service.RejoiceService_;

import java.util.HashMap;
import java.util.Map;

public class LocalActionHandler
{
    /**
     * Returns true when "local_action" names a known command, even if that command then does
     * nothing. An example is a personinfo request for the logged-in user's own id. It returns
     * false when the key is absent or the command is unknown.
     */
    public static boolean handleLocalAction(Context context, Map<String, String> params)
    {
        boolean flag = false;

        if (params.containsKey("local_action"))
        {
            flag = true;

            String cmd = params.get("local_action");
            // Every branch below compares with equalsIgnoreCase anyway, so this lowering does not
            // change which branch matches.
            cmd = cmd.toLowerCase();
            if (cmd.equalsIgnoreCase("personinfo"))
            {
                // An id that is missing or not a number leaves userid at 0, and the profile screen
                // is then opened for id 0 unless that equals the current user id.
                int userid = 0;
                try
                {
                    userid = Integer.parseInt(params.get("arg0"));
                }
                catch (Exception e)
                {
                }

                // Opens no profile for the current user's own id, yet the call still reports the
                // action as handled.
                if (userid != AppConfig.getInstance().getUserId())
                {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonInfoDisplayActivity_.class);
                    intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, userid);
                    context.startActivity(intent);
                }
            }
            else if (cmd.equalsIgnoreCase("login"))
            {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("qq_login"))
            {
                int rc = 0;
                int sex = 0;
                String name = "xyy";
                // Parsing stops at the first failing argument, so every field after it keeps its
                // default. For example, if arg2 is not a number, name stays at its default even
                // when arg3 is present.
                try
                {
                    rc = Integer.parseInt(params.get("arg0"));
                    String userSig = params.get("arg1");
                    sex = Integer.parseInt(params.get("arg2"));
                    name = params.get("arg3");
                }
                catch (Exception e)
                {
                }
                // rc 0 counts as success: the login is saved, the first-run flag is set,
                // RejoiceService_ is stopped and started again, and the main tabs open. Any other
                // code falls back to the normal login screen.
                if (rc == 0)
                {
                    AppConfig.getInstance().saveQqLogin(sex, name);
                    RejoiceService_.builder(context).stop();
                    AppConfig.firstRunFlag.set(true);
                    context.startService(new Intent(context, RejoiceService_.class));
                    context.startActivity(new Intent(context, TabSlimActivity_.class));
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
            else if (cmd.equalsIgnoreCase("qq_bind_finish"))
            {
                int errCode = 0;
                String msg = "msg";
                try
                {
                    errCode = Integer.parseInt(params.get("arg0"));
                    msg = params.get("arg1");
                }
                catch (Exception e)
                {
                }

                // errCode 0 refreshes the binding info and closes the calling screen, and 1 shows
                // an error dialog with the supplied message. Any other code is handled but does
                // nothing.
                if (0 == errCode)
                {
                    BindManager.getInstance().fetchBindInfo();
                    ((Activity) context).finish();
                }
                else if (1 == errCode)
                {
                    SportsDialog.showConfirmDialog(context, "账号绑定出现问题", msg);
                }
            }
            else if (cmd.equalsIgnoreCase("qq_bind_need_merge"))
            {
                int fetchUserId = 0;
                String fetchUserSid = "secondSid";
                try
                {
                    fetchUserId = Integer.parseInt(params.get("arg0"));
                    fetchUserSid = params.get("arg1");
                }
                catch (Exception e)
                {
                }
                // Builds the merge page address from the current account's user id and account key
                // plus the second account's id and sid. If parsing fails, the second id stays 0 or
                // the sid keeps its default.
                ActivityLoadUrl.start(context, String.format("http://app.example/bind/index?bind_user_id_1=%d&bind_user_id_2=%d&bind_user_sid_1=%s&bind_user_sid_2=%s",
                        BindManager.getInstance().getUserId(), fetchUserId, BindManager.getInstance().getAccountKey(), fetchUserSid));
            }
            else if (cmd.equalsIgnoreCase("invite_friend_circle"))
            {
                int circle = 0;
                try
                {
                    // A missing or non-numeric arg0 sends circle id 0 to the invite screen.
                    circle = Integer.parseInt(params.get("arg0"));
                }
                catch (Exception e)
                {
                }

                Intent intent = new Intent();
                intent.setClass(context, InviteCircleFriend.class);
                intent.putExtra("circleid", circle);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("uploadaddressbook"))
            {
                // The upload flag is set before ContactService starts, so the flag is already on
                // when the service begins.
                AppConfig.getInstance().setContactUploadEnabled(true);
                context.startService(new Intent(context, ContactService.class));
            }
            else if (cmd.equalsIgnoreCase("nearby_user"))
            {
                Intent intent = new Intent();
                intent.setClass(context, NearbyActivity_.class);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("open_main"))
            {
                Intent intent = new Intent();
                intent.setClass(context, TabSlimActivity_.class);
                // Page 0 of the main tab activity is selected; the extra key is used exactly as
                // spelled here.
                intent.putExtra("curentPage", 0);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("feed"))
            {
                Intent intent = new Intent();
                intent.setClass(context, TabIndexActivity.class);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("chat"))
            {
                int chatType = 0;// user chat;
                try
                {
                    // chatType stays 0, a one-to-one chat, when arg0 is missing or not numeric.
                    chatType = Integer.parseInt(params.get("arg0"));
                }
                catch (Throwable e)
                {
                }

                String chatId = params.get("arg1");
                // A chat opens only with a non-empty arg1 and when AppConfig reports chat state 0;
                // otherwise the command is handled silently.
                if (chatId != null && chatId.length() > 0 && AppConfig.getInstance().getChatState() == 0)
                {
                    Intent intent = new Intent(context.getApplicationContext(), ChatActivity.class);
                    // Incoming type 1 is passed on as chatType 2 with the id as a group id. Every
                    // other type opens a one-to-one chat keyed by user id.
                    if (1 == chatType)
                    {
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", chatId);
                    }
                    else
                    {
                        String chatNick = null;
                        try
                        {
                            // A missing arg2 leaves the nickname null.
                            chatNick = params.get("arg2");
                        }
                        catch (Throwable e)
                        {
                            chatNick = chatId;
                        }
                        intent.putExtra("userId", chatId);
                        intent.putExtra("chat_user_nick", chatNick);
                    }
                    context.startActivity(intent);
                }
            }
            else if (cmd.equalsIgnoreCase("jump2footprint"))
            {
                int type = 0;
                try
                {
                    // On a parse failure the stack trace is printed and type stays 0, so the main
                    // tab still opens with run type 0.
                    type = Integer.parseInt(params.get("arg0"));
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(context, TabSlimActivity_.class);
                intent.putExtra("curentPage", 0);
                intent.putExtra("set_cur_run_type", type);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("bicycle_run"))
            {
                String source = params.get("source");

                Intent intent = new Intent();
                intent.setClass(context, RunningActivity_.class);
                // The run source is attached only when it is non-empty; otherwise RunningActivity_
                // gets no runSource extra.
                if (!TextUtils.isEmpty(source))
                {
                    intent.putExtra("runSource", source);
                }
                // Uses the same current-type value 3 as the smart-key bicycle relay.
                intent.putExtra(RunningActivity_.currentTypeKey, 3);
                context.startActivity(intent);
            }
            else if (cmd.equalsIgnoreCase("wechat_mission"))
            {
                handleWechatMission();
            }
            else if (cmd.equalsIgnoreCase("web_browser"))
            {
                {
                    String url = params.get("url");
                    ProcessUtils.openWebPage(context, url);
                }
            }
            else if (cmd.equalsIgnoreCase("ad_apk_install"))
            {
                // Unlike the other commands, a missing or non-numeric id here is not caught, so
                // the exception leaves this method.
                int rId = Integer.valueOf(params.get("id"));

                LoginController.getInstance().handleAdApkInstall(context, rId);
            }
            else
            {
                // Unknown commands are reported as unhandled so the caller can process the map
                // some other way.
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Uses the application context and the top activity rather than the caller's context.
     * Logged-in users who are WeChat-bound go straight to binding, logged-in users who are not
     * bound get a binding flow with a retrying listener, and logged-out users get a login-required
     * dialog.
     */
    private static void handleWechatMission()
    {
        if (BindManager.getInstance().isLoggedIn())
        {
            HashMap<String, String> extlist = new HashMap<String, String>();

            if (BindManager.getInstance().isWeixinBound())
            {
                BindPresenter.startBind(AppEnvironment.getContext());
            }
            else
            {
                showLoginDialog();
            }
        }
        else
        {
            SportsDialog.showLoginRequiredDialog(ActivityBase.getTopActivity());
        }
    }

    /**
     * Builds a BindPresenter whose LoginRetryListener starts binding again after the flow finishes
     * or fails.
     */
    private static void showLoginDialog()
    {
        new BindPresenter(AppEnvironment.getContext(), new LoginRetryListener()).startBind();
    }
}
