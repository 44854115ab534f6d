package com.talsaro.riding.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.AccountStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;


/**
 * The main tabs' tests' side of the servers' stand-in and of the screen: users registered there as the app's
 * registration does and stored as the app stores a login, the operators' desk, waiting for the app's background
 * work, and finding texts on the screen.
 */
final class MainStandIn {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 10000000L);

    private MainStandIn() {
    }

    /** A form POST to the stand-in, answered as JSON. */
    static JsonObject post(String url, String... namesAndValues) throws Exception {
        return AccountStandIn.post(url, namesAndValues);
    }

    /** Registers a new user on the stand-in as the app's phone registration does; answers the sign-in. */
    static JsonObject register(String nick) throws Exception {
        String phone = "137" + String.format("%08d", phones.incrementAndGet() % 100000000L);
        return post("http://api.sport.example/sport/register", "phone", phone, "passwd", "secret1", "nick", nick,
                "sex", "0", "device_id", "robolectric");
    }

    /** Stores the user as signed in, as the app does with a login answer. */
    static int signIn(JsonObject user) {
        int userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        AppConfig.getInstance().setNick(user.get("nick").getAsString());
        return userId;
    }

    /** What an earlier launch of the app leaves behind: the guide seen, not the first launch any more. */
    static void launchedBefore() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("itTwo", 0).edit().putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
        app.getSharedPreferences("mySP", 0).edit().putBoolean("isFirstLuncherd", false).commit();
    }

    /** Runs the main looper until the condition holds (background work posts back to it); fails after 15 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(15);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next Activity that the app starts from this one, waiting for it. */
    static Intent awaitStarted(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await("an Activity started by " + activity.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The first visible TextView under root whose text is that text, or null. */
    static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** The dialog's content view. */
    static View content(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
