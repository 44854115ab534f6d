/*
 * Tab page with a welcome header, a tab bar whose selection loads a page view into webContainer, a
 * notification badge and a camera button for posting an update. init runs once views are bound: it
 * adds the tab bar, attaches TabCheckListener and prepares a camera file. Publishing runs from the
 * dialog to the camera or album, then to handleImageResult, which re-saves the image at photoPath
 * and uploads it. UploadCallback then hides the loader and opens the publish page with the
 * returned photo id.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.LoadingView;
import com.talsaro.riding.controller.api.QiniuUploader;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.person.PersonModifyActivity;
import com.talsaro.riding.widget.TabHeadView;
import com.talsaro.riding.widget.TabHeadViewGenerated;
import com.talsaro.riding.widget.WebContainerView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.tab_index)
public class RunTabView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = PersonModifyActivity.class.getName();
    @ViewById(R.id.tab_llt_container)
    protected LinearLayout listContainer;
    @ViewById(R.id.tab_rlt_container)
    protected RelativeLayout rootContainer;
    @ViewById(R.id.tab_head_layout)
    protected LinearLayout headLayout;
    @ViewById(R.id.rlt_animation_layout)
    protected RelativeLayout animationLayout;
    @ViewById(R.id.welcome_user_word)
    protected TextView welcomeWord;
    @ViewById(R.id.llt_animation_info)
    protected LinearLayout animationInfo;
    @ViewById(R.id.tab_webview_container)
    protected LinearLayout webContainer;
    @ViewById(R.id.welcome_user_head)
    protected ImageView userHead;
    /**
     * Bound to the same notify_num view as notifyBadge; setHintNum shows it under this name, and
     * onNotifyClick hides it under the other.
     */
    @ViewById(R.id.notify_num)
    protected TextView notifyCount;
    @ViewById(R.id.notify_num)
    protected TextView notifyBadge;
    @ViewById(R.id.title_group_run_notifycation)
    protected ImageView notifyIcon;
    @ViewById(R.id.title_group_run_left)
    protected ImageButton backButton;
    /**
     * Request code that PublishDialogListener passes with the album intent.
     */
    public static int ALBUM_REQUEST_CODE = 13245;
    /**
     * Hosting activity from the constructor; TabCheckListener passes it when it builds tab page
     * views.
     */
    Activity activity = null;
    TabHeadView tabBar = null;
    /**
     * Target of camera captures; init and resetCameraFile both replace it, and after either runs
     * it points at photoPath.
     */
    File cameraFile = null;
    /**
     * Holds only until init assigns a fresh camera path; handleImageResult copies, re-saves and
     * uploads the image from this path.
     */
    private String photoPath = AppConfig.getInstance().getImageDir() + "/user_portrait.jpg";
    private LoadingDialog loadingDialog;
	/**
	 * Per-tab cache keyed by tab index, filled lazily by TabCheckListener so each tab's page view
	 * is built once and reused when the tab is selected again.
	 */
	HashMap<Integer, GroupRunTabView> pageViews = new HashMap<Integer, GroupRunTabView>();
    private boolean loaded = false;
    private WebContainerView.OnProgressListener progressListener = new WebViewListener(this);
    /**
     * Created on the first upload and reused for later ones.
     */
    private QiniuUploader uploader = null;

    // Lets the dialog listener reach the private camera file reset
    static void callResetCameraFile(RunTabView view) {
        view.resetCameraFile();
    }

    public RunTabView(Activity context) {
        super(context);
        activity = context;
    }

    public RunTabView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
    }

    /**
     * Makes the count visible before setting its text, because onNotifyClick hides this same view.
     */
    public void setHintNum(String str) {
        notifyCount.setVisibility(View.VISIBLE);
        notifyCount.setText(str);
    }

    /**
     * Each call adds a new full-size LoadingView to animationLayout and starts the animResId
     * animation; when it finishes, ContainerHideListener hides animationInfo.
     */
    public void showPromptView(int animResId) {
        animationLayout.setVisibility(View.VISIBLE);
        LoadingView loadingView = new LoadingView(getContext(), animResId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        animationLayout.addView(loadingView);
        loadingView.start();
        loadingView.setListener(new ContainerHideListener(this));
        // animationInfo is shown here after the animation starts; the finish listener set just
        // above hides it again.
        animationInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the avatar URL from resId and hands it to the shared image loader, which fills
     * userHead asynchronously.
     */
    public void setImageHead(int resId) {
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(resId), userHead);
    }

    public void setWelcomeMsg(String msg) {
        welcomeWord.setText(msg);
    }

    /**
     * Hides only animationLayout; animationInfo keeps whatever visibility it already has.
     */
    public void hidePromptView() {
        animationLayout.setVisibility(View.GONE);
    }

    /**
     * Runs once the views are bound, called at the end of onViewChanged in the inflated subclass,
     * because it needs headLayout. It builds the tab head, registers the tab listener and loads
     * the tabs.
     */
    @AfterViews
    public void init() {
        tabBar = TabHeadViewGenerated.build(getContext());
        headLayout.addView(tabBar);
        tabBar.setOnbuttonCheck(new TabCheckListener(this));
        tabBar.loadTabs();

        // Prepares an empty file at a freshly generated path: any existing file there is deleted
        // and a new one is created, and a failed create is only logged.
        photoPath = ImageUrls.newCameraFilePath();
        cameraFile = new File(photoPath);
        if (cameraFile.exists()) {
            cameraFile.delete();
        } else {
            YDLog.debug(TAG, "camera file exist");
        }
        try {
            cameraFile.createNewFile();
            YDLog.debug(TAG, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.debug(TAG, "camera file create exception");
        }
    }

	public boolean isLoaded() {
		return loaded;
	}

    /**
     * Hides the badge, then opens the fixed notification URL in WebActivityDetail_.
     * FLAG_ACTIVITY_NEW_TASK is needed whenever getContext() is not an Activity.
     */
    @Click(R.id.notify_rl)
    public void onNotifyClick() {
        notifyBadge.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(getContext(), com.talsaro.riding.activity.list.WebActivityDetail_.class);
        intent.putExtra("open_url", "http://feed.example/notice/getFeedNotify");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Logged-out users get only the login prompt. Otherwise it shows a three-item list that
     * PublishDialogListener maps by index: 0 camera, 1 album, 2 text-only post, so the item order
     * here must match its switch cases.
     */
    @Click(R.id.img_camera)
    public void showPublishOptions() {
        if(!AppConfig.getInstance().isLoggedIn()){
            LoginPromptHelper loginHelper = new LoginPromptHelper(getContext());
            loginHelper.showLoginDialog();
            return;
        }
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.dialog)).setTitle(getContext().getString(R.string.publish_dynamci_title)).setItems
                (new String[]{getContext().getString(R.string.pic_selection_item_camera),
                                getContext().getString(R.string.pic_selection_item_albums),
                                "发表文字动态"}, new PublishDialogListener(this)).show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * Deletes the previous capture file if it exists and points photoPath and cameraFile at a
     * newly generated path; unlike init, it does not create the file on disk.
     */
    private void resetCameraFile() {
        if (cameraFile.exists()) {
            cameraFile.delete();
        } else {
            YDLog.debug(TAG, "camera file not exist");
        }
        photoPath = ImageUrls.newCameraFilePath();
        cameraFile = new File(photoPath);
        YDLog.debug(TAG, "camera file create success");
    }

    @Click(R.id.title_group_run_left)
    public void onBackClick() {
        ((Activity) getContext()).onBackPressed();
    }

    /**
     * Each call creates a new dialog with a timeout of 15000 and replaces the stored reference, so
     * hideLoading dismisses only the latest dialog. Any exception from show() is swallowed. In the
     * inflated subclass this body is reached through a main-looper post.
     */
    @UiThread
    public void showLoading() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setTimeout(15000);
        try{
            loadingDialog.show();
        }catch (Exception ex){

        }
    }

    /**
     * Does nothing if showLoading has never run; otherwise dismisses the most recently created
     * dialog.
     */
    @UiThread
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Null data is ignored. An intent with no "Action" extra is a picked image and is first copied
     * to photoPath; an Action of "camera" means the capture is already at photoPath; any other
     * Action does nothing. In both handled cases the file is decoded through
     * ImageUtil.decodeScaledRotatedAuto with AppConfig.bufferSize, re-saved over photoPath and
     * uploaded. Any Throwable is printed and swallowed.
     */
    public void handleImageResult(Intent data) {
        if (data != null) {
            try {
                if (!data.hasExtra("Action")) {
                    showLoading();
                    ImageUrls.copyImageFromIntent(data, getContext(), photoPath);
                    Bitmap bitmap = ImageUtil.decodeScaledRotatedAuto(photoPath, AppConfig.bufferSize);
                    if (bitmap != null) {
                        ImageUrls.saveBitmap(photoPath, bitmap, 80);
                        // The bitmap is recycled right after saving because the upload reads the
                        // file, not the bitmap.
                        bitmap.recycle();
                        uploadImage(photoPath);
                    } else {
                        Toast.makeText(getContext(), "图片处理异常，请重新选择图片上传...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if ("camera".equals(data.getStringExtra("Action"))) {
                        showLoading();
                        Bitmap bitmap = ImageUtil.decodeScaledRotatedAuto(photoPath, AppConfig.bufferSize);
                        if (bitmap != null) {
                            ImageUrls.saveBitmap(photoPath, bitmap, 80);
                            bitmap.recycle();
                            uploadImage(photoPath);
                        } else {
                            Toast.makeText(getContext(), "图片处理异常，请重新选择图片上传...", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the file with the "topic" argument; UploadCallback then opens the publish page on
     * success or shows the failure toast.
     */
    public void uploadImage(String path) {
        if (uploader == null) {
            uploader = new QiniuUploader();
        }
        uploader.startUpload(new File(path), "topic", new UploadCallback(this));
    }

    /**
     * Uses the add_feed_web_url setting when it is non-empty, and otherwise the built-in template.
     * The two %s slots take the user id and then the photo id, so user 42 with photo "0" gives
     * user_id=42 and photo_id=0.
     */
    final void openPublishPage(String photoId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), com.talsaro.riding.activity.list.WebActivityDetail_.class);
        String feedUrl = Tools.getInstance().getString("add_feed_web_url", "");
        if (feedUrl.equalsIgnoreCase("")) {
            feedUrl = "http://feed.example/editDiscussion?user_id=%s&add_dynamic=1&photo_id=%s&is_coach=true";
        }
        String url = String.format(feedUrl, "" + AppConfig.getInstance().getUserId(), photoId);
        intent.putExtra("open_url", url);
        getContext().startActivity(intent);
    }

    /**
     * Shows a short toast and logs the same upload-failed text; the inflated subclass runs this
     * through a main-looper post.
     */
    @UiThread
    public void showUploadFailed() {
        Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "上传失败");
    }

    /**
     * Reloads the web view of webContainer's first child. If no page is attached or the child is
     * not a WebContainerView, the exception is caught and the refresh does nothing.
     */
    @Override
    public void onRefresh() {
        try {
            ((WebContainerView) webContainer.getChildAt(0)).getWebView().reload();
        } catch (Exception ex) {
            System.out.println();
        }
    }
}
