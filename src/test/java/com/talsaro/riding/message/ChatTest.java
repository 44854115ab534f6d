package com.talsaro.riding.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatui.YDHXSDKHelper;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.message.service.HxMsgService_;
import com.talsaro.riding.message.service.MessageService;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Job 3: chat over Easemob — signing in to chat as the app's start does, the chat screen (single and group: text,
 * picture, voice, resend), the new-message notification that opens the chat, and the chat home.
 * The chat server is the Easemob stand-in of this JVM: another user's phone is simulated by sending as that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final EMCallBack IGNORE = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    private Application app;
    private JsonObject me;
    private String myId;

    /** The app's singletons live as long as its process: each test starts as a new process of the app. */
    @Before
    public void newProcess() throws Exception {
        EMChatManager.getInstance().logout();
        clearStatic(MessageService.class, "appContext");
        clearStatic(MessageService.class, "initialized");
        clearStatic(YDHXSDKHelper.class, "instance");
        ChatActivity.activityInstance = null;
        app = RuntimeEnvironment.getApplication();
        me = StandInFriends.register("我自己");
        StandInFriends.signIn(me);
        myId = StandInFriends.sid(me);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? false : null);
    }

    /** Signs in to chat as the app does at its start for a signed-in user, and runs the chat service it starts. */
    private void signInToChat() {
        MessageService.getInstance(app).login(StandInFriends.id(me));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HxMsgService_.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(HxMsgService_.class, service).create().startCommand(0, 1);
    }

    /** A text that another user writes on their phone, to a user or to a group. */
    private static EMMessage write(String from, String nick, String to, boolean group, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(to);
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setAttribute("chat_attr_user_nick", nick);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(message, IGNORE);
        return message;
    }

    /** The conversation as the other user's phone keeps it. */
    private static List<EMMessage> messagesOf(String user, String with) {
        String current = EMChatManager.getInstance().getCurrentUser();
        EMChatManager.getInstance().login(user, "pwd", IGNORE);
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(with).getAllMessages();
        EMChatManager.getInstance().login(current, "pwd", IGNORE);
        return messages;
    }

    private static EMMessage lastOf(List<EMMessage> messages) {
        return messages.get(messages.size() - 1);
    }

    private Activity openChat(String userId) {
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("userId", userId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void signsInToChatAndStartsTheMessageServiceWhenTheAppStarts() {
        // a launch with the user stored: the Application starts as in a new process of the app
        EventBus.getDefault().unregister(app);
        app.onCreate();
        assertTrue(AppConfig.getInstance().isHxLoggedIn());
        assertEquals(myId, EMChatManager.getInstance().getCurrentUser());
        assertNotNull(YDHXSDKHelper.getInstance().getContactList().get(YDHXSDKHelper.NEW_FRIENDS_USERNAME));
        boolean chatService = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            chatService |= HxMsgService_.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(chatService);
    }

    @Test
    public void chatsWithAUser() throws Exception {
        signInToChat();
        write("200001", "晨骑者", myId, false, "今天骑车吗");
        Activity chat = openChat("200001");
        final ListView list = (ListView) chat.findViewById(R.id.chat_list);
        StandInFriends.await("the message", () -> StandInFriends.findText(list, "今天骑车吗") != null);

        ((EditText) chat.findViewById(R.id.chat_edit)).setText("骑，八点见");
        chat.findViewById(R.id.chat_btn_send).performClick();
        StandInFriends.await("the answer shown", () -> StandInFriends.findText(list, "骑，八点见") != null);
        StandInFriends.await("the answer sent", () -> EMChatManager.getInstance().getConversation("200001")
                .getLastMessage().status == EMMessage.Status.SUCCESS);
        EMMessage answer = lastOf(messagesOf("200001", myId));
        assertEquals("骑，八点见", ((TextMessageBody) answer.getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, answer.direct);

        write("200001", "晨骑者", myId, false, "好的");
        StandInFriends.await("the next message in the open chat", () -> StandInFriends.findText(list, "好的") != null);
    }

    @Test
    public void sendsAPictureAndAVoice() throws Exception {
        signInToChat();
        Activity chat = openChat("200002");
        File picture = new File(app.getCacheDir(), "ride.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.chat_btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandInFriends.await("the picture sent", () -> EMChatManager.getInstance().getConversation("200002")
                .getLastMessage().status == EMMessage.Status.SUCCESS);
        EMMessage image = lastOf(messagesOf("200002", myId));
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        assertEquals(picture.getAbsolutePath(), ((ImageMessageBody) image.getBody()).getLocalUrl());

        View speak = chat.findViewById(R.id.chat_btn_press_to_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        StandInFriends.await("the voice sent", () -> EMChatManager.getInstance().getConversation("200002")
                .getLastMessage().getType() == EMMessage.Type.VOICE
                && EMChatManager.getInstance().getConversation("200002").getLastMessage().status == EMMessage.Status.SUCCESS);
        EMMessage voice = lastOf(messagesOf("200002", myId));
        assertEquals(EMMessage.Type.VOICE, voice.getType());
        assertEquals(3, ((VoiceMessageBody) voice.getBody()).getLength());
    }

    @Test
    public void dropsAVoiceTooShortToSend() {
        signInToChat();
        Activity chat = openChat("200003");
        View speak = chat.findViewById(R.id.chat_btn_press_to_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0, EMChatManager.getInstance().getConversation("200003").getMsgCount());
    }

    @Test
    public void resendsAMessageThatFailed() throws Exception {
        signInToChat();
        Activity chat = openChat("200004");
        final ListView list = (ListView) chat.findViewById(R.id.chat_list);
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.chat_btn_send).performClick();
        // the connection drops before the message goes out
        EMChatManager.getInstance().logout();
        StandInFriends.await("the resend button", () -> {
            View resend = list.getChildCount() > 0 ? list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_row_resend) : null;
            return resend != null && resend.getVisibility() == View.VISIBLE;
        });

        EMChatManager.getInstance().login(myId, "pwd", IGNORE);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_row_resend).performClick();
        StandInFriends.await("the message sent again", () -> EMChatManager.getInstance().getConversation("200004")
                .getLastMessage().status == EMMessage.Status.SUCCESS);
        assertEquals("在吗", ((TextMessageBody) lastOf(messagesOf("200004", myId)).getBody()).getMessage());
    }

    @Test
    public void chatsInAGroup() throws Exception {
        signInToChat();
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("晨骑团", "1001", new String[]{"200005"}, false);
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
        intent.putExtra("groupId", group.getGroupId());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("晨骑团", chat.getTitle().toString());
        final ListView list = (ListView) chat.findViewById(R.id.chat_list);

        write("200005", "团友", group.getGroupId(), true, "集合了");
        StandInFriends.await("the group message", () -> StandInFriends.findText(list, "集合了") != null);
        assertNotNull(StandInFriends.findText(list, "团友"));

        ((EditText) chat.findViewById(R.id.chat_edit)).setText("马上到");
        chat.findViewById(R.id.chat_btn_send).performClick();
        StandInFriends.await("the group answer sent", () -> EMChatManager.getInstance().getConversation(group.getGroupId())
                .getLastMessage().status == EMMessage.Status.SUCCESS);
        EMMessage answer = lastOf(messagesOf("200005", group.getGroupId()));
        assertEquals("马上到", ((TextMessageBody) answer.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, answer.getChatType());
    }

    @Test
    public void notifiesANewMessageInTheBackgroundAndOpensTheChat() throws Exception {
        signInToChat();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        write("200006", "晨骑者", myId, false, "出发了吗");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StandInFriends.await("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("晨骑者", shadowOf(notification).getContentTitle().toString());
        assertEquals("出发了吗", shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        StandInFriends.await("the chat opened", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("200006", open.getStringExtra("userId"));
        assertEquals(1, open.getIntExtra("chatType", 0));
    }

    @Test
    public void doesNotNotifyAMutedUser() throws Exception {
        signInToChat();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        AppConfig.getInstance().putString("no_notify_user_ids", "200007");

        write("200007", "话痨", myId, false, "在吗在吗");
        ShadowLooper.idleMainLooper();
        write("200008", "晨骑者", myId, false, "出发");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StandInFriends.await("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("晨骑者", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void listsTheConversationsWithTheNewFriendsBadge() throws Exception {
        signInToChat();
        write("200009", "晨骑者", myId, false, "周末骑行");
        YDHXSDKHelper.getInstance().getContactList().get(YDHXSDKHelper.NEW_FRIENDS_USERNAME).setUnreadMsgCount(1);

        Activity home = Robolectric.buildActivity(MsgHomeActivity_.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.msg_home_conversation_list);
        StandInFriends.await("the conversation", () -> StandInFriends.findText(list, "周末骑行") != null);
        TextView badge = (TextView) home.findViewById(R.id.unread_address_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        StandInFriends.clickItem(list, "周末骑行");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("200009", open.getStringExtra("userId"));

        home.findViewById(R.id.msg_home_new_friends).performClick();
        assertEquals(NewFriendActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
