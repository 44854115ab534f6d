// Stand-in for QQ Connect (Tencent, open_sdk): QQ sign-in and share can't be had. A login or share reports
// "cancelled" to its IUiListener, unless a test's own call (answerNext) set the outcome: a JSONObject
// (onComplete; a login's openid/access_token/expires_in then make the session) or a UiError (onError).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    private static Object nextOutcome;

    private String openId;
    private String accessToken;
    private long expiresAt;

    /** For tests: the outcome of the next login or share (null = cancelled). */
    public static synchronized void answerNext(Object outcome) {
        nextOutcome = outcome;
    }

    private static synchronized Object takeOutcome() {
        Object outcome = nextOutcome;
        nextOutcome = null;
        return outcome;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Object outcome = takeOutcome();
        if (outcome instanceof JSONObject) {
            JSONObject json = (JSONObject) outcome;
            setOpenId(json.optString("openid", null));
            setAccessToken(json.optString("access_token", null), json.optString("expires_in", "0"));
        }
        deliver(outcome, listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        deliver(takeOutcome(), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliver(takeOutcome(), listener);
    }

    private void deliver(final Object outcome, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome instanceof UiError) {
                    listener.onError((UiError) outcome);
                } else if (outcome != null) {
                    listener.onComplete(outcome);
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /** Outcomes reach the listeners directly; no result of QQ's comes back through the Activity. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
