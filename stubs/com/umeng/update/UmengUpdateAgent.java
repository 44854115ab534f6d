// Stand-in for Umeng self-update (UmengUpdateAgent): a check sends the app's own version to Umeng's update server
// (answered by the servers' stand-in, which keeps the latest version) and reports on the main thread: 0 a newer
// version is out, 1 none, 3 timeout (the server can't be reached).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;

public class UmengUpdateAgent {

    private static final String CHECK_URL = "http://au.umeng.com/api/check_app_update";

    /** Umeng's update status: 0 = update, 1 = no update, 3 = timeout. */
    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_TIMEOUT = 3;

    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        FormEncodingBuilder form = new FormEncodingBuilder().add("package", context.getPackageName());
        try {
            form.add("version_code", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            // no version: the server takes it as the oldest
        }
        new OkHttpClient().newCall(new Request.Builder().url(CHECK_URL).post(form.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        answer(main, STATUS_TIMEOUT);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        try {
                            answer(main, new JSONObject(response.body().string()).getBoolean("update")
                                    ? STATUS_UPDATE : STATUS_NO_UPDATE);
                        } catch (Exception e) {
                            answer(main, STATUS_TIMEOUT);
                        }
                    }
                });
    }

    private static void answer(Handler main, final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(status, status == STATUS_UPDATE ? new UpdateResponse() : null);
                }
            }
        });
    }
}
