/*
 * Hosts a web page view in a full-screen activity and connects it to native features: image
 * picking, camera capture, cropping, compression and upload, plus redirects after file picking or
 * payment. initViews reads the URL from the intent, builds the page view, and registers receivers
 * for the share-button and upload/download broadcasts, which onDestroy unregisters. Image results
 * arrive in onActivityResult, keyed by request code. They are cropped or re-encoded on disk at
 * picturePath or at the configured upload path, then end in uploadFile, whose progress comes back
 * as broadcasts that WebActionReceiver relays to the page.
 */
package com.talsaro.riding.activity.list;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ExifUtils;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.ImageUtils;
import com.talsaro.riding.controller.api.QiniuUploader;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.main.GroupRunTab;
import com.talsaro.riding.ui.photo.PhotoPicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;


public class WebActivityDetail_ extends ActivityBase {
    /**
     * Action names for the upload and download broadcasts. WebUploadHandler sends the upload ones,
     * and WebActionReceiver maps each action to a page notification.
     */
    public static final String ACTION_UPLOAD_START = "action_web_upload_file_start";
    public static final String ACTION_UPLOAD_PROGRESS = "action_web_upload_file_progress";
    public static final String ACTION_UPLOAD_SUCCESS = "action_web_upload_file_success";
    public static final String ACTION_UPLOAD_FAIL = "action_web_upload_file_fail";
    public static final String ACTION_DOWNLOAD_START = "action_web_dowload_file_start";
    public static final String ACTION_DOWNLOAD_END = "action_web_download_file_end";
    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "open_url";
    protected LinearLayout container;
    /**
     * Working JPEG in the external cache dir, set in initViews. Gallery copies and the
     * file-chooser output are written here, and startCrop crops this file. The 1005 camera case
     * replaces it with the configured upload path.
     */
    private String picturePath;

    public static void start(Context from, String url) {
        Intent intent = new Intent(from, WebActivityDetail_.class);
        intent.putExtra(URL_EXTRA, url);
        from.startActivity(intent);
    }

    private String titleText = "";
    private String url = "";
    /**
     * Read from the "external" intent extra. WebFinishHandler uses it to decide whether to launch
     * WelcomeActivity_ before closing.
     */
    boolean fromExternal = false;

    GroupRunTabView webPage = null;
    /**
     * Limits for decodeScaledBitmap: it keeps lowering JPEG quality in steps of 5 while the
     * encoded size exceeds 300 KB.
     */
    private int maxSizeKb = 300; // 保存图片限制大小为300KB
    private int qualityStep = 5; // 压缩质量步长

    private BroadcastReceiver uploadReceiver = new WebActionReceiver(this);
    private WebActivityDetail_.ShareButtonReceiver shareReceiver = null;


    public PhotoPicker pickerHelper = null;

    String logTag = getClass().getSimpleName();

    /**
     * Destination file handed to the crop activity, read back when the 1001 crop result arrives.
     */
    private String cropOutputPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        initViews();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setShareTitle(String title) {
        webPage.setRightText(title);
    }

    public void setShareUrl(String url) {
        webPage.setRightGotoUrl(url);
    }


