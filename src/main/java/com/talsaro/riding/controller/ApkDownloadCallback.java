/*
 * Completion listener for a partner APK download, attached by PartnerAppManager.downloadApk. On
 * result code 0 it reads the package name from the downloaded file and compares it with the
 * expected one. A match sets the record's stored status to 1 and reports operation 1; a mismatch
 * deletes the file, and errors in that check are logged. Whatever the result, it then calls
 * scanInstalled, so the manager moves on to the next pending APK.
 */
package com.talsaro.riding.controller;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.download.DownloadTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.utils.PackageUtils;
import com.talsaro.riding.main.domain.PartnerApkObject;
import com.talsaro.riding.main.partnerapk.LocalDbHelper;

class ApkDownloadCallback implements DownloadTask.CompletionListener {
    final PartnerAppManager manager;
    final PartnerApkObject partnerApp;

    ApkDownloadCallback(PartnerAppManager manager, PartnerApkObject partnerApp) {
        this.manager = manager;
        this.partnerApp = partnerApp;
    }

    @Override
    public void onComplete(DownloadTask task, NetResult netResult) {
        if (netResult.getCode() == 0) {
            String packageName = PackageUtils.getApkPackageName(
                    AppEnvironment.getContext(), task.getPath());
            try {
                if (partnerApp.getPackage_name().equals(packageName)) {
                    LocalDbHelper.getInstance(AppEnvironment.getContext()).updateApkStatus(partnerApp.getAd_id(), 1);
                    manager.reportOp(partnerApp.getAd_id(), 1);
                } else {
                    task.getFile().delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        manager.scanInstalled();
    }
}
