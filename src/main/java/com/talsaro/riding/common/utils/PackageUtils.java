package com.talsaro.riding.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean found = false;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return found;
    }
}
