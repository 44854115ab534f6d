/*
 * Lets the user edit a road book's title, content, cover and scenery photos, then uploads any new
 * local images one at a time and submits the changes. Fields are filled from the launching intent
 * and shown in the views, and the title and content are read back from the edit boxes when the
 * right title is tapped. Publishing builds a queue of files in the order cover, map, then
 * compressed local scenery photos. Each upload callback records the returned name and starts the
 * next upload, and an empty queue triggers the update call with the collected names. The image
 * viewer and this activity pass the scenery list to each other through the CreateDraft singleton.
 */
package com.talsaro.riding.roadbook.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.create.ImageViewPager;
import com.talsaro.riding.activity.create.draft.CreateDraft;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.PhotoHelper;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.api.QiniuUploader;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.roadbook.FrescoImageLoader;
import com.talsaro.riding.roadbook.RoadBookApi;
import com.talsaro.riding.roadbook.adapter.SceneryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * 车迹编辑页面
 */
public class RoadBookEditActivity extends BaseActivity implements View.OnClickListener, QiniuUploader.UploadResultCallback {
    /**
     * Request code used when opening the image viewer and matched again in onActivityResult to
     * read back the edited scenery list.
     */
    public static final int REQUEST_IMAGE_VIEWER = 0x01;
    public static final String EXTRA_ROAD_BOOK_ID = "extra_road_book_id";
    public static final String EXTRA_MAP_URI = "extra_map_uri";
    public static final String EXTRA_COVER_URI = "extra_cover_uri";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_SCENERY_LIST = "extra_scenery_list";
    /**
     * Upper bound on scenery photos; openGallery lets the user pick only the room left under it.
     */
    public static final int MAX_SCENERY_COUNT = 9;
    /**
     * Prefix that marks a scenery image as a local file; such images are compressed and uploaded,
     * and the prefix is stripped to get the file path.
     */
    public static final String FILE_SCHEME = "file://";
    /**
     * Prefix that marks a scenery image as already uploaded; joinSceneryNames takes the file name
     * from such URIs instead of uploading them again.
     */
    public static final String HTTPS_SCHEME = "https://";
    //输入提示
    public static final String[] HINTS = new String[]{
            "沿途风景如何？",
            "途中哪里有食宿？",
            "哪段路难度很高？"};
    // 封面文件
    File photoFile;
    /**
     * Rebuilt by prepareUploads on each publish and null before the first one, so uploadNext must
     * only run after prepareUploads.
     */
    private Queue<File> uploadQueue;
    // 车迹id
    long roadBookId;
    private String title;
    // 封面uri
    private String coverUri;
    // 车迹图uri
    private String mapUri;
    /**
     * Set only when the uploaded file is photoFile; stays empty when no new cover file was
     * uploaded.
     */
    private String coverUrl = "";            // 封面Url
    private String mapUrl = "";
    // 车迹内容
    private String content;
    // 风景名胜列表
    List<String> sceneryUris;
    /**
     * Comma-separated names, first from scenery uploads in onPhotoUploaded and then from already
     * remote URIs in joinSceneryNames; cleared when an upload fails.
     */
    String sceneryUrls = "";
    private QiniuUploader uploader;
    // 封面
    private SimpleDraweeView coverImage;
    // 上传封面
    private View coverUploadView;
    // 更换封面
    private View coverUpdateView;
    // 标题
    private EditText titleEdit;
    // 内容
    private EditText contentEdit;
    //风景图
    private RecyclerView sceneryList;
    // 风景图适配器
    SceneryAdapter sceneryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before the extras are read, and both before initUi, because initUi
        // writes the extras into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_book_edit);
        initViews();
        loadIntentExtras();
        initUi();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        roadBookId = intent.getLongExtra(EXTRA_ROAD_BOOK_ID, 0);
        mapUri = intent.getStringExtra(EXTRA_MAP_URI);
        coverUri = intent.getStringExtra(EXTRA_COVER_URI);
        title = intent.getStringExtra(EXTRA_TITLE);
        content = intent.getStringExtra(EXTRA_CONTENT);
        // A missing list is replaced by an empty one, so later loops and size() calls need no null
        // check.
        sceneryUris = intent.getStringArrayListExtra(EXTRA_SCENERY_LIST);
        if (sceneryUris == null) {
            sceneryUris = new ArrayList<>();
        }
        uploader = new QiniuUploader();
    }

    private void initViews() {
        coverImage = (SimpleDraweeView) findViewById(R.id.road_book_edit_cover_image);
        coverUploadView = findViewById(R.id.road_book_edit_cover_upload);
        coverUpdateView = findViewById(R.id.road_book_edit_cover_update);
        titleEdit = (EditText) findViewById(R.id.road_book_edit_title);
        contentEdit = (EditText) findViewById(R.id.road_book_edit_content);
        sceneryList = (RecyclerView) findViewById(R.id.road_book_edit_scenery);

        coverImage.setOnClickListener(this);
    }

    private void initUi() {
        setTitle(getString(R.string.edit_road_book));
        setRightTitle(getString(R.string.publish));
        if (TextUtils.isEmpty(content)) {
            // nextInt(3) yields 0, 1 or 2, one index for each of the three hints.
            contentEdit.setHint(HINTS[new Random().nextInt(3)]);
        } else {
            contentEdit.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        if (!TextUtils.isEmpty(coverUri)) {
            coverImage.setImageURI(coverUri);
            showCoverImage();
        }
        sceneryList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        sceneryAdapter = new SceneryAdapter(this, true);
        sceneryAdapter.setOnDeleteListener(new SceneryDeleteListener(this));
        sceneryAdapter.setOnItemClickListener(new SceneryAdapter.PositionClickListener() {
            @Override
            public void onClick(Object object, int position, View view) {
                openImageViewer(position);
            }
        });
        //初始化风景图
        sceneryList.setAdapter(sceneryAdapter);
        if (sceneryUris != null && sceneryUris.size() > 0) {
            sceneryAdapter.setData(sceneryUris);
        }
    }

    private void showPhotoChooser() {
        // A fresh temp file on each opening of the chooser; it is the target of the cover photo
        // and crop, and publish checks whether it exists.
        photoFile = StoragePaths.newTmpFile();
        new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog))
                .setItems(new String[]{
                        getString(R.string.person_register_take_pic),
                        getString(R.string.person_register_get_pic)
                }, new CoverPhotoDialogListener(this)).show().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 上传封面
            case R.id.road_book_edit_cover_image:
                showPhotoChooser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled crop or pick leaves the current
        // cover and list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1000 goes straight to cropping photoFile, while 1002 first copies the
                // picked image from the intent into photoFile and then crops it.
                case 1000:
                    cropCover();
                    break;
                // 封面裁剪完成
                case 1001:
                    // Request 1001 is the crop started by cropCover, so photoFile now holds the
                    // cropped cover.
                    coverImage.setImageURI(Uri.fromFile(photoFile));
                    showCoverImage();
                    break;
                case 1002:
                    ImageUrls.copyImageFromIntent(data, this, photoFile.getAbsolutePath());
                    cropCover();
                    break;
                case REQUEST_IMAGE_VIEWER:
                    // The viewer may have changed the list, so it is read back from the singleton
                    // that openImageViewer filled.
                    sceneryUris = toImageUrls(CreateDraft.getInstance().getPhotos());
                    sceneryAdapter.setData(sceneryUris);
                    break;
                default:
                    break;
            }
        }
    }

    private void showCoverImage() {
        coverUpdateView.setVisibility(View.VISIBLE);
        coverUploadView.setVisibility(View.GONE);
    }

    @Override
    public void onRightTitleClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before publish shows its toasts or the loading view.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        publish();
    }

    private void cropCover() {
        Intent intent = PhotoHelper.cropPhoto(3, 2, 450, 300, photoFile);
        // The cropped result comes back as request 1001 in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    final void openGallery() {
        //设置主题
        cn.finalteam.galleryfinal.ThemeConfig theme = new ThemeConfig
                .Builder()
                .setCheckSelectedColor(Color.rgb(64, 187, 255))
                .setFabNornalColor(Color.rgb(64, 187, 255))
                .setTitleBarBgColor(Color.rgb(16, 23, 43))
                .setFabPressedColor(Color.rgb(120, 210, 255))
                .setCropControlColor(Color.rgb(64, 187, 255))
                .build();
        FunctionConfig cfg = new FunctionConfig
                .Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnablePreview(true)
                .build();
        //自定义图片加载器
        FrescoImageLoader imageLoader = new FrescoImageLoader(this);
        //配置functionConfig，以及主题样式
        CoreConfig rxGalleryFinal = new CoreConfig
                .Builder(this, imageLoader, theme)
                .setFunctionConfig(cfg)
                .build();
        // GalleryFinal is configured with the theme, functions and image loader before the gallery
        // is opened.
        GalleryFinal.init(rxGalleryFinal);
        // The pick limit is the room left; for example with 4 scenery photos already present, 9 -
        // 4 = 5 more can be chosen.
        GalleryFinal.openGalleryMuti(28, MAX_SCENERY_COUNT - sceneryUris.size(), new GalleryResultCallback(this));
    }


    // 查看图片
    private void openImageViewer(int position) {
        Intent intent = new Intent(this, ImageViewPager.class);
        intent.putExtra("current", position);
        // The viewer reads the photos from this singleton and onActivityResult reads the possibly
        // edited list back from it.
        CreateDraft.getInstance().setPhotos(buildPhotoObjects());
        startActivityForResult(intent, REQUEST_IMAGE_VIEWER);
    }

    private ArrayList<PhotoObject> buildPhotoObjects() {
        ArrayList<PhotoObject> list = new ArrayList<>();

        for (String photo : sceneryUris) {
            PhotoObject object = new PhotoObject();
            object.setOrigUrl(photo);
            list.add(object);
        }

        return list;
    }

    /**
     * Reverses buildPhotoObjects, keeping only each original URL in the same order.
     */
    private List<String> toImageUrls(List<PhotoObject> datas) {
        List<String> urls = new ArrayList<>();

        for (PhotoObject object : datas) {
            urls.add(object.getOrigUrl());
        }

        return urls;
    }

    // 将已上传风景图的文件名以逗号拼接
    private void joinSceneryNames() {
        StringBuilder sb = new StringBuilder();
        if (sceneryUris != null && sceneryUris.size() > 0) {
            for (String uri : sceneryUris) {
                if (uri.startsWith(HTTPS_SCHEME)) {
                    // Takes the text between the last '/' and the last '.', so a URI ending in
                    // /abc.jpg yields abc.
                    String name = uri.substring(uri.lastIndexOf('/') + 1, uri.lastIndexOf('.'));
                    sb.append(name).append(",");
                }
            }
        }

        String scenery = sb.toString();
        // Appends to the names already gathered from uploads, e.g. "u1," plus "abc," gives
        // "u1,abc,", and the check below drops the last comma to give "u1,abc".
        sceneryUrls += scenery;
        if (!TextUtils.isEmpty(sceneryUrls) && sceneryUrls.charAt(sceneryUrls.length() - 1) == ',') {
            sceneryUrls = sceneryUrls.substring(0, sceneryUrls.length() - 1);
        }
    }

    /**
     * 发布
     */
    private void publish() {
        title = titleEdit.getText().toString();
        // Publishing needs a title and a cover, either one passed in the intent or a new cover
        // file on disk.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.title_can_not_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(coverUri) &&
                (photoFile == null || !photoFile.exists())) {
            Toast.makeText(this, R.string.do_not_upload_cover, Toast.LENGTH_SHORT).show();
        } else {
            content = contentEdit.getText().toString();
            // The queue must be built before uploadNext reads it; each later step is then driven
            // by onPhotoUploaded.
            prepareUploads();
            uploadNext();
        }
    }

    private void uploadNext() {
        // poll removes the head, so each queued file is uploaded once; when nothing is left the
        // road book is submitted.
        if (uploadQueue.size() > 0) {
            uploader.startUpload(uploadQueue.poll(), "roadbook_photo", this);
        } else {
            submitRoadBook();
        }
    }

    /**
     * 准备需要上传的数据
     */
    private void prepareUploads() {
        showLoading();
        uploadQueue = new LinkedList<>();
        /**
         * 添加需要上传的照片
         */
        if (photoFile != null && photoFile.exists()) {
            // A cover file exists only if the user set a new cover in this session.
            uploadQueue.add(photoFile);
        }
        if (!TextUtils.isEmpty(mapUri)) {
            File file = new File(mapUri);
            if (file.exists()) {
                uploadQueue.add(file);
            }
        }

        for (String uri : sceneryUris) {
            // Each local image is compressed with the screen width as its size limit.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int maxSize = metrics.widthPixels;
            //若为本地SD卡 需要压缩
            if (uri.startsWith(FILE_SCHEME)) {
                File file = StoragePaths.newTmpFile();
                ImageUtil.compressImageFile(new File(uri.replace(FILE_SCHEME, "")), file, 60, maxSize);
                uploadQueue.add(file);
            }
        }

    }

    @Override
    public void onPhotoUploaded(NetResult response, File file, String filename) {
        if (response.ok()) {
            // The result is matched by path: photoFile means the cover, mapUri means the map, and
            // anything else is counted as a scenery photo.
            if (photoFile != null && file.getAbsolutePath().equals(photoFile.getAbsolutePath()))
                coverUrl = filename;
            else if (file.getAbsolutePath().equals(mapUri))
                mapUrl = filename;
            else
                sceneryUrls += filename + ",";
            uploadNext();
        } else {
            // On failure the gathered scenery names are dropped and the chain stops; a new publish
            // rebuilds the queue and uploads again from the start.
            sceneryUrls = "";
            hideLoading();
            YDLog.debug("roadbook", "msg:" + response.getMessage());
            Toast.makeText(this, R.string.upload_picture_error_please_retry, Toast.LENGTH_SHORT).show();
        }
    }

    private void submitRoadBook() {
        // Names of already remote scenery photos are added to the uploaded ones just before the
        // update call, so the string is complete when sent.
        joinSceneryNames();
        RoadBookApi.updateRoadBook(AppConfig.getInstance().getUserId(), roadBookId, title, content, coverUrl, mapUrl, sceneryUrls, new PublishRoadBookCallback(this));
    }
}
