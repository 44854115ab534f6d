// Stand-in for the WeChat OpenSDK and the WeChat app behind it: sign-in, share and pay can't be had. A request
// is answered as WeChat answers it: by starting the app's <package>.wxapi.WXEntryActivity (WXPayEntryActivity for
// pay) with the answer in the Intent, which handleIntent hands to the IWXAPIEventHandler. The answer is "cancelled"
// (so a payment stays unpaid), unless a test's own call (answerNext) set it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApiImpl implements IWXAPI {

    private static final String EXTRA_RESP = "_wxapi_resp";

    private static BaseResp nextResp;
    private static BaseReq lastReq;

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    /** For tests: WeChat's answer to the next request. */
    public static synchronized void answerNext(BaseResp resp) {
        nextResp = resp;
    }

    /** For tests: the last request the app sent to WeChat (a share's scene and message). */
    public static synchronized BaseReq lastRequest() {
        return lastReq;
    }

    private static synchronized BaseResp answer(BaseReq req) {
        lastReq = req;
        BaseResp resp = nextResp;
        nextResp = null;
        if (resp == null) {
            if (req instanceof SendAuth.Req) {
                resp = new SendAuth.Resp();
            } else if (req instanceof PayReq) {
                resp = new PayResp();
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        resp.transaction = req.transaction;
        if (req instanceof PayReq && resp instanceof PayResp) {
            ((PayResp) resp).prepayId = ((PayReq) req).prepayId;
        }
        return resp;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String packageName = context.getPackageName();
        String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        final Intent intent = new Intent()
                .setClassName(packageName, packageName + entry)
                .putExtra(EXTRA_RESP, answer(req))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = intent == null ? null : (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
        if (resp == null) {
            return false;
        }
        handler.onResp(resp);
        return true;
    }
}
