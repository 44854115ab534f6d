package com.talsaro.riding.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsaro.open.qq.QqAuthManager;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.SyncManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * The account tests' side of the app and the servers' stand-in: users made on the stand-in, the SMS that the
 * stand-in "sends" (it prints them), the screens the app starts next, and acting on a screen as a user would.
 */
public final class AccountStandIn {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static boolean reading;

    private AccountStandIn() {
    }

    /**
     * Starts the stand-in and begins reading what it prints (the SMS it sends). Robolectric keeps static fields from
     * one test to the next while each test has a new Application: the app's singletons that hold the Application or
     * work posted to its main looper (bind state, QQ and WeChat sign-in, the record sync) are dropped, as a new process would have them.
     */
    public static synchronized void start() throws Exception {
        for (Class<?> type : new Class<?>[]{BindManager.class, WechatManager.class, QqAuthManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field dataPushMgr = SyncManager.class.getDeclaredField("dataPushMgr");
        dataPushMgr.setAccessible(true);
        dataPushMgr.set(null, null);
        StandInServer.ensureStarted();
        if (!reading) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (printed) {
                        printed.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (printed) {
                        printed.write(b, off, len);
                    }
                }
            }, true));
            reading = true;
        }
    }

    public static String newPhone() {
        return "138" + String.format("%08d", phones.incrementAndGet() % 100000000L);
    }

    /** A form POST to the stand-in, answered as JSON. */
    public static JsonObject post(String url, String... namesAndValues) throws Exception {
        StandInServer.ensureStarted();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** Registers a user on the stand-in as the app's phone registration does; answers the signed-in user. */
    public static JsonObject register(String phone, String password, String nick) throws Exception {
        return post("http://api.sport.example/sport/register", "phone", phone, "passwd", password, "nick", nick,
                "sex", "1", "device_id", "robolectric");
    }

    /** The user as the stand-in keeps it. */
    public static JsonObject userInfo(int userId) throws Exception {
        return post("http://u-api.sports.example/sport/get_user_info", "user_ids", String.valueOf(userId))
                .getAsJsonArray("info").get(0).getAsJsonObject();
    }

    /** The user's bindings as the stand-in keeps them. */
    public static JsonObject bindInfo(int userId) throws Exception {
        return post("http://u-api.sports.example/bind/get_bind", "user_id", String.valueOf(userId));
    }

    /** The last verification code the stand-in sent to that phone, as the user reads it in the SMS. */
    public static String smsCode(final String phone) throws InterruptedException {
        final Pattern sms = Pattern.compile("standin: SMS to " + phone + ": 验证码 (\\d+)");
        final String[] code = new String[1];
        await("an SMS to " + phone, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String text;
                synchronized (printed) {
                    text = new String(printed.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                }
                Matcher matcher = sms.matcher(text);
                while (matcher.find()) {
                    code[0] = matcher.group(1);
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    /** Runs the main looper until the condition holds (background work posts back to it); fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next Activity the app starts (waiting for it); fails when it isn't of that class. */
    public static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(type.getSimpleName() + " to start", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // the camera, the crop and web pages are other apps' screens: the tests answer them on their own
                while (intent != null && intent.getComponent() == null) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                next[0] = intent;
                return intent != null;
            }
        });
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + next[0].getComponent().getClassName()
                    + " was started");
        }
        return next[0];
    }

    /** Starts the Activity that the app started, as Android would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first visible TextView under root whose text is that text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text as a user would: the nearest view holding it that takes clicks. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" on the screen");
        }
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a button of the dialog on the screen. */
    public static void clickDialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog on the screen");
        }
        clickText(dialog.getWindow().getDecorView(), text);
    }

    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }
}
