/*
 * Drives WeChat sign-in and sharing through one IWXAPI held by a lazily made singleton. login and
 * each share method store a pending object, an auth callback or a share task, and send a request;
 * WeChat answers through WXEntryActivityBase, which feeds the intent back to onResp, and onResp
 * routes the reply to the pending object by response type and then clears it. Only one request of
 * each kind is tracked: starting another replaces the earlier one, whose callback then never
 * fires. A successful sign-in yields only an auth code, kept for getCode and isLoggedIn.
 */
package com.talsaro.open.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.platform.ActivityResultDispatcher;
import com.talsaro.platform.LoginCallback;
import com.talsaro.platform.LoginManager;
import com.talsaro.platform.ShareCallback;
import com.talsaro.platform.ShareContent;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;

import java.io.ByteArrayOutputStream;

public class WechatManager extends LoginManager implements IWXAPIEventHandler {

    private static WechatManager instance;//单例模式

    /**
     * Sent as the state of every auth request.
     */
    private final static String stateKey = "talsaro_nb";
    /**
     * Largest width or height, in pixels, a share thumbnail may have before it is scaled down.
     */
    private final static int thumbSize = 100;

    /**
     * Set only by a successful auth response; nothing in this class resets it, so once a code
     * arrives isLoggedIn stays true for the singleton's life.
     */
    private String wxCode;//微信返回的authcode
    private IWXAPI api;//微信注册的API接口对象
    /**
     * Pending sign-in; onResp clears it after the first auth-type response.
     */
    private WechatLoginCallback authCallback;//封装Callback的用户登陆回调
    /**
     * Pending share; replaced by each share call and cleared after its response.
     */
    private ShareTask shareTask;//分享对象抽象

    /**
     * 微信登录回调的封装
     */
    private class WechatLoginCallback {

        LoginCallback callback;
        WechatLoginCallback(LoginCallback callback) {
            this.callback = callback;
        }

        void sendAuthRequest() {
            // Scope comes from the app config; the request goes out on the shared api and the
            // answer arrives later through onResp.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = ActivityResultDispatcher.getInstance().getAppConfig().getWxScope();
            req.state = stateKey;
            api.sendReq(req);
        }
        /**
         * 处理授权请求的回调，成功时保存返回的code
         */
        private void handleAuthResponse(BaseResp resp) {
            switch (resp.errCode) {
                // Denial and user cancel both count as a cancel, not an error.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    // Error texts come from string resources of the app context.
                    callback.onError(ActivityResultDispatcher.getInstance().getContext().getResources().getString(R.string.un_support));
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    callback.onError(ActivityResultDispatcher.getInstance().getContext().getResources().getString(R.string.send_fail));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Only an OK reply is cast to SendAuth.Resp; the code is stored before
                    // onSuccess so the callback can already read it through getCode.
                    SendAuth.Resp authResp = (SendAuth.Resp)resp;
                    wxCode = authResp.code;
                    callback.onSuccess();
                    break;
                default:
                    callback.onError(ActivityResultDispatcher.getInstance().getContext().getResources().getString(R.string.error_un_know));
            }
        }

    }

    public static WechatManager getInstance() {
        if (instance == null) {
            instance = new WechatManager();
        }
        return instance;
    }

    private WechatManager() {
        // The API is created with no app id, then registered with the configured WeChat app id
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(ActivityResultDispatcher.getInstance().getContext(), null);
        //注册appid对象
        api.registerApp(ActivityResultDispatcher.getInstance().getAppConfig().getWxAppId());
    }

    public String getCode() {
        return wxCode;
    }

    @Override
    public boolean isLoggedIn() {
        // Only checks that an auth code has arrived; the code itself is not validated here.
        return wxCode != null;
    }

    /**
     * Package-visible for WXEntryActivityBase, which hands incoming intents to it.
     */
    IWXAPI getApi() {
        return api;
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        // Replaces any earlier pending sign-in, whose callback will then not be called.
        authCallback = new WechatLoginCallback(callback);
        authCallback.sendAuthRequest();
    }

    @Override
    public void logout() {
    }

    /**
     * Requests coming from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) { }

    /**
     * 微信回调统一处理
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only types 1 and 2 are handled; any other response, or one arriving with no pending
        // object, is dropped.
        switch (baseResp.getType()) {
            case 1: // 授权
                if (authCallback != null) {
                    authCallback.handleAuthResponse(baseResp);
                    // Cleared after use so a repeated response cannot fire the same callback
                    // twice.
                    authCallback = null;
                }
                break;
            case 2: // 发送消息到微信
                if (shareTask != null) {
                    shareTask.handleResponse(baseResp);//执行对应封装类型的函数，实现微信的回调
                    shareTask = null;
                }
            // Case 2 runs on into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Shares a webpage, for example maybe an news item.
     *
     * @param content share content.
     * @param isTimeline whether do share to timeline or conversation session.
     * @param shareCallback callback for action.
     */
    public void shareWebpage(ShareContent content, boolean isTimeline, ShareCallback shareCallback) {
        // The task is stored before execute so the reply reaching onResp finds it.
        shareTask = new WebpageShareTask(content, shareCallback, isTimeline);
        shareTask.execute();
    }

