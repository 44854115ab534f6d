package com.talsaro.riding.common;

import android.content.Context;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传头像：图片以给定文件名存一份，交给 QiniuUploader 上传
 */
public class PhotoUploader implements QiniuUploader.UploadResultCallback {

    private static final String TAG = "PhotoUploader";

    private static PhotoUploader instance;

    public static synchronized PhotoUploader getInstance() {
        if (instance == null) {
            instance = new PhotoUploader();
        }
        return instance;
    }

    public void upload(Context context, String path, String filename) {
        File file = new File(AppConfig.getInstance().getImageDir(), filename);
        try {
            copy(new File(path), file);
        } catch (IOException e) {
            YDLog.error(TAG, "copy " + path + ": " + e.getMessage());
            return;
        }
        new QiniuUploader().startUpload(file, "user_head", this);
    }

    @Override
    public void onPhotoUploaded(NetResult result, File file, String url) {
        YDLog.info(TAG, "head uploaded: " + result.ok() + " " + url);
    }

    private static void copy(File from, File to) throws IOException {
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
            return;
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
