/*
 * Bridges web page JavaScript to the app: the annotated methods let a page start photo uploads,
 * pay, open pages, download images and APK files, set share text, icon and URL, send SMS, bind
 * WeChat, share step records and install partner APKs. Most page values are written to the
 * AppConfig singleton for other screens, and some are also kept in fields whose getters turn null
 * into an empty string. The host activity from the constructor backs every dialog, intent and
 * toast, and WebActivityDetail_ checks gate the title and water-mask calls. APK downloads go
 * through the system DownloadManager, and bDownloading blocks overlapping requests.
 */
package com.talsaro.riding.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.alipay.PayAliActivity;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageDownloadTask;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.ImageUtils;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.utils.PackageUtils;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.BindPresenter;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.main.domain.PartnerApkObject;
import com.talsaro.riding.main.partnerapk.LocalDbHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.ActivityRecordShare;
import com.talsaro.riding.ui.share.watermask.ActivityWaterMaskEdit;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class YDWebJsInterface {

    /**
     * Broadcast actions sent by showShareBtn and hideShareBtn; a receiver must register for these
     * exact strings.
     */
    public static final String YDWEB_ACTION_SHOW_SHARE_BTN = "ydweb_action_show_share_btn";
    public static final String YDWEB_ACTION_HIDE_SHARE_BTN = "ydweb_action_hide_share_btn";
    public static final String YDWEB_META_SHARE_TITLE = "name";
    public static final String YDWEB_META_SHARE_CONTENT = "description";
    public static final String YDWEB_META_SHARE_ICON = "image";
    /**
     * Path of the camera output file prepared by initSavePicFile; fSaveImage refers to the same
     * file.
     */
    private String saveFilePath = null;
    File fSaveImage = null;

    /**
     * Share values set by setPageShareTitle, setPageShareContent and setPageShareUrl. The matching
     * getters replace null with an empty string.
     */
    private String shareTitle;
    private String shareContent;
    private String strShareUrl;

    /**
     * The last prompt shown by downloadApkFile; each call that needs a prompt replaces it.
     */
    private SportsDialog dialog = null;

    private final String TAG = "YDWebJsInterface";
    private DownloadManager mDownloadManager = null;

    /**
     * Set at the start of downloadApkFile. In this class it is cleared only when the URL check
     * fails and at the end of downloadFile, and while it is true, further download requests return
     * at once.
     */
    boolean bDownloading = false;

    Activity mActivity;

    private BindPresenter wechatBindHelper;

    /**
     * Until this is called, setCurWebRefresh and setMetaDataShareInfo skip the tab.
     */
    public void setTabGroupRun(GroupRunTabView mTabgr){

        mTabGroupRun = mTabgr;

    }

    /**
     * Id returned by DownloadManager.enqueue for the latest APK download; queryDownloadStatus
     * filters on it.
     */
    private long lDownloadId = 0;
    /**
     * Last path segment of the download URL with any query removed, used as the saved file name.
     */
    private String downloadApkFileName = "";

    private GroupRunTabView mTabGroupRun = null;
    /**
     * The DownloadManager is looked up once here and reused for enqueue, query and remove.
     */
    public YDWebJsInterface(Activity activity){

        mActivity = activity;
        mDownloadManager = (DownloadManager) mActivity.getSystemService(Activity.DOWNLOAD_SERVICE);

    }

    /**
     * Asks the group run tab to reload its page later, and does nothing if no tab was set.
     */
    @JavascriptInterface
    public void setCurWebRefresh(){

        if(mTabGroupRun != null) {
            mTabGroupRun.markNeedReload();
        }

    }

    /**
     * Starts an image upload without cropping.
     */
    @JavascriptInterface
    public void uploadFile(String upUrl){

        upImageFile(upUrl,false);

    }

    /**
     * Stores the upload URL in AppConfig and prepares a fresh camera output file, then shows a
     * themed two-item chooser for camera or album. PicSourceClickListener handles the choice and
     * receives the crop flag.
     */
    private void upImageFile(String upUrl,boolean bCanCut){
        AppConfig.getInstance().setUploadUrl(upUrl);
        initSavePicFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.dialog));
        builder.setTitle(mActivity.getString(R.string.person_register_dialog_title))
                .setItems(new String[]{mActivity.getString(R.string.pic_selection_item_camera), mActivity.getString(R.string.pic_selection_item_albums)}, new PicSourceClickListener(this,bCanCut)).show()
                .setCanceledOnTouchOutside(true);

    }

    /**
     * Opens the chooser and then stores the crop ratio and size limits, but only if width and
     * height are at least 1 and both limits are at least 100. Otherwise the earlier AppConfig
     * values stay. For example, 1, 1, 300, 300 stores a 1:1 ratio with both limits at 300, while
     * 0, 1, 300, 300 stores nothing.
     */
    @JavascriptInterface
    public void uploadFileCut(String upUrl,int nWidth,int nHeight,int maxA,int maxB){
        upImageFile(upUrl,true);
        //比例，大小最大限制
        if(nWidth>=1 && nHeight>=1 && maxA>=100 && maxB>=100 ){
            AppConfig.getInstance().setCropWidth(nWidth);
            AppConfig.getInstance().setCropHeight(nHeight);
            AppConfig.maxValueA = maxA;
            AppConfig.maxValueB = maxB;
        }

    }


    /**
     * Passes the order straight to the payment activity, started from the host activity.
     */
    @JavascriptInterface
    public void getAliPay(int userType,String orderNo,String price,String title){

        PayAliActivity.startPay(mActivity,userType,orderNo,price,title);
    }

    /**
     * Same as uploadFile, but with cropping enabled; any crop settings already in AppConfig are
     * not changed.
     */
    @JavascriptInterface
    public void uploadImageByCrop(String upUrl){
        upImageFile(upUrl,true);

    }

    @JavascriptInterface
    public void openWindow(String openUrl){

        if(ImageUrls.isEmpty(openUrl)){
            return;
        }

        String reg = "[a-zA-Z]+://[^\\s]*";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(openUrl);
        if(matcher.find()){

            Intent intent = new Intent();
            intent.setClass(mActivity.getApplicationContext(), WebActivityDetail_.class);
            intent.putExtra("open_url", openUrl);
            mActivity.startActivity(intent);
        }

    }


    /**
     * An empty URL shows a toast. Otherwise the image is fetched by ImageDownloadTask, but only
     * when the external storage state is MEDIA_MOUNTED.
     */
    @JavascriptInterface
    public void downloadFile(String sImgUrl){

        if(ImageUrls.isEmpty(sImgUrl)){
            showTips("没有该图片，请重新选择下载图片");
            return;
        }

        //判断SD卡是否准备好
        String strExternalStorageState = Environment.getExternalStorageState();
        if (!strExternalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            showTips("请插入SD卡");
        } else {
            new ImageDownloadTask(mActivity)
                    .execute(sImgUrl);

        }

    }

    @JavascriptInterface
    public void closeWindow(){

    }

    /**
     * Raw meta share values from the page, returned by the getMeta getters. They start empty, and
     * the page may set them to null.
     */
    private String m_strShareTitle = "",m_strShareContent = "",m_strShareIconUrl = "";
    /**
     * Stores all three raw values and always writes the icon URL to AppConfig, even when it is
     * null or empty. Title and content reach AppConfig only when they are non-empty, so older
     * AppConfig values survive blanks. Afterwards the group run tab, if set, is asked to show its
     * share dialog.
     */
    @JavascriptInterface
    public void setMetaDataShareInfo(String strShareTitle, String strShareContent, String strShareIconUrl){

        m_strShareTitle = strShareTitle;
        m_strShareContent = strShareContent;
        m_strShareIconUrl = strShareIconUrl;

        AppConfig.getInstance().setShareIconUrl(strShareIconUrl);

        if(strShareTitle != null && !ImageUrls.isEmpty(strShareTitle)){
            AppConfig.getInstance().setShareTitle(strShareTitle);
        }

        if(strShareContent != null && !ImageUrls.isEmpty(strShareContent)){
            AppConfig.getInstance().setShareContent(strShareContent);
        }

        if(mTabGroupRun != null) {
            mTabGroupRun.showShareDialog();
        }
    }

    public String getMetaShareTitle(){
        return m_strShareTitle;
    }

    public String getMetaShareContent(){
        return m_strShareContent;
    }

    public String getMetaShareIconUrl(){
        return m_strShareIconUrl;
    }

    /**
     * A null value leaves both AppConfig and the field unchanged, but an empty string is stored.
     */
    @JavascriptInterface
    public void setPageShareContent (String strShareContent){

        if(strShareContent != null){

            AppConfig.getInstance().setShareContent(strShareContent);

            shareContent = strShareContent;
        }

    }


    /**
     * Has an effect only when the host is the in-app web detail activity; otherwise the call is
     * ignored.
     */
    @JavascriptInterface
    public void setRightTitleText(String strRightTitle){

        if( mActivity instanceof WebActivityDetail_) {
            ((WebActivityDetail_) mActivity).setShareTitle(strRightTitle);
        }

    }

    /**
     * A null value keeps the current AppConfig icon URL.
     */
    @JavascriptInterface
    public void setPageShareIcon(String strImgUrl){

        if(strImgUrl != null) {
            AppConfig.getInstance().setShareIconUrl(strImgUrl);

        }

    }

    /**
     * Like setRightTitleText, this works only in the web detail activity.
     */
    @JavascriptInterface
    public void setRightTitleGotoUrl(String strUrl){
        if( mActivity instanceof WebActivityDetail_) {
            ((WebActivityDetail_) mActivity).setShareUrl(strUrl);
        }
    }

    /**
     * A null value leaves both AppConfig and strShareUrl unchanged.
     */
    @JavascriptInterface
    public void setPageShareUrl(String strUrl){

        if(strUrl != null) {
            AppConfig.getInstance().setShareUrl(strUrl);
            strShareUrl = strUrl;
        }

    }


    /**
     * Hands any non-empty URL to whatever app handles ACTION_VIEW, without the scheme check that
     * openWindow makes. startActivity throws ActivityNotFoundException if no app matches.
     */
    @JavascriptInterface
    public void openUrlByBrowser(String strUrl){

        if(!ImageUrls.isEmpty(strUrl)) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(strUrl);
            intent.setData(content_url);
            mActivity.startActivity(intent);
        }
    }


    /**
     * Decodes the page's base64 image, saves it as a JPEG at quality 80 to a new temp file, builds
     * a record from the step total and month with RunRecord.createDeamon, and opens the share
     * screen with both. Any failure, such as bad base64, is only printed, and nothing opens.
     */
    @JavascriptInterface
    public void onStepShare(long stepToalValue, int calMonth, String imgData) {
        try {
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(imgData);
            File file = StoragePaths.newTmpFile();
            ImageUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 80);
            mRecord = RunRecord.createDeamon(stepToalValue, calMonth);
            ActivityRecordShare.start(mActivity.getBaseContext(), mRecord, file, new NEBitmap(bitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only in the web detail activity and stores the record in mRecord for the callbacks. If
     * masks need preparing, it loads them and WaterMaskShareCallback calls this method again after
     * a success. Otherwise it creates the activity's photo picker once and shows it through
     * runOnUiThread, since JavaScript calls arrive on a WebView thread.
     */
    @JavascriptInterface
    public void onWaterMaskShare(long stepToalValue, int calMonth) {

        if( mActivity instanceof WebActivityDetail_) {
            mRecord = RunRecord.createDeamon(stepToalValue, calMonth);
            if (WaterMaskManager.needsPrepare()) {
                WaterMaskManager.prepareMasks(new WaterMaskShareCallback());
            } else {
                if (((WebActivityDetail_)mActivity).pickerHelper == null) {
                    ((WebActivityDetail_)mActivity).pickerHelper = new PhotoPicker(29, 28, (ActivitySportBase) mActivity, new WaterMaskEditCallback());
                }

                mActivity.runOnUiThread(new ShowPhotoPickerRunnable(this));
            }
        }
    }

    /**
     * Getters for the page-set share values; a null field is replaced in place by an empty string
     * before it is returned.
     */
    public String getStrShareUrl() {
        if( strShareUrl == null){
            strShareUrl = "";
        }
        return strShareUrl;
    }

    public String getShareContent() {
        if(shareContent == null){
            shareContent = "";
        }
        return shareContent;
    }

    public String getShareTitle() {
        if(shareTitle == null){
            shareTitle = "";
        }
        return shareTitle;
    }

    /**
     * A null title leaves both AppConfig and shareTitle unchanged.
     */
    @JavascriptInterface
    public void setPageShareTitle(String strTitle) {

        if(strTitle != null) {

            AppConfig.getInstance().setShareTitle(strTitle);

            shareTitle = strTitle;
        }

    }

    /**
     * 显示分享按钮
     */
    @JavascriptInterface
    public void showShareBtn(){
        // Broadcasts so that the host screen shows its share button; skipped when no activity is
        // held.
        if (mActivity != null){
            Intent intent = new Intent(YDWEB_ACTION_SHOW_SHARE_BTN);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Logged-out users get the login prompt. Logged-in users with WeChat bound open the WeChat
     * account, and the rest start the bind flow.
     */
    @JavascriptInterface
    public void gotoWeChatOpenAccount(){
        if (BindManager.getInstance().isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (BindManager.getInstance().isWeixinBound()) {
                BindPresenter.openWechatAccount(mActivity.getApplicationContext());

            } else {
                toBindWechat();
            }
        } else {
            SportsDialog.showLoginRequiredDialog(mActivity.getApplicationContext());
        }

    }

    /**
     * The bind helper is created once, with WechatBindCallback, and reused on later calls.
     */
    private void toBindWechat() {
        if (wechatBindHelper == null){
            wechatBindHelper = new BindPresenter(mActivity.getApplicationContext(), new WechatBindCallback(this));
        }

        wechatBindHelper.startBind();
    }

    /**
     * 隐藏分享按钮
     */
    @JavascriptInterface
    public void hideShareBtn(){
        // Broadcasts so that the host screen hides its share button.
        if (mActivity != null){
            Intent intent = new Intent(YDWEB_ACTION_HIDE_SHARE_BTN);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 发送短信
     */
    @JavascriptInterface
    public void sendPhoneMessage(String phoneNum, String msgTxt){

        // Both number and text must be non-empty, otherwise a toast is shown. The SMS app opens
        // with an smsto: URI and the text in the sms_body extra; nothing is sent automatically.
        if(phoneNum == null || ImageUrls.isEmpty(phoneNum)){
            showTips("没有手机号码哦~");
            return;
        }
        if (msgTxt == null || ImageUrls.isEmpty(msgTxt)){
            showTips("没有短信内容哦~");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
        //添加短信内容
        intent.putExtra("sms_body", msgTxt);
        mActivity.startActivity(intent);

    }

    /**
     * Network type 1 shows a one-button no-network notice, type 2 starts the download at once, and
     * any other type asks before continuing on mobile data. The dialog listeners get this object,
     * and for the confirm case also the title and URL.
     */
    @TargetApi(9)
    @JavascriptInterface
    public void downloadApkFile(String strTitle,String url){

        // Returns while an earlier request is still marked as in progress, so a repeated call from
        // the page does not start a second download.
        if(bDownloading){
            return;
        }

        bDownloading = true;

        if(ImageUrls.isEmpty(url)){
            showTips("没有下载的文件，请重新选择下载的文件");
            bDownloading = false;
            return;
        }

        // A title that ImageUrls.isEmpty rejects is replaced by an empty string before it is used
        // as the request title and in the toast.
        if(ImageUrls.isEmpty(strTitle)){
            strTitle = "";
        }

        if(Tools.getInstance().getNetworkType() == 1){
            dialog = new SportsDialog(mActivity);
            dialog.show();
            dialog.setTitle("当前没有网络连接");
            dialog.setMessage("请联网后重试");
            dialog.setLeftButtonText("好的");
            dialog.hideRightButton();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setClickListener(new NoNetworkDialogListener(this));
        }else if(Tools.getInstance().getNetworkType() == 2){
            downloadFile(strTitle,url);
        }else{
            dialog = new SportsDialog(mActivity);
            dialog.show();
            dialog.setLeftButtonText("暂不下载");
            dialog.setRightButtonText("继续下载");
            dialog.setTitle("非WiFi环境是否继续下载");
            dialog.setMessage("继续下载会消耗您的移动流量");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setClickListener(new MobileDownloadDialogListener(this,strTitle,url));
        }

    }


    /**
     * Takes a new camera path, deletes any file already there and creates an empty one, then
     * records the path in AppConfig for the camera step. If creation fails, the error is logged
     * and the path is still stored.
     */
    private void initSavePicFile() {
        saveFilePath = ImageUrls.newCameraFilePath();
        fSaveImage = new File(saveFilePath);
        if (fSaveImage.exists()) {
            fSaveImage.delete();
        } else {
            YDLog.debug("YDWebJsInterface", "camera file exist");
        }
        try {
            fSaveImage.createNewFile();
            YDLog.debug("YDWebJsInterface", "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.debug("YDWebJsInterface", "camera file create exception");
        }
        AppConfig.getInstance().setCameraFilePath(saveFilePath);
    }

    private void showTips(String sTips) {
        Toast.makeText(mActivity, sTips, Toast.LENGTH_LONG).show();
    }

    public String encodeGB(String string){

        String split[]=string.split("/");
        for(int i=1;i<split.length;i++){
            try {
                split[i]=URLEncoder.encode(split[i],"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0]=split[0]+"/"+split[i];
        }
        split[0]=split[0].replaceAll("\\+", "%20");
        return split[0];
    }


    /**
     * Builds a DownloadManager request for Wi-Fi or mobile networks with roaming allowed, visible
     * in notifications and the Downloads UI. The id and file name go to AppConfig so later code
     * can find the download, and bDownloading is cleared at the end even if enqueue threw.
     */
    @TargetApi(9)
    final void downloadFile(String strTitle,String url){

        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdir();

        Uri srcUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);

        //限定下载的文件类型
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, and an unknown extension gives a null
        // type.
        String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeString = myMime.getMimeTypeFromExtension(suffix);
        request.setMimeType(mimeString);

        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);


        try {
            String strAllPath = url.split("\\?")[0];
            String strFile[] = strAllPath.split("/");
            downloadApkFileName = strFile[strFile.length - 1];
            request.setDestinationInExternalPublicDir(AppConfig.getInstance().getDownloadDir(), downloadApkFileName);

            request.setTitle(strTitle);
            lDownloadId = mDownloadManager.enqueue(request);
            AppConfig.getInstance().setDownloadId(lDownloadId);

            AppConfig.getInstance().setDownloadApkFileName(downloadApkFileName);
            showTips(mActivity.getString(R.string.web_download_start_tips,strTitle));



        } catch (Throwable e) {
            e.printStackTrace();
        }

        bDownloading = false;

    }

    /**
     * Looks up the current download id, logs its title and bytes downloaded out of total, then
     * logs the status. A paused status also logs the pending and running lines, because those
     * cases have no break. A failed download is removed from DownloadManager.
     */
    @TargetApi(9)
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lDownloadId);
        Cursor c = mDownloadManager.query(query);
        if(c!=null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int columnTitle = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            String title = c.getString(columnTitle);
            int size = c.getInt(sizeIndex);
            int down = c.getInt(downIndex);
            int reasonIdx = c.getInt(columnReason);

            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(down).append(" / ").append(size);

            YDLog.debug("tag",sb.toString());

            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    YDLog.debug("tag","STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    YDLog.debug("tag","STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    YDLog.debug("tag","STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    YDLog.debug("tag","下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    YDLog.debug("tag","STATUS_FAILED");
                    mDownloadManager.remove(lDownloadId);
                    break;
            }
        }
    }

    /**
     * Looks up the partner APK record by ad id. If the same package is installed at an equal or
     * higher version code, it returns silently; otherwise it installs the file at AppConfig's path
     * for the APK title and sets the record status to 3. For example, record version 5 with 5
     * installed is skipped, while 4 installed leads to an install. With no record, it shows a
     * toast.
     */
    @JavascriptInterface
    public void installApk(int ad_id) {

        PartnerApkObject apk = LocalDbHelper.getInstance(mActivity).getApk(ad_id);


        if (apk != null) {

            List<PackageInfo> pacakgeInfos = PackageUtils.getInstalledPackages(mActivity);

            // installs unless the same package is already installed at the same or a newer version
            boolean bInstallNew = true;



            // The loop stops at the first package with a matching name, and only that entry's
            // version decides.
            for(int i= 0;i<pacakgeInfos.size();i++){
                if(apk.getPackage_name().equals(pacakgeInfos.get(i).packageName)){


                    if(apk.getVerson_code() <= pacakgeInfos.get(i).versionCode){
                        bInstallNew =  false;
                    }

                    break;
                }
            }

            if(!bInstallNew){

                return;
            }

            String path =  AppConfig.getInstance().getApkFilePath(apk.getTitle());

            PackageUtils.installApk(mActivity,path);

            LocalDbHelper.getInstance(mActivity).updateApkStatus(ad_id, 3);
        }else {
            showTips("当前应用已安装最新版本");
        }


    }

    /**
     * Returns JSON with apk_id and pic_url for the record with ad id 1, or null when there is no
     * such record or anything throws.
     */
    @JavascriptInterface
    public String getInstallApkInfo(){
        JSONObject obj;
        String downApkValue;
        try {
            obj = new JSONObject();
            PartnerApkObject apk = LocalDbHelper.getInstance(mActivity).getApk(1);
            if (apk != null) {
                obj.put("apk_id",apk.getAd_id());
                obj.put("pic_url",apk.getPic_url());
                downApkValue = obj.toString();
                return  downApkValue;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Record shared by the share methods and the inner callbacks; set by onStepShare and
     * onWaterMaskShare.
     */
    public RunRecord mRecord = null;

    /**
     * Resumes the water-mask share once the masks have loaded.
     */
    class WaterMaskShareCallback implements WaterMaskManager.MaskLoadListener {
        @Override
        public void onMaskLoaded(NetResult r) {

            // On failure the result message is shown as a toast and the share stops.
            if (r.ok()) {

                if (mRecord != null) {
                    RunObject runObject = mRecord.getRunObject();
                    if (runObject != null) {
                        // The step total and month are read back from the record's time and
                        // distance fields to repeat the onWaterMaskShare call.
                        long stepToalValue = (long)runObject.getTime();
                        int calMonth = (int)runObject.getDistance();

                        onWaterMaskShare(stepToalValue, calMonth);
                    }
                }

            } else {
                Toast.makeText(mActivity, r.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A picked photo opens the water-mask editor with the stored record; other picker actions are
     * ignored.
     */
    class WaterMaskEditCallback implements PhotoPicker.PhotoPickerCallback {
        @Override
        public void onPhotoReady(File photo) {
            ActivityWaterMaskEdit.launch(mActivity, mRecord, photo, false);
        }

        @Override
        public void onActionSelected(int action) {

        }
    }
}