    /**
     * Shares a image sent by WXImageObject.
     *
     * @param imagePath path of the image to send.
     * @param thumb compressed scale image of the image, which can show in provider of WeChat.
     * @param title title of the image to share.
     * @param description description of title.
     * @param isTimeline whether do share to timeline or conversation session.
     * @param shareCallback callback for action.
     */
    public void shareImage(String imagePath, NEBitmap thumb, String title, String description, boolean isTimeline, ShareCallback shareCallback) {
        shareTask = new ImageShareTask(imagePath, thumb, title, description, isTimeline, shareCallback);
        shareTask.execute();
    }
    public void shareImageBytes(String imagePath, byte[] thumb, String title, String description, boolean isTimeline, ShareCallback shareCallback) {
        // The given thumbnail bytes are used as they are, with no size check or compression.
        shareTask = new ImageShareTask(imagePath, thumb, title, description, isTimeline, shareCallback);
        shareTask.execute();
    }

    private String buildTransaction(final String type) {
        // Example: "webpage" gives "webpage" followed by the current millisecond count; a null
        // type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns JPEG bytes at quality 75; a null bitmap gives an empty array.
     */
    public static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //check source image size and compress.
        if (bitmap != null) {
            // Scales only when a side exceeds 100 px: 400 by 300 goes through ImageUtil.scaleToFit
            // with a 100 by 100 bound, while 80 by 60 is compressed as it is.
            if (bitmap.getWidth() > thumbSize || bitmap.getHeight() > thumbSize) {
                ImageUtil.scaleToFit(bitmap, thumbSize, thumbSize).compress(Bitmap.CompressFormat.JPEG, 75, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            }
            // Recycles only the source bitmap, after compression, so callers passing true must not
            // use it again.
            if (recycle) {
                bitmap.recycle();
            }
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    //========分享任务的抽象========================================================
    private abstract class ShareTask {

        ShareCallback callback;
        boolean isTimeline;

        ShareTask(ShareCallback shareCallback, boolean isTimeline) {
            this.callback = shareCallback;
            this.isTimeline = isTimeline;
        }

        /**
         * execute builds and sends the request on the shared api; handleResponse later maps
         * WeChat's reply to the ShareCallback.
         */
        abstract void execute();

        void handleResponse(BaseResp baseResp) {
            // Only OK and user cancel are singled out; every other code, auth denial included,
            // reports errStr as an error.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    callback.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                default:
                    callback.onError(baseResp.errStr);
                    break;
            }
        }

    }
    /**
     * WebPage share task.
     */
    private class WebpageShareTask extends ShareTask {

        ShareContent info;
        WebpageShareTask(ShareContent info, ShareCallback shareCallback, boolean isTimeline) {
            super(shareCallback, isTimeline);
            this.info = info;
        }

        @Override void execute() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.targetUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info.title;//分享网页消息所需参数内容填写
            msg.description = info.summary;
            if (info.thumbnail != null) {
                try {
                    // Any failure while reading or compressing leaves thumbData unset and the page
                    // is still shared without a thumbnail; compressThumb is told not to recycle
                    // because the NEBitmap is released just after.
                    msg.thumbData = compressThumb(info.thumbnail.getBitmap(), false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Released whether compression worked or not.
                info.thumbnail.release();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // isTimeline picks the timeline scene, otherwise the chat session scene.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }

    }
    /**
     * Image share task.
     */
    private class ImageShareTask extends ShareTask {

        String imagePath;
        NEBitmap bitmap;
        String title;
        String description;
        /**
         * Picks the thumbnail source set by the constructor used: the NEBitmap when true, the raw
         * bytes when false.
         */
        boolean useBitmapThumb = true;
        byte[] thumbBytes;

        ImageShareTask(String imagePath, NEBitmap thumb, String title, String description, boolean isTimeline, ShareCallback shareCallback) {
            super(shareCallback, isTimeline);
            this.imagePath = imagePath;
            this.bitmap = thumb;
            this.title = title;
            this.description = description;
        }
        ImageShareTask(String imagePath, byte[] thumb, String title, String description, boolean isTimeline, ShareCallback shareCallback) {
            super(shareCallback, isTimeline);
            this.imagePath = imagePath;
            this.thumbBytes = thumb;
            this.title = title;
            this.description = description;
            this.useBitmapThumb = false;
        }

        @Override
        void execute() {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(imagePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            msg.title = title;
            msg.description = description;
            // The bitmap thumbnail is recycled after compression; a null thumb or any failure is
            // swallowed and the image goes out without thumbData.
            if (useBitmapThumb) {
                try{
                    msg.thumbData = compressThumb(bitmap.getBitmap(), true);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else{
                msg.thumbData = thumbBytes;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            //判断是发给朋友圈还是好友
            req.scene = isTimeline ?
                    SendMessageToWX.Req.WXSceneTimeline :
                    SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }

    }


}
