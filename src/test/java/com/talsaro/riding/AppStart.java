package com.talsaro.riding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.riding.common.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start command's driver (not a test): does the host's part as Android would, nothing more. Robolectric has
 * made the manifest's Application; the driver starts the launcher Activity, then each Activity that the app itself
 * starts next, for as long as it goes on by itself, printing each screen's class and visible texts and saving a PNG
 * of it under target/start/. Run it with the README's start command.
 * <p>
 * With -Dstart.user=NICK the phone is one on which NICK registered and signed in during an earlier launch: the
 * driver registers NICK on the servers' stand-in and leaves behind what that launch left (the stored user and
 * token, the guide seen, not the first launch), so the app goes on to its main screen by itself. With
 * -Dstart.uri=URI the launch is that VIEW intent (a deep link from another app), e.g.
 * yodoRiding://open?app_key_open_to_tab=4 opens the main screen on the person tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String nick = System.getProperty("start.user");
        if (nick != null && nick.length() > 0) {
            launchedBeforeBy(app, nick);
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri");
        if (uri != null && uri.length() > 0) {
            next = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 12; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                next = shadowOf(app).getNextStartedActivity();
            }
            show(screen, activity, dir);
        }
    }

    private static void launchedBeforeBy(Application app, String nick) throws Exception {
        String phone = "139" + String.format("%08d", System.currentTimeMillis() % 100000000L);
        String form = "phone=" + phone + "&passwd=start123&sex=0&device_id=start&nick=" + URLEncoder.encode(nick, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.sport.example/sport/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        JSONObject user;
        try (InputStream in = connection.getInputStream()) {
            user = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        AppConfig.getInstance().setUserIdAndToken(user.getInt("user_id"), user.getString("xyy"));
        app.getSharedPreferences("itTwo", 0).edit().putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
        app.getSharedPreferences("mySP", 0).edit().putBoolean("isFirstLuncherd", false).commit();
        System.out.println("earlier launch: " + nick + " signed in as user " + user.getInt("user_id"));
    }

    private static void show(int screen, Activity activity, File dir) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        collectTexts(content, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("    " + text);
        }
        int width = content.getWidth() > 0 ? content.getWidth() : 480;
        int height = content.getHeight() > 0 ? content.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    saved " + png);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
