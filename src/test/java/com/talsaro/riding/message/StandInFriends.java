package com.talsaro.riding.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.AccountStandIn;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;


/**
 * The message tests' side of the servers' stand-in: users registered there as the app's registration does, what
 * other users do there (follow, write, ask to be friends), a user signed in as the app stores it (AppConfig), and
 * waiting for the app's background work.
 */
final class StandInFriends {

    private static final AtomicLong phones = new AtomicLong(System.nanoTime() % 100000000L);

    private StandInFriends() {
    }

    /** A form POST to the stand-in, answered as JSON. */
    static JsonObject post(String url, String... namesAndValues) throws Exception {
        return AccountStandIn.post(url, namesAndValues);
    }

    /** A new phone number, not registered yet. */
    static String newPhone() {
        return "138" + String.format("%08d", phones.incrementAndGet() % 100000000L);
    }

    /** Registers a user with that nick and phone, as the app's phone registration does; answers the sign-in. */
    static JsonObject register(String nick, String phone) throws Exception {
        return post("http://api.sport.example/sport/register", "phone", phone, "passwd", "secret1", "nick", nick,
                "sex", "0", "device_id", "robolectric");
    }

    static JsonObject register(String nick) throws Exception {
        return register(nick, newPhone());
    }

    /** Stores the user as signed in, as the app does with a login answer. */
    static int signIn(JsonObject user) {
        int userId = id(user);
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        AppConfig.getInstance().setNick(user.get("nick").getAsString());
        return userId;
    }

    static int id(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    static String sid(JsonObject user) {
        return String.valueOf(id(user));
    }

    static void follow(JsonObject user, JsonObject followed) throws Exception {
        post("http://u-api.sports.example/sport/user_follow", "user_id", sid(user), "oper_type", "add_follow",
                "follow_user_id", sid(followed));
    }

    /** A private message that one user writes to another on their own phone. */
    static void write(JsonObject from, JsonObject to, String content) throws Exception {
        post("http://api.sportapp.example/sport/send_message", "from_user_id", sid(from), "to_user_id", sid(to),
                "content", content);
    }

    static void askToBeFriends(JsonObject user, JsonObject friend) throws Exception {
        post("http://api.service.example/sport/apply_add_friend", "user_id", sid(user), "friend_user_id", sid(friend));
    }

    static void acceptFriend(JsonObject user, JsonObject applicant) throws Exception {
        post("http://api.service.example/sport/verify_add_friend", "user_id", sid(user), "friend_user_id", sid(applicant));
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
        if (root.getVisibility() != View.VISIBLE) {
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

    /** Taps the row of the list that shows the text, as a user would. */
    static void clickItem(AdapterView<?> list, String text) {
        View view = findText(list, text);
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\" in the list");
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** Holds a finger on the row of the list that shows the text. */
    static void longClickItem(AdapterView<?> list, String text) {
        View view = findText(list, text);
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\" in the list");
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        int position = list.getPositionForView(view);
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
    }

    /** Clicks the text shown in the same row as the row text (the row: the nearest ancestor holding both). */
    static void clickInRow(View root, String rowText, String text) {
        View row = findText(root, rowText);
        if (row == null) {
            throw new AssertionError("no row \"" + rowText + "\" on the screen");
        }
        while (findText(row, text) == null) {
            if (!(row.getParent() instanceof View) || row == root) {
                throw new AssertionError("no \"" + text + "\" in the row \"" + rowText + "\"");
            }
            row = (View) row.getParent();
        }
        clickText(row, text);
    }
}
