/*
 * Records crash details and decides whether an uncaught exception is swallowed or passed on to the
 * handler that was installed before this one. For every non-null throwable it first gathers app
 * version and Build fields into a shared map, then writes them with the stack traces into a
 * timestamped log file on external storage. After that it classifies the exception: a
 * NullPointerException with a DefaultResponseErrorHandler frame, or an exception of exactly one of
 * four network/REST classes, counts as handled. Everything else goes to the earlier handler. That
 * handler is captured in the constructor, so the instance must be built before it is installed as
 * the default.
 */
package com.talsaro.riding.main;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestClientException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getName();
    /**
     * Whatever default handler existed when this object was constructed; may be null, in which
     * case unhandled crashes go nowhere further.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Shared across calls and never cleared, so later crashes overwrite the same keys rather than
     * starting fresh.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A true result from handleCrash means the earlier handler is never called for this
        // throwable.
        if (!handleCrash(ex)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Returns true when the crash counts as handled. Logging runs before classification, so every
     * non-null throwable is written out whatever the verdict. The class checks use exact equality,
     * so subclasses of the listed types fall to the final else and are reported as unhandled.
     */
    private boolean handleCrash(Throwable ex) {
        boolean ret = true;
        if (ex == null) {
            ret = false;
        } else {
            collectDeviceInfo(context);
            saveCrashInfoToFile(ex);

            // The do/while(false) exists only so break can leave the block with ret still true.
            do {
                if(ex.getClass().equals(NullPointerException.class)) {
                    StackTraceElement[] elements = ex.getStackTrace();
                    boolean find = false;
                    for(StackTraceElement element : elements) {
                        // Matches on the declaring class name of any frame, ignoring case; the
                        // loop keeps scanning after a hit.
                        if(element.getClassName().equalsIgnoreCase(
                                DefaultResponseErrorHandler.class.getName())) {
                            find = true;
                        }
                    }
                    if(find) {
                        ex.printStackTrace();
                    } else {
                        ret = false;
                    }
                } else if(ex.getClass().equals(EOFException.class) ||
                        ex.getClass().equals(NetworkErrorException.class) ||
                        ex.getClass().equals(RestClientException.class) ||
                        ex.getClass().equals(HttpServerErrorException.class)) {
                    // Leaving here keeps ret true, so these network and REST failures are
                    // swallowed.
                    break;
                } else {
                    ret = false;

                }
            } while(false);
        }
        return ret;
    }

    /**
     * Fills deviceInfo with versionName and versionCode, then with every declared field of Build
     * read through reflection. Each field sits in its own try, so a field that throws, such as a
     * non-static one read with a null receiver or one whose value is null, is logged and skipped
     * without stopping the rest.
     */
    public void collectDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null" rather than skipped.
                final String versionName = pi.versionName == null ? "null" : pi.versionName;
                final String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                deviceInfo.put(f.getName(), f.get(null).toString());
                Log.d(TAG, f.getName() + " : " + f.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Returns the log file name, or null if writing threw. When external storage is not mounted,
     * no file is written but the generated name is still returned.
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Prints the full trace of ex into the buffer; the loop below then appends a separate
        // trace for each cause down the chain.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String fileName = null;
        try {
            long timeStamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name has the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the
            // millisecond suffix keeps two crashes in the same second from sharing a file.
            fileName = "crash-" + time + "-" + timeStamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/sportsapp/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
            // A null name tells the caller that the write failed partway.
            fileName = null;
        }
        return fileName;
    }
}
