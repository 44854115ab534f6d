package com.talsaro.riding.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.register.AccountStandIn;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


/**
 * The person tests' side of the servers' stand-in: users registered there as the app's registration does, a user
 * signed in as the app stores it (AppConfig), and waiting for the app's background work.
 */
final class StandInUsers {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);

    private StandInUsers() {
    }

    /** A form POST to the stand-in, answered as JSON. */
    static JsonObject post(String url, String... namesAndValues) throws Exception {
        return AccountStandIn.post(url, namesAndValues);
    }

    /** Registers a new user with that nick (sex 0), as the app's phone registration does; answers the sign-in. */
    static JsonObject register(String nick) throws Exception {
        String phone = "139" + String.format("%08d", phones.incrementAndGet() % 100000000L);
        return post("http://api.sport.example/sport/register", "phone", phone, "passwd", "secret1", "nick", nick,
                "sex", "0", "device_id", "robolectric");
    }

    /**
     * Stores the user as signed in, as the app does with a login answer (after signing out whoever the app's
     * singletons still hold from an earlier test).
     */
    static int signIn(JsonObject user) throws Exception {
        LoginController.clearLogin();
        LoginController.saveLogin(new NetResult(new JSONObject(user.toString())));
        return user.get("user_id").getAsInt();
    }

    static int id(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    /** The user as the stand-in keeps it (get_user_info). */
    static JsonObject userInfo(int userId) throws Exception {
        return post("http://u-api.sports.example/sport/get_user_info", "user_ids", String.valueOf(userId))
                .getAsJsonArray("info").get(0).getAsJsonObject();
    }

    /**
     * The app's sync singletons outlive a test's Application (Robolectric makes one a test, the process keeps the
     * statics): drop them, as a new process would start without them.
     */
    static void freshSyncManager() throws Exception {
        Field dataPushMgr = SyncManager.class.getDeclaredField("dataPushMgr");
        dataPushMgr.setAccessible(true);
        dataPushMgr.set(null, null);
    }

    /** Runs the main looper until the condition holds (background work posts back to it); fails after 10 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The first visible TextView under root whose text is that text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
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
    static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" on the screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A REST client with the network down: the app's guarded RestTemplate answers every call with no body. */
    static <T> T unreachable(Class<T> client) {
        return client.cast(Proxy.newProxyInstance(client.getClassLoader(), new Class<?>[] {client},
                (proxy, method, args) -> null));
    }

    /** Starts what start builds with the app's background work held in held, to be run when the test says. */
    static <T> T holdingBackground(List<Runnable> held, Supplier<T> start) {
        BackgroundExecutor.setExecutor(held::add);
        try {
            return start.get();
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }
}
