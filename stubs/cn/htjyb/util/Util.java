// Stand-in for htjyb util's Util: the app's version name.
package cn.htjyb.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
