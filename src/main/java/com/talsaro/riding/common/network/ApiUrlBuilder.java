/*
 * Builds the query string for API request URLs, signs it, and can swap a hostname for a resolved
 * IP. init copies app and device details into static fields and must run before getInstance, which
 * throws while no context is stored. buildUrl appends version, device, user and channel
 * parameters, passes the result to signUrl, appends the signature and token, then moves the two
 * report endpoints onto their own hosts. The static resolveUrlHost path is separate: extractHost
 * finds the host, resolveHostAddress looks it up and hostCache keeps the answer.
 */
package com.talsaro.riding.common.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.utils.HttpUtils;
import com.talsaro.riding.common.utils.OpenException;
import com.talsaro.riding.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiUrlBuilder {

    private static ApiUrlBuilder instance;
    private static Object lock = new Object();
    private static String TAG = ApiUrlBuilder.class.getName();
    public static String appVersion;
    public static String phoneModel;// 型号
    public static String manufacturer;// 供应商
    public static int sdkVersion;// sdk版本号
    public static String osVersion;// 系统版本
    public static String channel;
    private static Context appContext;

    /**
     * Throws NameNotFoundException if the package lookup fails. Assignments stop at the first
     * UnsupportedEncodingException from StringUtils.encode, so later fields keep their previous
     * values.
     */
    public static void init(Context context) throws PackageManager.NameNotFoundException {
        appContext = context;
        PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        ApplicationInfo appInfo = context
                .getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        appInfo.metaData.getString("myMsg");
        try {
            appVersion = StringUtils.encode(pkgInfo.versionName);
            // Spaces are removed before encoding, so a model reported as "Pixel 7" is sent as
            // "Pixel7".
            phoneModel = StringUtils.encode(android.os.Build.MODEL.replaceAll(" ", ""));
            ApiUrlBuilder.manufacturer = StringUtils.encode(android.os.Build.MANUFACTURER.replaceAll(" ", ""));
            ApiUrlBuilder.sdkVersion = Build.VERSION.SDK_INT;
            ApiUrlBuilder.osVersion = StringUtils.encode(Build.VERSION.RELEASE);
            // Not encoded, and null when the meta-data key is absent; buildUrl then appends the
            // text "null" as the channel.
            ApiUrlBuilder.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Double-checked locking creates one instance, but only after init has stored a context;
     * otherwise a Throwable is thrown on every call.
     */
    public static ApiUrlBuilder getInstance() throws Throwable {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    if (null == appContext) {
                        throw new Throwable("Please call the static init method before use.");
                    }
                    instance = new ApiUrlBuilder();
                }
            }
        }
        return instance;

    }

    private ApiUrlBuilder() {
    }

    public String buildUrl(String url) {
        StringBuilder strBuilder = new StringBuilder();
        if (null == url) {
            url = "";
        }
        strBuilder.append(url);
        // The separator depends on whether the caller already supplied a query, so ver is always
        // the first added parameter.
        if (url.contains("?")) {
            strBuilder.append("&ver=").append(appVersion);
        } else {
            strBuilder.append("?ver=").append(appVersion);
        }
        // Matching uses contains, so any URL with "/report" in it, including the step-report path,
        // also gets the device details.
        if (url.contains("/login") || url.contains("/register") || url.contains("/qq_register") || url.contains("/uban_register") || url.contains("/report")) {
            strBuilder.append("&phone_type=").append(phoneModel)
                    .append("&sdk=").append(sdkVersion)
                    .append("&os=").append(osVersion)
                    .append("&source=android_app");
        }

        strBuilder.append("&client_user_id=").append(AppConfig.getInstance().getUserId()).append("&channel=").append(channel);

        // The signature covers everything appended so far; sign and xyy are added afterwards and
        // are not part of the signed input. If signing throws, the error is logged and the URL
        // goes out without a sign parameter.
        try {
            String sign = signUrl(strBuilder.toString());
            strBuilder.append("&sign=").append(sign);
        } catch (Throwable e) {
            YDLog.error(TAG, e.getMessage());
        }
        // The token is appended only when AppConfig has one, and after signing, so it never
        // affects the signature.
        String xyy = AppConfig.getInstance().getToken();
        if (null != xyy) {
            strBuilder.append("&xyy=").append(xyy);
        }

        // The host swap runs after signing; signUrl uses only the path and query, so the signature
        // stays valid on the new host. A prefix only matches at index 0, so the URL must start
        // exactly with it.
        if (strBuilder.indexOf("http://rideapi.service.example/sport/report_runner_info_step?") == 0) {
            strBuilder.replace(0, "http://rideapi.service.example/sport/report_runner_info_step?".length(),
                    "http://report-segstep.service.example/sport/report_runner_info_step?");
        } else if (strBuilder.indexOf("http://rideapi.service.example/sport/report?") == 0) {
            strBuilder.replace(0, "http://rideapi.service.example/sport/report?".length(),
                    "http://report.service.example/sport/report?");
        }
        return strBuilder.toString();
    }

    private static final String REPORT_URL = "http://rideapi.service.example/sport/report?";
    private static final String REPORT_HOST_URL = "http://report.service.example/sport/report?";
    private static final String STEP_URL = "http://rideapi.service.example/sport/report_runner_info_step?";
    private static final String STEP_SEGMENT_URL = "http://report-segstep.service.example/sport/report_runner_info_step?";

    /**
     * Keys are compared case-insensitively, so "Nick" is excluded just like "nick".
     */
    private boolean isExcludedParam(String key) {
        boolean rv = false;
        String[] excludedParamNames = new String[]{"nick", "content", "feeling", "alipay_realname"};

        for (int i = 0; i < excludedParamNames.length; i++) {
            if (excludedParamNames[i].equalsIgnoreCase(key)) {
                rv = true;
                break;
            }
        }
        return rv;
    }

    public String signUrl(String url) throws OpenException {
        // The signed path starts right after the host
        int nBegPos = url.indexOf("/", url.indexOf("://") + 3);
        int nEndPos = url.indexOf("?");
        HashMap<String, String> mapParams = new HashMap<String, String>();
        String sUrl4Sign = "";
        if (-1 == nEndPos) {
            sUrl4Sign = url.substring(nBegPos);
        } else {
            sUrl4Sign = url.substring(nBegPos, nEndPos);
            // A URL ending in "?" has no parameters and signs with an empty map.
            if (nEndPos + 1 < url.length()) {
                String[] keyValuePairs = url.substring(nEndPos + 1).split("&");

                for (int i = 0; i < keyValuePairs.length; i++) {
                    // Only the first two pieces are used, so "a=b=c" signs "b". For duplicate keys
                    // the last value wins, since the map keeps one value per key.
                    String[] keyValuePair = keyValuePairs[i].split("=");

                    if (isExcludedParam(keyValuePair[0])) {
                        continue;
                    }
                    if (keyValuePair.length < 2) {
                        mapParams.put(keyValuePair[0], "");
                    } else {
                        mapParams.put(keyValuePair[0], keyValuePair[1]);
                    }
                }
            }
        }

        AppConfig.getInstance().getSignKey();
        // The method string is always "POST", whatever method the request actually uses.
        String strBeforeSign = HttpUtils.makeSignature("POST", sUrl4Sign, mapParams, AppConfig.getInstance().getSignKey());
        String sign = strBeforeSign;
        try {
            // Encoded so the signature can be appended directly as a query value; if encoding
            // fails the raw signature is returned.
            sign = URLEncoder.encode(strBeforeSign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sign;
    }


    /**
     * Parses parameters like signUrl but excludes none, ignores the URL's own host and path, and
     * always signs against the fixed path literal below.
     */
    public String signWandoujiaUrl(String url) throws OpenException {
        int nEndPos = url.indexOf("?");
        HashMap<String, String> mapParams = new HashMap<String, String>();
        if (-1 != nEndPos) {
            if (nEndPos + 1 < url.length()) {
                String[] keyValuePairs = url.substring(nEndPos + 1).split("&");

                for (int i = 0; i < keyValuePairs.length; i++) {
                    String[] keyValuePair = keyValuePairs[i].split("=");

                    mapParams.put(keyValuePair[0], keyValuePair.length < 2 ? "" : keyValuePair[1]);
                }
            }
        }

        AppConfig.getInstance().getSignKey();
        String strBeforeSign = HttpUtils.makeSignature("POST", "/wandoujia/report", mapParams, AppConfig.getInstance().getSignKey());
        String sign = strBeforeSign;
        try {
            sign = URLEncoder.encode(strBeforeSign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Maps host name to IP text; initial capacity 64, and entries are never removed.
     */
    private static HashMap<String, String> hostCache = new HashMap<String, String>(64);

    public static String resolveUrlHost(String inUrl) {
        if (TextUtils.isEmpty(inUrl))
            return inUrl;
        String sHost = extractHost(inUrl);
        if (sHost.indexOf("test") != -1 || TextUtils.isEmpty(sHost))
            return inUrl;

        String outUrl = null;
        String ip = hostCache.get(sHost);
        if (TextUtils.isEmpty(ip)) {
            ip = resolveHostAddress(sHost);
            if (TextUtils.isEmpty(ip) || !isIpAddress(ip))
                return inUrl;

            // String.replace swaps every occurrence of the host, including any inside the path or
            // query.
            outUrl = inUrl.replace(sHost, ip);
            hostCache.put(sHost, ip);
        } else
            outUrl = inUrl.replace(sHost, ip);

        return outUrl;
    }

    public static boolean isIpAddress(String ip) {
        boolean bRet = false;
        try {
            String regex = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
            Pattern p = Pattern.compile(regex);
            java.util.regex.Matcher m = p.matcher(ip);
            bRet = m.matches();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Does a blocking DNS lookup and keeps only the first address. On any failure the host itself
     * is returned, which resolveUrlHost rejects unless the host is already an IP.
     */
    public static String resolveHostAddress(String inHost) {
        String outIp = inHost;
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(inHost);
            if (null != addresses && 0 < addresses.length) {
                outIp = addresses[0].getHostAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return outIp;
    }

    public static String extractHost(String url) {
        String host = url;
        String regex = "(?<=//|)((\\w\\-?_?)+\\.)+\\w+";
        Pattern p = Pattern.compile(regex);
        java.util.regex.Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            host = matcher.group();
        }
        return host;
    }

}
