/*
 * Static helpers used across the app. They read manifest meta-data, turn timestamps into weekday
 * names, format two-digit numbers and MD5 hex digests, copy and prune the app's database files,
 * and convert between dp and px. They also detect a device vendor from build fields and a
 * configurable model list, open that vendor's protect settings, and validate circle names and
 * mobile numbers. The check launcher relies on the model test and on a one-time flag kept in
 * AppConfig. The model list and the illegal-name list are read from Tools string settings.
 * pingHost is the only instance method.
 */
package com.talsaro.riding.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.daylog.DayLogDatabase;
import com.talsaro.riding.main.HuaweiCheckActivity_;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {
    public static final String PUSH_DEMO_ACTIVITY = "PushDemoActivity";

    public static final String METHOD_KEY = "method";
    public static final String CONTENT_KEY = "content";
    public static final String ERROR_CODE_KEY = "errcode";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    protected static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String MESSAGE_KEY = "message";

    /**
     * Returns the string stored under key in this app's manifest meta-data. It returns null when
     * context or key is null, the package lookup fails, there is no meta-data bundle, or the key
     * is absent or holds a non-string value.
     */
    public static String getMetaData(Context context, final String key) {
        String data = null;
        if (context == null || key == null) {
            return null;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle metaData = null;
            if (null != appInfo) {
                metaData = appInfo.metaData;
            }

            if (null != metaData) {
                data = metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        return data;
    }

    /**
     * 将以秒为单位的时间戳 ts 转化为星期名称
     */
    public static String getWeekDay(Context context, long ts) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // ts is in seconds, and Calendar expects milliseconds.
        ts = 1000 * ts;
        cal.setTimeInMillis(ts);

        int day = cal.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day - 1 indexes a seven-entry array
        // that must start with Sunday; a Sunday gives index 0.
        return context.getResources().getStringArray(R.array.activity_week_day)[day - 1];
    }

    /**
     * Deletes the day-log database once its file in the app's private databases directory passes
     * the size threshold.
     */
    public static void clearLogIfLarge() {
        File data = Environment.getDataDirectory();
        File path = new File(data, "/data/com.talsaro.riding/databases/yd_log");
        // Integer division floors to whole MiB, so the file must reach 11 MiB: 10.9 MiB gives 10,
        // which is not > 10. A missing file is left alone.
        if (path.exists() && path.length() / 1024 / 1024 > 10) {
            DayLogDatabase.getInstance().deleteDatabase();
            Log.i("tagtagtag", "clear MB");
        }
        ;
    }

    /**
     * Copies every file from the app's databases directory to a folder on external storage under
     * the same names, overwriting earlier copies. Any exception aborts the rest of the loop and is
     * only printed.
     */
    public static void backupDatabases() {
        try {
            File dst = new File(Environment.getExternalStorageDirectory(), "/talsaro");
            File data = Environment.getDataDirectory();
            File path = new File(data, "/data/com.talsaro.riding/databases");
            FileChannel src;
            FileChannel dest;
            if (path.isDirectory()) {
                for (File file : path.listFiles()) {
                    if (!dst.exists()) {
                        // Created inside the loop, so an empty databases directory creates no
                        // folder.
                        dst.mkdirs();
                    }
                    // Files are skipped without notice when the folder can't be written.
                    if (dst.canWrite()) {
                        String fname = "" + file.getName();
                        File dstFile = new File(dst, fname);
                        if (file.exists()) {
                            src = new FileInputStream(file).getChannel();
                            dest = new FileOutputStream(dstFile).getChannel();
                            // Copies the whole source, from offset 0 for src.size() bytes.
                            dest.transferFrom(src, 0, src.size());
                            src.close();
                            dest.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pads to and truncates at two integer digits in the default locale: 5 gives "05", and 123
     * gives "23".
     */
    public static String formatTwoDigits(int i) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumIntegerDigits(2);
        nf.setMinimumIntegerDigits(2);
        return nf.format(i);
    }


    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters.
     */
    public static String md5(String string) {
        MessageDigest md5Algorithm = null;
        try {
            md5Algorithm = MessageDigest.getInstance("MD5");
            md5Algorithm.reset();
            md5Algorithm.update(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // A missing MD5 provider ends the whole process.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md5Array = md5Algorithm.digest();


        StringBuffer result = new StringBuffer();
        for (int i = 0; i < md5Array.length; i++) {
            // Bytes below 0x10 get a leading zero so each byte yields two hex digits; 0x0a becomes
            // "0a", not "a".
            if (((int) md5Array[i] & 0xff) < 0x10) {
                result.append("0").append(Integer.toHexString((0xFF & md5Array[i])));
            } else {
                result.append(Integer.toHexString(0xFF & md5Array[i]));
            }
        }
        return result.toString();
    }


    /**
     * Request code passed to startForResult for the check activity; its result comes back under
     * this value.
     */
    public static final int REQUEST_CODE_HUAWEI = 10011;

    /**
     * Launches the check activity for result at most once. Returns false when the device model
     * doesn't match or the shown flag is already set, and true when the launch call succeeds.
     */
    public static boolean startHuaweiCheck(Context context) {
        if (!isHuaweiPhone() || AppConfig.getInstance().isHuaweiCheckShown()) {
            return false;
        }

        try {
            HuaweiCheckActivity_.intent(context).startForResult(REQUEST_CODE_HUAWEI);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The flag is set in finally, so a launch that throws still counts as shown and is
            // never retried.
            AppConfig.getInstance().setHuaweiCheckShown(true);
        }
        return false;
    }


    /**
     * 华为手机
     */
    public static boolean isHuaweiPhone() {
        // Spaces are stripped so list entries match models written with or without them.
        String model = android.os.Build.MODEL.replaceAll(" ", "");
        // Comma-separated model fragments come from the Tools setting, falling back to the
        // built-in list. Both sides are upper-cased, so matching ignores case.
        String[] huawei = Tools.getInstance().getString("huawei_phone", "huawei,h60,h30,PLK-TL01H,Che").toUpperCase().split(",");

        for (String s : huawei) {
            // Empty entries, as from "a,,b", are skipped because indexOf("") returns 0 and would
            // match every model.
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            // Substring match: a model such as "H60-L01" contains "H60" and returns true.
            if (model.toUpperCase().indexOf(s) != -1) {
                return true;
            }
        }

        // Used only when no fragment matches: a product name starting with PLK also counts.
        if (android.os.Build.PRODUCT != null && android.os.Build.PRODUCT.startsWith("PLK")) {
            return true;
        }

        return false;
    }


    /**
     * 打开华为省电策略设置页面
     */
    public static void openHuaweiProtectSettings(Context context) {
        // getPackageInfo throws when the system-manager package is absent, and next() throws on an
        // empty activity list. Both are caught and printed, so nothing opens.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.systemmanager", 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;

                Intent intent = new Intent();
                // Only the package name comes from the first resolved main activity; the target
                // activity class is fixed.
                ComponentName componentName = new ComponentName(
                        packageName,
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");

                intent.setComponent(componentName);
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets this start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非法圈名称
     * 
     */
    public static boolean isIllegalCircleName(String name) {
        // Returns true only when name equals, ignoring case, one of the semicolon-separated
        // entries in the illegal_circle setting. A null or empty name, or an empty setting, gives
        // false.
        if (!TextUtils.isEmpty(name)) {
            try {
                String strJosn = Tools.getInstance().getString("illegal_circle", "");
                if (!TextUtils.isEmpty(strJosn)) {
                    // Entries are not trimmed, so "a; b" yields " b", which does not match "b".
                    String[] cirlesName = strJosn.split(";");
                    if (cirlesName != null) {
                        for (String stringItem : cirlesName) {
                            if (name.equalsIgnoreCase(stringItem)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs the system ping against host and returns its standard output. It blocks until the
     * process closes that stream, and any failure returns an empty string.
     */
    public String pingHost(String host) {
        String ret = "";
        try {
            // -c 8：ping 8 次
            Process p = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "8", host});

            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            char[] buffer = new char[4096];
            StringBuffer sb = new StringBuffer();
            int readSize = 0;
            while ((readSize = in.read(buffer)) > 0) {
                sb.append(buffer, 0, readSize);
            }

            in.close();
            ret = sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, truncated to 3 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    public static boolean isMobileNumber(String s){
        // Matches exactly 11 digits whose first is 1. s must be non-null.
        Pattern pattern=Pattern.compile("^[1]([0-9]{2})[0-9]{8}$");
        return pattern.matcher(s).matches();
    }

}
