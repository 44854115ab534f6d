/*
 * Uploads one file to Qiniu in two steps. First, startUpload records the file, source and
 * callback, then posts a token request carrying the user id, the source and the file's MD5.
 * QiniuTokenListener then stores the returned token and photo id and calls uploadToQiniu, whose
 * QiniuUploadListener reports progress and the final result. The package-private fields are the
 * state this class shares with those two listeners. cancel stops the token request and clears the
 * result callback, so later replies are ignored.
 */
package com.talsaro.riding.controller.api;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.hash.FileMd5;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 这里首先获取到上传的token和对应的id
 */
public class QiniuUploader implements Observer {

    private String source;
    UploadResultCallback callback;
    UploadProgressCallback progressCallback;

    File photoFile;
    String upToken;
    String photoId;
    private String md5;
    private Call call;

    private OnNetFinishedListener tokenListener = new QiniuTokenListener(this);

    public void startUpload(File f, String source, UploadResultCallback callback){
        photoFile = f;
        this.source = source;
        this.callback = callback;
        // Only a callback that also implements UploadProgressCallback receives percentage updates,
        // and it receives them through the same object that gets the final result.
        if(callback instanceof UploadProgressCallback){
            progressCallback = (UploadProgressCallback)callback;
        }
        requestUploadToken();
    }

    private void requestUploadToken(){
        final String TOKEN_PATH = "http://api.sport.example/sport/qiniu_uptoken";
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "source", source);
        // md5 is reset first so that a failed hash of this file cannot carry over the previous
        // file's value; if hashing fails, the md5 parameter is simply left out.
        md5 = null;
        try {
            md5 = FileMd5.fileMd5(photoFile.getAbsolutePath());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(md5 != null) {
            params.put("md5", md5);
        }

        call = YdRequestClient.getInstance().post2(TOKEN_PATH, params, tokenListener);
    }

    void uploadToQiniu(){
        // The key passed to putFile is the library's UNDEFINED_KEY constant, not a name derived
        // from the file.
        String uploadUrl = com.qiniu.io.IO.UNDEFINED_KEY;
        com.qiniu.io.PutExtra uploader = new com.qiniu.io.PutExtra();
        uploader.params = new HashMap<>();
        uploader.params.put("x:user_id", Integer.toString( AppConfig.getInstance().getUserId()));
        uploader.params.put("x:source", source);
        // md5 may be null here if hashing failed in requestUploadToken.
        uploader.params.put("x:md5", md5);

        Uri uri = Uri.fromFile(photoFile);
        Context context = AppEnvironment.getApplication();
        com.qiniu.io.IO.putFile(context, upToken, uploadUrl, uri, uploader, new QiniuUploadListener(this));
    }

    public interface UploadResultCallback {
        void onPhotoUploaded(NetResult result, File file, String url);
    }

    public interface UploadProgressCallback extends UploadResultCallback{
        void onProgress(int progress);
    }

    @Override
    public void cancel() {
        // Only the token request is cancelled. An upload already handed to Qiniu keeps running,
        // but clearing callback makes both listeners drop its final result.
        if(call != null){
            call.cancel();
            call = null;
        }
        callback = null;
    }
}
