package com.talsaro.riding.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像等图片地址、拍照/相册/裁剪的 Intent 与图片文件的读写，以及网页地址的分类
 */
public class ImageUrls {

    private static final String TAG = "ImageUrls";

    private static final String HEAD_BASE_URL = "http://api.sport.example/head/";
    private static final String LEVEL_BASE_URL = "http://api.sport.example/level/";

    // ---------------- 头像 ----------------

    /** 用户头像（大图） */
    public static String getAvatarUrl(int userId) {
        return HEAD_BASE_URL + userId + "/big.jpg";
    }

    public static String getMiddleUrl(int userId) {
        return HEAD_BASE_URL + userId + "/middle.jpg";
    }

    public static String getHeadThumbUrl(int userId) {
        return HEAD_BASE_URL + userId + "/thumb.jpg";
    }

    public static String getHeadOrigUrl(int userId) {
        return HEAD_BASE_URL + userId + "/orig.jpg";
    }

    public static String getLevelImageUrl(int level) {
        return LEVEL_BASE_URL + level + ".png";
    }

    /** null、空串或只有空白 */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    // ---------------- 网页地址 ----------------

    /** 在线参数 key 里逗号分隔的片段，url 含其中之一 */
    private static boolean matchesConfigured(String url, String key, String defValue) {
        if (isEmpty(url)) {
            return false;
        }
        for (String part : Tools.getInstance().getString(key, defValue).split(",")) {
            if (!isEmpty(part) && url.contains(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /** 详情类页面不要下拉刷新 */
    public static boolean isNoRefreshUrl(String url) {
        return matchesConfigured(url, "no_refresh_urls", "detail");
    }

    /** 应用自己的网页可以分享 */
    public static boolean isShareableUrl(String url) {
        return matchesConfigured(url, "share_urls", "sports.example,runner.example");
    }

    /** 分享成绩的页面 */
    public static boolean isScoreShareUrl(String url) {
        return matchesConfigured(url, "score_share_urls", "health/healthWeek,/claimed");
    }

    /** 分享链接由网页通过 js 另行设置的页面 */
    public static boolean isConfiguredShareUrl(String url) {
        return matchesConfigured(url, "configured_share_urls", "");
    }

    /** 网页地址里 share_img 参数给出的分享图 */
    public static String getShareImagePath(String url) {
        String path = isEmpty(url) ? null : Uri.parse(url).getQueryParameter("share_img");
        return path == null ? "" : path;
    }

    // ---------------- 拍照、相册、裁剪 ----------------

    /** 新的拍照文件路径 */
    public static String newCameraFilePath() {
        return AppConfig.getInstance().getImageDir() + "/camera_" + System.currentTimeMillis() + ".jpg";
    }

    public static Intent createAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static Intent createFileChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return Intent.createChooser(intent, "File Chooser");
    }

    /** 裁剪成正方形，结果写到 AppConfig.getCropImagePath() */
    public static Intent buildCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.getInstance().getCropImagePath())));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /** 以 JPEG 存到 path */
    public static void saveBitmap(String path, Bitmap bitmap, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            YDLog.error(TAG, "save " + path + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /** 把相册选中的图片（data 里的 uri）复制到 path */
    public static void copyImageFromIntent(Intent data, Context context, String path) {
        if (data == null || data.getData() == null) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            YDLog.error(TAG, "copy " + data.getData() + ": " + e.getMessage());
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
