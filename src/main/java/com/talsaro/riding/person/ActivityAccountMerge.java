/*
 * Hosts a web page that binds the current account with a second one and reports the outcome to a
 * SyncListener. start() puts the callback, token and user id in static fields rather than in the
 * Intent, and onCreate copies them into instance fields. The page URL carries both accounts' ids
 * and keys. Actions the page raises under the two registered tags come back through handle(), and
 * the tab view's finish event comes back through onFinish().
 */
package com.talsaro.riding.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.SyncListener;
import com.talsaro.riding.main.GroupRunTab;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.main.adapter.RunWebViewClient;

import java.util.Map;

public class ActivityAccountMerge extends ActivityBase implements
        RunWebViewClient.LocalCallHandler,
        GroupRunTabView.OnFinishListener {

    private static final String BIND_SUCCESS_TAG = "bind_success";
    private static final String BIND_FAIL_TAG = "bind_fail";
    private static final int BIND_SUCCESS_TYPE = 0;
    private static final int BIND_FAIL_TYPE = 1;

    private GroupRunTabView bindView;

    private SyncListener callback;
    /**
     * Handoff slot between start() and onCreate(). It is cleared once it has been read, so it
     * holds a value only between a start() call and the next onCreate().
     */
    private static SyncListener pendingCallback;
    private String token;
    private static String pendingToken;
    private int userId;
    private static int pendingUserId;

    public static void start(Context context, SyncListener callback,
                                              String token, int userId) {
        pendingCallback = callback;
        pendingToken = token;
        pendingUserId = userId;
        Intent intent = new Intent(context, ActivityAccountMerge.class);
        // Required when the caller passes a non-Activity context, such as the application context,
        // because Android refuses to start an activity from one without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch not preceded by start(), or a second onCreate after the handoff was consumed,
        // finds no callback and closes at once.
        if (pendingCallback == null) {
            finish();
            return;
        }

        callback = pendingCallback;
        token = pendingToken;
        userId = pendingUserId;
        pendingCallback = null;
        pendingToken = null;
        bindView = GroupRunTab.createView(this);
        setContentView(bindView);
        initBindPage();
    }

    private void initBindPage() {
        setTitle(callback.getTitle());
        bindView.setOnFinishListener(this);
        bindView.getAdapter().registerLocalAction(
                new RunWebViewClient.LocalAction(BIND_SUCCESS_TAG,
                        BIND_SUCCESS_TYPE, this));
        bindView.getAdapter().registerLocalAction(
                new RunWebViewClient.LocalAction(BIND_FAIL_TAG,
                        BIND_FAIL_TYPE, this));
        // The first id and key come from BindManager's current account, and the second pair comes
        // from start(). Both keys go through Uri.encode so that characters such as & or = cannot
        // break the query string.
        String url = String.format(
                "https://circle.sportapp.example/bind/index?bind_user_id_1=%d&bind_user_id_2=%d" +
                        "&bind_user_sid_1=%s&bind_user_sid_2=%s",
                BindManager.getInstance().getUserId(), userId, Uri.encode(BindManager.getInstance().getAccountKey()),
                Uri.encode(token));

        bindView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // bindView is still null when onCreate finished early. Otherwise this removes the two
        // actions registered in initBindPage.
        if (bindView != null)
            bindView.getAdapter().clearLocalActions();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        // The activity is closed before the listener is told, so the listener runs while this
        // screen is already finishing.
        finish();
        callback.onSuccess();
    }

    @Override
    public void handle(RunWebViewClient.LocalAction action, Map<String, String> data) {
        // The action type is the int given to LocalAction at registration, so each tag maps to one
        // case.
        switch (action.type) {
            case BIND_SUCCESS_TYPE:
                String errorType = data.get("arg0");
                callback.onFailure(Integer.valueOf(errorType));
                finish();

                break;
            case BIND_FAIL_TYPE:
                callback.onCancel();
                break;
        }
    }
}
