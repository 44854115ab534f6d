package com.talsaro.riding.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.litesuits.android.async.TaskExecutor;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.bind.api.BindApi;
import com.talsaro.riding.bind.api.RestBindApi;

/**
 * 微信账号：绑定到当前账号（已是别的账号的去合并），打开微信、微信运动设备绑定
 */
public class BindPresenter extends AccountSwitchListener
{
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    Context context;
    ProgressDialog progressDialog = null;
    BindListener listener;
    protected BindApi bindApi;

    public BindPresenter(Context context, BindListener listener)
    {
        this.context = context;
        this.listener = listener;
        bindApi = new RestBindApi(context);
    }

    /** 微信授权，拿授权码绑定 */
    public void startBind()
    {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        WechatManager.getInstance().login(activity, new WechatBindLoginCallback(this));
    }

    void showProgress()
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context, R.style.dialog);
        }
        progressDialog.setMessage("loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        try
        {
            progressDialog.show();
        }
        catch (Exception e)
        {
        }
    }

    void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /** 微信还没有账号：绑到当前账号 */
    void bindWechat(String openId, String accessToken)
    {
        TaskExecutor.start(new WechatBindTask(this, openId, accessToken));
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
        return "微信帐号";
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

    /** 微信运动：给当前账号生成设备二维码，拿到 ticket 后打开微信 */
    public static void startBind(Context context)
    {
        TaskExecutor.start(new QrCodeRunnable(context));
    }

    public static void handleTicket(String ticket, Context context)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ticket));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Throwable tr)
        {
            tr.printStackTrace();
        }
    }

    /** 上传步数到微信运动：先绑定设备 */
    public static void openStepUpload(Context context)
    {
        startBind(context);
    }

    public static void openWechatAccount(Context context)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE_NAME);
        if (intent == null)
        {
            Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
