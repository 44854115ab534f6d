package com.talsaro.riding.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.storage.PreferenceStore;

import java.io.File;

/**
 * 环信聊天页面：单聊或群聊，收发文字、图片和语音
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private static final String TAG = "ChatActivity";
	private static final int REQUEST_CODE_LOCAL = 19;

	/** 当前打开的聊天页面 */
	public static ChatActivity activityInstance = null;

	/** 正在播放的语音消息 */
	public String playMsgId;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText editText;
	private ChatMessageReceiver receiver;

	private MediaRecorder recorder;
	private File voiceFile;
	private long recordStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		listView = (ListView) findViewById(R.id.chat_list);
		editText = (EditText) findViewById(R.id.chat_edit);
		findViewById(R.id.chat_btn_send).setOnClickListener(new ChatSendClickListener(this));
		findViewById(R.id.chat_btn_picture).setOnClickListener(new ChatPictureClickListener(this));
		findViewById(R.id.chat_btn_press_to_speak).setOnTouchListener(new PressToSpeakListener(this));

		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
		}
		setTitle(chatTitle());

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(this, toChatUsername);
		listView.setAdapter(adapter);
		refreshList();

		// 比HxMsgService的优先级低，只会收到当前会话的新消息
		receiver = new ChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(2);
		registerReceiver(receiver, filter);
	}

	private String chatTitle() {
		String nick = getIntent().getStringExtra("chat_user_nick");
		if (!TextUtils.isEmpty(nick)) {
			return nick;
		}
		if (chatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			return group != null ? group.getNick() : toChatUsername;
		}
		UserObject user = new PreferenceStore<UserObject>(this).load(new UserObject(), toChatUsername);
		return user != null ? user.getNick() : toChatUsername;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
		unregisterReceiver(receiver);
		stopRecording(false);
	}

	/**
	 * 聊天对象：单聊为对方的用户名，群聊为群组id
	 */
	public String getChatTargetId() {
		return toChatUsername;
	}

	void refreshList() {
		conversation.resetUnreadMsgCount();
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 收到新消息，属于当前会话时刷新列表并返回真
	 */
	boolean onNewMessage(String from, EMMessage message) {
		boolean current = chatType == CHATTYPE_GROUP ? toChatUsername.equals(message.getTo()) : toChatUsername.equals(from);
		if (current) {
			refreshList();
		}
		return current;
	}

	void sendText(String content) {
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		sendMessage(message);
		editText.setText("");
	}

	void selectPicFromLocal() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOCAL && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = picturePath(data.getData());
			if (path == null || !new File(path).exists()) {
				Toast.makeText(this, R.string.message_picture_not_found, Toast.LENGTH_SHORT).show();
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.addBody(new ImageMessageBody(new File(path)));
			sendMessage(message);
		}
	}

	private String picturePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按下说话键开始录音
	 */
	void startRecording() {
		try {
			File dir = new File(getFilesDir(), "voice");
			dir.mkdirs();
			voiceFile = new File(dir, toChatUsername + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recordStartTime = SystemClock.elapsedRealtime();
		} catch (Exception e) {
			EMLog.e(TAG, "cannot record voice: " + e.getMessage());
			recorder = null;
		}
	}

	/**
	 * 松开说话键结束录音，send为真时发出语音
	 */
	void stopRecording(boolean send) {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (Exception e) {
			EMLog.e(TAG, "stop recording: " + e.getMessage());
		}
		recorder.release();
		recorder = null;
		int length = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
		if (!send) {
			voiceFile.delete();
		} else if (length < 1) {
			voiceFile.delete();
			Toast.makeText(this, R.string.message_recording_too_short, Toast.LENGTH_SHORT).show();
		} else {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			message.addBody(new VoiceMessageBody(voiceFile, length));
			sendMessage(message);
		}
	}

	private void sendMessage(EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		message.setAttribute("chat_attr_user_nick", AppConfig.getInstance().getNick());
		// 加入会话，列表刷新时由MessageAdapter发出
		conversation.addMessage(message);
		refreshList();
	}

	String getEditText() {
		return editText.getText().toString();
	}
}
