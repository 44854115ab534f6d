/*
 * Shows a one-to-one conversation with the user whose id arrives as an intent extra. After the
 * views are bound, a background load takes both users from a preference cache, or fetches them
 * together and caches them. It then titles the screen with the other user's nick, shows any cached
 * conversation, and fetches a fresh page of messages from a friend or stranger endpoint. After
 * that it waits two seconds and marks the conversation read. Sending appends the message locally
 * at once, posts it in the background, then reloads the page, and the reload replaces the shared
 * list.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.adaptor.MessageAdapter;
import com.talsaro.riding.message.domain.MessagesResult;
import com.talsaro.riding.message.domain.SendResult;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.message_activity)
public class MessageActivity extends BaseActivity {

    /**
     * When the extra is absent, getIntExtra returns 0, which setupViews treats as nothing to load.
     */
    public static final String EXTRA_FROM_USER_ID = "fromUserId";

    @ViewById(R.id.message_list_view)
    protected ListView messageListView;
    @ViewById(R.id.person_msg_edit)
    protected EditText messageEdit;
    @ViewById(R.id.message_send_but)
    protected Button sendButton;

    @RestService
    MessageRestService messageService;
    @RestService
    protected UserRestClient userService;

    private List<MessageObject> messages;
    private MessageAdapter messageAdapter;

    private int fromUserId;
    private UserInfos userInfos;

    /**
     * Passed as offset and page size to both message endpoints; they are only read here, so every
     * load asks for the same first 50 entries.
     */
    private int beginCnt = 0;
    private int pageSize = 50;

    private static String TAG = MessageActivity.class.getSimpleName();

    /**
     * Both stores are keyed by a user id turned into a string, so each conversation's cached
     * messages sit under the other user's id.
     */
    private PreferenceStore<UserObject> userCache = new PreferenceStore<>(MessageActivity.this);
    private PreferenceStore<MessagesResult> messageCache = new PreferenceStore<>(MessageActivity.this);

    @AfterViews
    protected void setupViews() {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fromUserId = getIntent().getIntExtra(EXTRA_FROM_USER_ID, 0);
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(this);
        messageListView.setAdapter(messageAdapter);

        // With id 0 the list stays empty and no network call is made.
        if (fromUserId != 0)
        {
            setBackgroundContainerRes(android.R.color.transparent);
            loadData();
        }
    }


    @Background
    protected void loadData() {
        UserObject userObject;
        UserObject myUserObject;
        try {
            // Both users must be cached to skip the network; if either is missing, one request
            // fetches both ids joined by a comma, for example "12,7".
            userObject = userCache.load(new UserObject(), fromUserId + "");
            myUserObject = userCache.load(new UserObject(), AppConfig.getInstance().getUserId() + "");
            if (userObject == null || myUserObject == null) {
                userInfos = userService.getUserInfos(fromUserId + "," + AppConfig.getInstance().getUserId());
                userObject = userInfos.getUserObjectById(fromUserId);
                if (userObject != null) {
                    userCache.save(userObject, userObject.getUserId() + "");
                }

                // Caching the current user as well lets the next open of any conversation skip the
                // request.
                userCache.save(userInfos.getUserObjectById(AppConfig.getInstance().getUserId()), AppConfig.getInstance().getUserId() + "");
            }
            if (userObject != null) {
                setTitleText(getString(R.string.person_msg_message, userObject.getNick()));
            }

            // The cached page is shown first so the screen has content before the network reply
            // arrives.
            MessagesResult result = messageCache.load(new MessagesResult(), fromUserId + "");
            if (result != null) {
                showMessages(result);
            }

            // Runs on the same background thread in sequence: the fresh page is loaded first, then
            // the read mark is sent about two seconds later.
            loadMessages();
            pollMessages();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Title changes must happen on the UI thread, since loadData calls this from a background
     * thread.
     */
    @UiThread
    protected void setTitleText(String title) {
        super.setTitle(title);
    }

    /**
     * Blocks the calling background thread for two seconds; errors from the read mark are ignored.
     */
    protected void pollMessages() {
        try {
            Thread.sleep(2000);
            messageService.markMessagesRead(fromUserId, AppConfig.getInstance().getUserId());
        } catch (Exception ex) {

        }
    }

    protected void loadMessages() {
        try {
            // When userInfos is null the users came from the cache, so the current user is read
            // back from it.
            UserObject me = (userInfos == null) ? userCache.load(new UserObject(), AppConfig.getInstance().getUserId() + "") : userInfos.getUserObjectById(AppConfig.getInstance().getUserId());
            MessagesResult result = null;
            // friends and non-friends are served by different endpoints
            if (me.getFriendUserIds().contains(fromUserId)) {
                result = messageService.getFriendMessages( AppConfig.getInstance().getUserId(), fromUserId, beginCnt, pageSize);
            } else {
                result = messageService.getStrangerMessages(AppConfig.getInstance().getUserId(), fromUserId, beginCnt, pageSize);
            }
            // Overwrites the cached page for this conversation, so the next open first shows this
            // result.
            messageCache.save(result, fromUserId + "");
            showMessages(result);
        } catch (Exception ex) {

        }
    }

    @UiThread
    public void showMessages(MessagesResult result) {
        // The list is rebuilt from the server result, so entries appended locally by onClick are
        // replaced.
        messages.clear();

        List<MessageObject> list = result.getMessages();
        if (list != null) {
            // Sorts the result's own list in place, oldest first, so selecting the last row shows
            // the newest message.
            Collections.sort(list, TimeComparator.getInstance());
            messages.addAll(list);
            refreshList();
        }
    }

    @UiThread
    protected void refreshList() {
        messageAdapter.setMessages(messages);
        // Scrolls to the last row after the adapter receives the list.
        messageListView.setSelection(messageAdapter.getCount()-1);
        messageEdit.setText("");
    }

    public void friendPage(View view) {
    }

    @Background
    protected void sendMessage(int fromUserId, String message) {
        try {
            SendResult result = messageService.sendMessage( AppConfig.getInstance().getUserId(), fromUserId, message);
            // Code 0 counts as success; a null or nonzero result shows the toast but still
            // reloads, so the list ends up matching the server.
            if (result == null || result.getCode() != 0) {
                showSendError();
            }
            loadMessages();
        } catch (Exception e) {
            showSendError();
        }
    }

    @UiThread
    protected void showSendError() {
        Toast.makeText(this, R.string.send_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    @Click({R.id.message_send_but})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_send_but:
                MessageObject msg = new MessageObject();
                msg.setFromUserId(AppConfig.getInstance().getUserId());

                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if (messageEdit.getText()
                        .toString().trim().length() < 1) {
                    Toast.makeText(this, getString(R.string.person_msg_nompty),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                msg.setContent(messageEdit
                        .getText().toString());
                // Time is stored in seconds, and TimeComparator orders by this value.
                msg.setTime(System.currentTimeMillis() / 1000);
                // Appended before the send completes, so the message appears immediately.
                messages.add(msg);
                sendMessage(fromUserId,  msg.getContent());
                messageAdapter.notifyDataSetChanged();
                messageListView.setSelection(messages
                        .size() - 1);
                break;
            default:
                // Other view ids fall through to BaseActivity.
                super.onClick(v);
        }
    }

    /**
     * Raw comparator that casts both arguments to MessageObject, so lists of any other type fail
     * with a cast error.
     */
    public static class TimeComparator implements Comparator {

        private static TimeComparator instance;
        private static Object lock = new Object();

        /**
         * Creates the shared instance lazily, checking again inside the lock so two threads do not
         * both create it.
         */
        public static TimeComparator getInstance() {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new TimeComparator();
                    }
                }
            }

            return instance;
        }

        @Override
        public int compare(Object c1, Object c2) {
            MessageObject p1 = (MessageObject) c1;
            MessageObject p2 = (MessageObject) c2;
            long dif = p1.getTime() - p2.getTime();
            // Collapses the long difference to -1, 0 or 1; for times 100 and 40 the difference is
            // 60, giving 1.
            return (dif > 0) ? 1 : ((dif < 0) ? -1 : 0);
        }

    }
}
