/*
 * Thin wrappers over PackageManager and an install intent. They check whether a package is known,
 * list installed packages, read the package name from an APK file, and hand an APK to the system
 * installer.
 */
package com.talsaro.riding.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean found = false;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept.
                // NameNotFoundException leaves found false, and so does an empty name.
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return found;
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    /** 安装包文件里的包名, 不是安装包时为 null */
    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type routes the view to the package installer. NEW_TASK
        // lets a context that is not an Activity start it.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
