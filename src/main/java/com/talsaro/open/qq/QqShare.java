/*
 * Sends shares to QQ and Qzone through the Tencent object owned by QqAuthManager. Each static
 * method packs a Bundle of share fields and passes a QqShareListener, which forwards completion,
 * error and cancel to the caller's ShareCallback. The news variants differ in field shape: Qzone
 * takes imageUrl as a one-element list, QQ takes it as a single string plus the app name.
 */
package com.talsaro.open.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.platform.ShareCallback;
import com.talsaro.platform.ShareContent;

import java.util.ArrayList;

public class QqShare {

    /**
     * Adapts the SDK's IUiListener to ShareCallback; onComplete ignores the SDK result object.
     */
    public static class QqShareListener implements IUiListener {

        ShareCallback callback;
        QqShareListener(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            callback.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            // The SDK error message is passed on as it is, even when empty.
            callback.onError(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }

    public static void shareNewsToQzone(Activity activity, ShareContent content, ShareCallback callback) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.title);
        params.putString("summary", content.summary);
        params.putString("targetUrl", content.targetUrl);
        ArrayList<String> urlArr = new ArrayList<String>();
        // Even a null imageUrl becomes a one-element list.
        urlArr.add(content.imageUrl);
        params.putStringArrayList("imageUrl", urlArr);
        QqAuthManager.getInstance().tencent.shareToQzone(activity, params, new QqShareListener(callback));
        // The thumbnail never goes into the bundle; it is only released once the share call
        // returns.
        if (content.thumbnail != null) {
            content.thumbnail.release();
        }
    }

    public static void shareNewsToQq(Activity activity, ShareContent content, ShareCallback callback) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.title);
        params.putString("summary", content.summary);
        params.putString("targetUrl", content.targetUrl);
        params.putString("imageUrl", content.imageUrl);
        params.putString("appName", ActivityResultDispatcher.getInstance().getAppConfig().getAppName());
        QqAuthManager.getInstance().tencent.shareToQQ(activity, params, new QqShareListener(callback));
        if (content.thumbnail != null) {
            content.thumbnail.release();
        }
    }

    public static void shareImageToQq(Activity activity, String imagePath, ShareCallback callback) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("appName", ActivityResultDispatcher.getInstance().getAppConfig().getAppName());
        // Sends a local file path rather than a URL, together with the app name.
        params.putString("imageLocalUrl", imagePath);
        QqAuthManager.getInstance().tencent.shareToQQ(activity, params, new QqShareListener(callback));
    }

}
