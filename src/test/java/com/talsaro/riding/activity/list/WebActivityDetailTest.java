package com.talsaro.riding.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.ActivityObjectList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Job 5: the web page screen — its URL and title, the page's file chooser, a photo upload reported to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityDetailTest {

    private static WebActivityDetail_ open(Intent intent) {
        return Robolectric.buildActivity(WebActivityDetail_.class, intent).setup().get();
    }

    private static String lastLoaded(WebActivityDetail_ activity) {
        return shadowOf(activity.webPage.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void opensTheUrlWithTheTitleForTheSignedInUser() {
        AppConfig.getInstance().setUserIdAndToken(100123, "token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class);
        intent.putExtra(WebActivityDetail_.URL_EXTRA, "http://web.example/teamRank?team=3");
        intent.putExtra(WebActivityDetail_.TITLE_EXTRA, "团队排行");
        WebActivityDetail_ activity = open(intent);
        assertEquals("团队排行", activity.getTitle().toString());
        String url = lastLoaded(activity);
        assertTrue(url, url.startsWith("http://web.example/teamRank?team=3"));
        assertTrue(url, url.contains("user_id=100123"));
    }

    @Test
    public void opensTheUrlOfALinkFromOutside() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("riding://web?data={\"url\":\"http://web.example/outside?id=7\"}"));
        intent.setClass(RuntimeEnvironment.getApplication(), WebActivityDetail_.class);
        WebActivityDetail_ activity = open(intent);
        assertTrue(lastLoaded(activity), lastLoaded(activity).startsWith("http://web.example/outside?id=7"));
    }

    @Test
    public void opensTheDefaultPageWithoutAUrl() {
        WebActivityDetail_ activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class));
        assertTrue(lastLoaded(activity), lastLoaded(activity).startsWith("http://wap.webapp.example"));
    }

    /** The gallery: one picture, as the media provider describes it (id, path, name, type). */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type"});
            cursor.addRow(new Object[]{"1", path, "ride.jpg", "image/jpeg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void handsThePickedPictureToThePage() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        WebActivityDetail_ activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class));

        // the page's <input type="file">: the web view asks its chrome client for a file, the app opens the picker
        final List<Uri> handed = new ArrayList<Uri>();
        ValueCallback<Uri> page = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                handed.add(value);
            }
        };
        WebChromeClient chrome = shadowOf(activity.webPage.getWebView()).getWebChromeClient();
        java.lang.reflect.Method openFileChooser = chrome.getClass()
                .getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, page, "image/*", "");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        assertEquals(1, handed.size());
        assertEquals("file", handed.get(0).getScheme());
        assertTrue(new File(handed.get(0).getPath()).length() > 0);
    }

    /** Registers a user on the servers' stand-in, as the app's phone registration does, and signs them in. */
    private static void signInANewUser() throws Exception {
        StandInServer.ensureStarted();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.sport.example/sport/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(("phone=135" + (System.nanoTime() % 100000000L) + "&passwd=secret1&nick=web&sex=0").getBytes("UTF-8"));
        out.close();
        JsonObject user = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        AppConfig.getInstance().setUserIdAndToken(user.get("user_id").getAsInt(), user.get("xyy").getAsString());
    }

    @Test
    public void reportsAPhotoUploadToThePage() throws Exception {
        signInANewUser();
        WebActivityDetail_ activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<String> loaded = new ArrayList<String>();
        activity.uploadFile(photo.getAbsolutePath());
        for (int i = 0; i < 500 && !(loaded.size() > 0 && loaded.get(loaded.size() - 1).startsWith("javascript:onFileUploadSuccess")); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            String url = lastLoaded(activity);
            if (url != null && url.startsWith("javascript:") && (loaded.isEmpty() || !loaded.get(loaded.size() - 1).equals(url))) {
                loaded.add(url);
            }
            Thread.sleep(20);
        }
        assertEquals("javascript:onFileStartUpload()", loaded.get(0));
        assertTrue(loaded.toString(), loaded.get(loaded.size() - 1).startsWith("javascript:onFileUploadSuccess(\""));
    }

    // the activities that the server lists: the waiting ones are those not begun yet
    @Test
    public void theWaitingListHoldsTheActivitiesNotBegunYet() {
        long now = System.currentTimeMillis() / 1000;
        ActivityObjectList list = new Gson().fromJson("{\"info\":[{\"activity_id\":1,\"begin_time\":" + (now + 3600)
                + ",\"end_time\":" + (now + 7200) + "},{\"activity_id\":2,\"begin_time\":" + (now - 7200)
                + ",\"end_time\":" + (now - 3600) + "}]}", ActivityObjectList.class);
        assertEquals(1, list.getWaitingConfirmList().size());
        assertEquals(1, list.getWaitingConfirmList().get(0).getActivityId());
    }
}
