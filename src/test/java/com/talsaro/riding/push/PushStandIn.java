package com.talsaro.riding.push;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsaro.riding.common.AppConfig;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The push tests' side of the servers' stand-in: a user registered there and signed in as the app stores it, and
 * waiting for the app's background work.
 */
public final class PushStandIn {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);

    private PushStandIn() {
    }

    /** Registers a new user on the stand-in and stores it as signed in (AppConfig), as the app does with a login. */
    public static int signIn(String nick) throws Exception {
        StandInServer.ensureStarted();
        String phone = "138" + String.format("%08d", phones.incrementAndGet() % 100000000L);
        String form = "phone=" + phone + "&passwd=secret1&nick=" + java.net.URLEncoder.encode(nick, "UTF-8")
                + "&sex=0&device_id=robolectric";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.sport.example/sport/register")
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        JsonObject user = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        int userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        return userId;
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
}
