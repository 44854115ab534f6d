/*
 * Fills the shared third-party bind status screen for QQ health. It takes the icon, nickname,
 * fixed labels and last sync time from resources, AppConfig and DataSyncHelper. A sync tap does
 * one of two things, and logs an analytics event either way. If the saved open id or access token
 * is empty, it opens the QQ authorization dialog. Otherwise it registers a callback and starts an
 * upload. Sync results arrive through onSyncResult and are handed to a runnable on the UI thread.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.DataSyncHelper;
import com.talsaro.riding.controller.DataUploader;
import com.talsaro.riding.controller.QqLoginPresenter;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.main.QqAuthDialogActivity_;

public class ActivityQQHelathBindStatus extends Activity3rdBindStatus implements DataSyncHelper.SyncListener {
    private static final String SYNC_EVENT_TAG = "qqhealthsync";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bitmap loadIcon() {
        // Any decode failure, including an error, is caught and printed, and the method then
        // returns null.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_3rd_bind_qq);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected String getNickname() {
        return AppConfig.getInstance().getQqNickname();
    }

    @Override
    protected String getStatusText() {
        return "已绑定";
    }

    @Override
    protected String getDescText() {
        return "同步至QQ健康\n与QQ好友一起运动PK";
    }

    @Override
    protected String getTitleText() {
        return "QQ健康中心";
    }

    @Override
    protected long getLastSyncTime() {
        return DataSyncHelper.getInstance().getLastSyncTime();
    }

    @Override
    protected String getBindButtonText() {
        return "去QQ健康查看";
    }

    @Override
    protected void onTrySync() {
        // Either value being empty is enough to send the user to authorization instead of
        // uploading.
        if (TextUtils.isEmpty(AppConfig.getInstance().getQqOpenId()) || TextUtils.isEmpty(AppConfig.getInstance().getQqAccessToken())) {
            MobclickAgent.onEvent(getApplicationContext(), SYNC_EVENT_TAG, "get qq auth");
            Intent intent = new Intent();
            // The new-task flag lets the dialog activity start even if the context does not keep a
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, QqAuthDialogActivity_.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), SYNC_EVENT_TAG, "upload data");
            // The callback is registered before upload is started, so it is in place before any
            // result comes back.
            DataUploader.getInstance(this).addListener(new QqHealthBindStatusCallback(this));
            DataUploader.getInstance(AppEnvironment.getContext()).upload();
            SyncManager.getScheduler();

            showLoading();
        }

    }

    @Override
    protected void onBindClicked() {
        QqLoginPresenter.openHealthPage(this);
    }

    @Override
    protected boolean isSynced() {
        // Always reports synced, whatever the upload state.
        return true;
    }

    @Override
    protected void onResetBind() {
        
    }

    @Override
    public void onSyncResult(boolean succ) {
        // The callback can come from any thread, so the finish work is posted with runOnUiThread.
        runOnUiThread(new QqHealthBindFinishRunnable(this, succ));
    }
}