    /**
     * Handles the show and hide share broadcasts registered in initViews. It compares actions
     * case-insensitively and does nothing while the page view is null.
     */
    private class ShareButtonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equalsIgnoreCase("ydweb_action_show_share_btn")) {
                if (webPage != null) {
                    webPage.emptyUiHook();
                }
            } else if (intent.getAction().equalsIgnoreCase(
                    "ydweb_action_hide_share_btn")) {
                if (webPage != null) {
                    webPage.hideShareButtonIfNoTitle();
                }
            }
        }

    }

    /**
     * The URL is settled in order: first the intent extra, then the default, then the data URI
     * query. Only after that is the page view built from it, with the user parameters appended.
     */
    public void initViews() {

        shareReceiver = new ShareButtonReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ydweb_action_hide_share_btn");
        intentFilter.addAction("ydweb_action_show_share_btn");
        registerReceiver(shareReceiver, intentFilter);
        picturePath = getExternalCacheDir() + "/topic_pic.jpg";
        url = getIntent().getStringExtra(URL_EXTRA);
        titleText = getIntent().getStringExtra(TITLE_EXTRA);
        fromExternal = getIntent().getBooleanExtra("external", false);

        if(titleText != null && titleText.length() > 0) {
            setTitle(titleText);
        }
        // A missing or empty URL extra falls back to the fixed default address.
        if (url == null || url.length() < 1) {
            url = "http://wap.webapp.example";
        }

        // Overrides the URL with the "url" field of the JSON that follows the first five
        // characters of the data URI query. Any failure (no data URI, a query shorter than five
        // characters, bad JSON, or no "url" key) is caught and keeps the URL from above. Because
        // url is assigned before the "baidu" lookup, a missing "baidu" key only logs a stack
        // trace.
        try{
            // 查询串前5个字符之后为JSON
            String query = getIntent().getData().getQuery().substring(5);
            JSONObject json = new JSONObject(query);
            this.url = json.getString("url");
            json.getString("baidu");
        }catch (Exception e){
            e.printStackTrace();
        }


        webPage = GroupRunTab.createViewForUrl(this, RunUtils.appendUserParams(url));

        webPage.setOnFinishListener(new WebFinishHandler(this));

        container.addView(webPage);


        // Repeats the query parse after the page view was built, so it changes only the url field.
        // The page already created keeps the URL used above.
        try{
            String query = getIntent().getData().getQuery().substring(5);
            this.url = new JSONObject(query).getString("url");
        }catch (Exception e){
            e.printStackTrace();
        }



        IntentFilter intentFileter = new IntentFilter();
        intentFileter.addAction(ACTION_UPLOAD_START);
        intentFileter.addAction(ACTION_UPLOAD_PROGRESS);
        intentFileter.addAction(ACTION_UPLOAD_SUCCESS);
        intentFileter.addAction(ACTION_UPLOAD_FAIL);
        intentFileter.addAction(ACTION_DOWNLOAD_START);
        intentFileter.addAction(ACTION_DOWNLOAD_END);
        registerReceiver(uploadReceiver, intentFileter);
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the page view and super is not called, so the activity does not finish
        // here by itself.
        webPage.onBackClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        webPage.reloadIfNeeded();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uploadReceiver);
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (pickerHelper != null && pickerHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // File-chooser result for the page. The content URI is resolved to a file path through the
        // MediaStore DATA column, decoded scaled and rotated, and re-saved as a JPEG at
        // picturePath, whose file URI goes to the callback. If decoding fails, the original URI is
        // passed through; a cancel or missing data passes null.
        if (requestCode == AppConfig.pollInterval) {
            if (webPage == null || webPage.fileUploadCallback == null) {
                return;
            }
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (result != null) {
                ContentResolver resolver = getContentResolver();
                Cursor cuser = resolver.query(result, null, null, null, null);
                if (cuser != null) {
                    String realFilePath = null;
                    try {
                        if (cuser.moveToFirst()) {
                            int dataIndex = cuser.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (dataIndex >= 0) {
                                realFilePath = cuser.getString(dataIndex);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cuser.close();
                    }

                    Bitmap imageBitmap = null;
                    try {
                        if (realFilePath != null) {
                            imageBitmap = ImageUtil.decodeScaledRotatedAuto(realFilePath, AppConfig.bufferSize);
                        }
                        // Fallback when the DATA column is absent or the path decode fails: decode
                        // straight from the content URI's file descriptor.
                        if (imageBitmap == null) {
                            ParcelFileDescriptor mInputPFD = resolver.openFileDescriptor(result, "r");
                            FileDescriptor fd = mInputPFD.getFileDescriptor();
                            imageBitmap = BitmapFactory.decodeFileDescriptor(fd, null, null);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    if (imageBitmap != null) {
                        ImageUtil.saveBitmap(imageBitmap, new File(this.picturePath),
                                Bitmap.CompressFormat.JPEG, 100);
                        imageBitmap.recycle();
                        result = Uri.fromFile(new File(this.picturePath));
                    }

                }
            }
            webPage.fileUploadCallback.onReceiveValue(result);
            // The callback is cleared after one value, so a later result cannot answer the same
            // request twice.
            webPage.fileUploadCallback = null;
        }

        // Camera result for the page. The file at the configured camera path is re-encoded by
        // compressToJpeg and its URI delivered; a non-OK result delivers null.
        if (requestCode == 1000) {
            if (webPage == null || webPage.fileUploadCallback == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                File cameraFile = new File(AppConfig.getInstance().getCameraFilePath());
                cameraFile = compressToJpeg(cameraFile);
                Uri result = Uri.fromFile(cameraFile);
                webPage.fileUploadCallback.onReceiveValue(result);
            } else {
                webPage.fileUploadCallback.onReceiveValue(null);
            }
            webPage.fileUploadCallback = null;
        }

        // On success, uploads the image already at the configured upload path; otherwise deletes
        // that path.
        if (requestCode == 1004) {

            if (webPage == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                uploadPickedImage();
            } else {
                deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
            }

        }

        // Gallery pick that is uploaded without cropping. The picked image is copied to
        // picturePath, which becomes the upload path before the upload starts.
        if (requestCode == 1003) {
            YDLog.debug(logTag, "system picture book");
            if (resultCode == RESULT_OK && data != null) {
                if (webPage == null) {
                    return;
                }
                ImageUrls.copyImageFromIntent(data, this, picturePath);
                AppConfig.getInstance().setUploadImagePath(picturePath);
                uploadPickedImage();
            } else {
                deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
                YDLog.debug(logTag, "system picture book data null");
            }
        }

        // 系统拍照回来
        if (requestCode == 1005) {
            YDLog.debug(logTag, "system camera result");
            // The camera writes to the configured upload path. That path becomes picturePath, its
            // EXIF orientation is reset, and it is sent to crop.
            if (resultCode == RESULT_OK) {
                YDLog.debug(logTag, "camera success");

                picturePath = AppConfig.getInstance().getUploadImagePath();
                ExifUtils.resetOrientation(picturePath);

                startCrop();
            } else {
                deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
                YDLog.debug(logTag, "system picture book data null");

            }
        }

        // 系统相册回来
        if (requestCode == 1006) {
            YDLog.debug(logTag, "system picture book");
            // Gallery pick that is cropped before upload. The image is copied to picturePath and
            // cropped; on cancel the upload path is deleted.
            if (resultCode == RESULT_OK && data != null) {
                // 获取图片绝对路径
                ImageUrls.copyImageFromIntent(data, this, picturePath);
                startCrop();

            } else {
                deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
                YDLog.debug(logTag, "system picture book data null");

            }
        }

        // Crop result from startCrop. cropOutputPath becomes the upload path and is re-encoded and
        // uploaded; a non-OK result does nothing.
        if (requestCode == 1001) {
            YDLog.info(logTag, "requestCode == CROP_CAPTUREDIMAGE_CODE");
            if (resultCode == RESULT_OK) {
                Log.d(logTag, "cropImage handleActivityResult Activity.RESULT_OK");
                if (data != null) {
                    AppConfig.getInstance().setUploadImagePath(cropOutputPath);
                    uploadCroppedImage();
                } else {
                    YDLog.debug(logTag, "bitmap crop fail, intent data is null");
                }
            }
        }

        // After a file pick or a payment started by the page, the redirect URL from the result is
        // loaded, or the page reloads if there is none.
        if (requestCode == GroupRunTabView.PICK_FILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && webPage != null) {
                loadRedirectUrl(data);
            }
        }

        if(requestCode == GroupRunTabView.WX_PAY_REQUEST_CODE){
            if(resultCode == RESULT_OK && webPage != null){
                loadRedirectUrl(data);
            }
        }
    }

    /**
     * Reads the "open_url" extra and URL-decodes it as UTF-8, so for example "a%2Fb" becomes
     * "a/b". It loads the URL if non-empty and otherwise reloads the current page.
     */
    private void loadRedirectUrl(Intent data) {
        String redirectUrl = null;
        if (data != null) {
            redirectUrl = data.getStringExtra("open_url");
        }

        try {
            if (redirectUrl != null) {
                redirectUrl = URLDecoder.decode(redirectUrl, "utf-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (redirectUrl != null && redirectUrl.length() > 0) {
            webPage.getWebView().loadUrl(redirectUrl);
        } else {
            webPage.getWebView().reload();
        }
    }

    /**
     * Gets a new camera file path from ImageUrls and leaves an empty file there, deleting any
     * earlier file first. The path is returned even if creating the file fails.
     */
    private String createCaptureFile() {


        String CMAERA_FILE_PATH = ImageUrls.newCameraFilePath();
        File destFile = new File(CMAERA_FILE_PATH);
        if (destFile.exists()) {
            destFile.delete();
        } else {
            YDLog.debug(logTag, "camera file exist");
        }


        try {
            destFile.createNewFile();

            YDLog.debug(logTag, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.debug(logTag, "camera file create exception");

        }
        return CMAERA_FILE_PATH;
    }

    /**
     * Rewrites picturePath upright when its EXIF rotation is non-zero, then asks the system crop
     * activity for a square 800x800 JPEG written to a fresh file instead of returned in the
     * intent. The result arrives as request 1001. If no activity can be started, the error is only
     * logged; true is returned in every case.
     */
    public boolean startCrop() {

        YDLog.debug(logTag, "cropImage");

        // 判断图片是否需要旋转
        if (ImageUtil.getExifRotation(picturePath) != 0) {
            Bitmap bitmap = ImageUtil.decodeScaledRotatedAuto(picturePath, AppConfig.bufferSize);
            if (bitmap != null) {
                ImageUtil.saveBitmap(bitmap, new File(picturePath),
                        Bitmap.CompressFormat.JPEG, 100);
            }
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");//
        // 可以截取的数据
        intent.putExtra("crop", "true");

        // 宽、高
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("UMENG_SCALE", true);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", false);

        cropOutputPath = createCaptureFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        try {
            startActivityForResult(intent, 1001);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Deletes depth first, removing a directory's children before the directory itself. A missing
     * file is left alone.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {
                    // 遍历目录下所有的文件
                    deleteRecursively(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete();
        }
    }

    /**
     * Both upload helpers decode the configured upload image, overwrite it at JPEG quality 80 and
     * upload it. They differ only in the decoder: scaled-and-rotated here, sampled for crop
     * output. A failed decode shows a toast asking the user to pick again and uploads nothing.
     */
    private void uploadPickedImage() {
        String imagePath = AppConfig.getInstance().getUploadImagePath();
        Bitmap compressedImage = ImageUtil.decodeScaledRotatedAuto(imagePath,
                AppConfig.bufferSize);
        if (compressedImage != null) {
            ImageUrls.saveBitmap(imagePath, compressedImage, 80);
            compressedImage.recycle();
            uploadFile(imagePath);
        } else {
            Toast.makeText(this, "图片处理异常，请重新选择图片上传...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void uploadCroppedImage() {
        String imagePath = AppConfig.getInstance().getUploadImagePath();
        Bitmap compressedImage = ImageUtils.decodeSampledFile(imagePath);
        if (compressedImage != null) {
            ImageUrls.saveBitmap(imagePath, compressedImage, 80);
            compressedImage.recycle();
            uploadFile(imagePath);
        } else {
            Toast.makeText(this, "图片处理异常，请重新选择图片上传...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private QiniuUploader uploader = null;

    /**
     * The start broadcast goes out before the upload begins, so the page sees start before any
     * progress. The uploader is created once and reused, and WebUploadHandler turns its callbacks
     * into broadcasts.
     */
    public void uploadFile(String file) {
        if (uploader == null) {
            uploader = new QiniuUploader();
        }
        sendBroadcast(new Intent(ACTION_UPLOAD_START));
        uploader.startUpload(new File(file),
                AppConfig.getInstance().getUploadToken(), new WebUploadHandler(this));

    }

    /**
     * Re-encodes the image as JPEG into upload.png in the image dir, deleting any earlier copy
     * first. The sample size is fixed at 1, so the image is decoded at full resolution before
     * decodeScaledBitmap shrinks its encoded size. The result is written at quality 100 and that
     * file is returned.
     */
    private File compressToJpeg(File file) {
        deleteRecursively(new File(AppConfig.getInstance().getImageDir() + "/upload.png"));
        // 对图片进行压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeScaledBitmap(file.getAbsolutePath(), options);
        File saveFile = new File(AppConfig.getInstance().getImageDir(), "upload.png");
        try {
            boolean saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    new FileOutputStream(saveFile));
            if (saveSuccess) {
                Log.d(logTag, "保存图片成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap.recycle();
        return saveFile;
    }

    /**
     * Picks a sample size from the shorter side. For a 4000x3000 image and an 800x800 target,
     * width is larger, so the result is round(3000/800) = round(3.75) = 4. An image within both
     * limits gets 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 降低JPEG质量直到满足大小要求
     */
    private Bitmap decodeScaledBitmap(String filePath, BitmapFactory.Options options) {
        // Quality steps down through 95, 90 and so on until the encoding is at most maxSizeKb or
        // quality would reach 50. So 55 is the lowest quality tried, and the result may still
        // exceed the limit. The size check uses integer division by 1024, so 308,000 bytes counts
        // as 300 KB and passes. The final bytes are decoded into a new bitmap and the original is
        // recycled.
        int quality = 100;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > maxSizeKb) {
            quality -= qualityStep;
            if (quality <= 50) {
                break;
            }

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        bitmap.recycle();
        Bitmap resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return resultBitmap;
    }

}
