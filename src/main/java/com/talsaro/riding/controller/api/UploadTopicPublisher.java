/*
 * Publishes a topic with optional photos. Callers set the content, source type and dynamic type,
 * add photo files, then call publish. Photos upload one at a time through a single reused
 * QiniuUploader, with this object as its result callback. Each returned photo id is stored against
 * its file, and once every file has an id, submitTopic posts the content and the ids in the order
 * the files were added. The post's reply comes back to onNetFinished, and cancel stops both the
 * uploader and the post.
 */
package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.riding.common.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class UploadTopicPublisher implements Observer, OnNetFinishedListener, QiniuUploader.UploadResultCallback {

    private String sourceType = "topic";
    private String content;
    private LinkedList<File> photoFiles;
    /**
     * Maps each uploaded file to its server photo id; a file's presence as a key is what marks it
     * as already uploaded.
     */
    private HashMap<File, String> photoIds;

    private Call call;
    private QiniuUploader uploader;
    /**
     * Holds an ok post reply that arrived while no callback was set, so the next publish can
     * return it at once instead of posting again.
     */
    private NetResult uploadedResult;

    public static final int DYNAMIC_TYPE_0 = 0;
    public static final int DYNAMIC_TYPE_1 = 1;
    public static final int DYNAMIC_TYPE_2 = 2;
    private int dynamicType = DYNAMIC_TYPE_0;

    public void setDynamicType(int type){
        dynamicType = type;
    }

    public interface TopicPublishCallback {
        void onTopicPublished(NetResult result);
    }

    private TopicPublishCallback callback;


    /**
     * Emptying both collections means the next publish starts from scratch; uploadedResult is
     * kept, so a cached success still short-circuits publish.
     */
    public void clear(){
        if(photoFiles != null){
            photoFiles.clear();
        }
        if(photoIds != null){
            photoIds.clear();
        }
    }

    public void setSourceType(String sourceType){
        this.sourceType = sourceType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void addPhoto(File photoFile) {
        if (photoFiles == null) {
            photoFiles = new LinkedList<>();
        }

        photoFiles.add(photoFile);
    }

    // 某张照片已经上传完成，执行下一张照片的上传工作
    @Override
    public void onPhotoUploaded(NetResult result, File file, String photoId) {

        // Each ok upload records its id and moves on to the next, so photos upload strictly in
        // sequence; the first failure ends the publish and the remaining photos are not tried.
        if (result.ok()){
            photoIds.put(file, photoId);

            uploadNextPhoto();
        } else {
            callback.onTopicPublished(result);
        }

    }

    /**
     * 提交主题的回调
     * @param result result
     */
    @Override
    public void onNetFinished(NetResult result) {
        // With no callback set, as after cancel, only a successful reply is cached and any failure
        // is dropped.
        if (callback == null) {
            if (result.ok()) {
                uploadedResult = result;
            }
        } else {
            callback.onTopicPublished(result);
        }
    }

    @Override
    public void cancel() {
        callback = null;
        if (uploader != null) {
            uploader.cancel();
        }

        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void publish(TopicPublishCallback callback) {
        // A publish with a cached result answers synchronously and starts no network work.
        if (uploadedResult != null) {
            callback.onTopicPublished(uploadedResult);
        } else {
            this.callback = callback;
            // A null or emptied photo list goes straight to the post with no uploads.
            if (photoFiles == null || photoFiles.isEmpty()) {
                submitTopic();
            } else {
                uploadNextPhoto();
            }
        }


    }

    public String getPhotoId(File f) {
        return photoIds == null ? null : photoIds.get(f);
    }

    private void submitTopic() {
        final String SERVER_PATH = "http://api.sport.example/circle/add_dynamic_topic";
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(),
                "dynamic_type", dynamicType, "content", content);
        if (photoFiles != null && !photoFiles.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (File file : photoFiles) {
                sb.append(photoIds.get(file));
                sb.append(',');
            }
            // Removes the trailing comma: for example, files with ids 11 and 12 build "11,12," and
            // end as "11,12".
            sb.delete(sb.length() - 1, sb.length());
            params.put("photo_ids", sb.toString());
        }
        call = YdRequestClient.getInstance().post2(SERVER_PATH, params, this);
    }

    private void uploadNextPhoto(){
        // Walks photoFiles in add order and uploads the first file without an id; when every file
        // has one, the topic is submitted.
        if(photoIds == null){
            photoIds = new HashMap<>();
        }
        // 上传第一张还没有上传的照片，全部上传完成后提交主题
        for (File photo : photoFiles) {
            if (!photoIds.containsKey(photo)) {
                uploadPhoto(photo);
                return;
            }
        }

        submitTopic();
    }

    private void uploadPhoto(File file){
        if(uploader == null){
            uploader = new QiniuUploader();
        }
        // Reusing one uploader works here because the next startUpload is issued only from the
        // previous upload's result callback.
        uploader.startUpload(file, sourceType, this);
    }
}
