/*
 * Runs as a start-only Android service that links the chat SDK's broadcasts and listener callbacks
 * to the app. It registers receivers for new, ack and cmd message broadcasts plus contact, group
 * and connection listeners, then turns events into local notifications, stored invite records,
 * synthesized group text messages and a plain ACTION_NEW_MESSAGE broadcast for the UI. The group
 * listener and user cache are set up in onCreate, while the DAOs and the other receivers and
 * listeners are set up in onStartCommand, so contact and invite handling needs onStartCommand to
 * have run. A shared busy flag lets only one background profile load or group refresh proceed at a
 * time.
 */
package com.talsaro.riding.message.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatui.YDHXSDKHelper;
import com.easemob.chatui.db.InviteMessgeDao;
import com.easemob.chatui.db.UserDao;
import com.easemob.chatui.domain.InviteMessage;
import com.easemob.chatui.domain.User;
import com.easemob.chatui.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.broadcast.NotifyClickReceiver;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.message.ChatActivity;
import com.talsaro.riding.message.MsgHomeActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.rest.RestService;

@EService
public class HxMsgService extends Service {

	/**
	 * ACTION_NEW_MESSAGE is sent with no extras as a general refresh signal after new messages,
	 * contact changes and several group events.
	 */
	public static final String ACTION_NEW_MESSAGE = "msg_action_new_message";
	public static final String ACTION_GROUP_ACCEPT_JOIN = "msg_action_group_accept_join";
	public static final String ACTION_GROUP_INVITE_JOIN = "msg_action_group_invite_join";
	public static final String ACTION_GROUP_APPLY_JOIN = "msg_action_group_apply_join";
	public static final String ACTION_GROUP_REMOVE_USER = "msg_action_group_remove_user";
	public static final String ACTION_GROUP_DELETE = "msg_action_group_delete";
	public static final String ACTION_FRIEND_REMOVE = "msg_action_friend_remove";
	public static final String ACTION_NOTIFY = "notify";

	private static final String TAG = "HxMsgService";

	/**
	 * Assigned in HxMsgService_.onCreate before super.onCreate runs, so it is set only when the
	 * service is started through that subclass.
	 */
	@RestService
	public UserRestClient userRestClient;

	//显示消息的类
	protected NotificationManager notificationManager = null;

	/**
	 * Also serves as the registration marker: onStartCommand returns before registering anything
	 * once this is non-null, so receivers and listeners are added once per service instance.
	 */
	private NewMessageReceiver newMessageReceiver = null;
	private InviteMessgeDao inviteMessageDao = null;
	private UserDao userDao = null;

	//接收ack消息广播
	//接收离线cmd消息广播
	private BroadcastReceiver ackMessageReceiver = new AckMessageReceiver(this);
	/**
	 * The ack and cmd receivers are created with this service at construction, registered in
	 * onStartCommand and set to null after unregistering in onDestroy.
	 */
	private BroadcastReceiver cmdMessageReceiver = new CmdMessageReceiver(this);

	/**
	 * Shared by loadUserInfo and refreshGroup: a call that finds it true returns at once and does
	 * no work, so a profile load can cause a group refresh to be skipped, and the reverse.
	 */
	boolean busy = false;
	/**
	 * Preference-backed cache of UserObject profiles keyed by the user id as a string; it decides
	 * whether a sender profile must be fetched and supplies nicknames for synthesized group
	 * messages.
	 */
	private PreferenceStore<UserObject> userCache = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		userCache = new PreferenceStore<UserObject>(getApplicationContext());
		// Added once per service instance here, unlike the contact and connection listeners, which
		// are added in onStartCommand.
		EMGroupManager.getInstance().addGroupChangeListener(new GroupEventListener());
	}

	@Override
	public void onDestroy() {

		// Each unregister has its own try so a receiver that never got registered, for example
		// after a failed onStartCommand, throws without stopping the remaining unregisters.
		try {
			//注销消息接收广播
			if (newMessageReceiver != null)
				unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
		}

		try {
			if (ackMessageReceiver != null) {
				unregisterReceiver(ackMessageReceiver);
				ackMessageReceiver = null;
			}
		} catch (Exception e) {
		}

		try {
			if (cmdMessageReceiver != null) {
				unregisterReceiver(cmdMessageReceiver);
				cmdMessageReceiver = null;
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The DAOs and notification manager are rebuilt on every start command, before the
			// registration guard below.
			inviteMessageDao = new InviteMessgeDao(getApplicationContext());
			userDao = new UserDao(getApplicationContext());

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			//注册接收消息广播
			if (newMessageReceiver != null)
				return super.onStartCommand(intent, flags, startId);
			newMessageReceiver = new NewMessageReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority 3 on these ordered broadcasts lets this receiver run before lower-priority
			// receivers of the same action, which abortBroadcast in NewMessageReceiver can then
			// cut off.
			intentFilter.setPriority(3);
			registerReceiver(newMessageReceiver, intentFilter);

			//注册ack回执消息广播接收者
			IntentFilter ackMessageIntentFilter = new IntentFilter(
					EMChatManager.getInstance().getAckMessageBroadcastAction());
			ackMessageIntentFilter.setPriority(3);
			registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

			//注册透传消息广播接收者
			IntentFilter cmdMessageIntentFilter = new IntentFilter(
					EMChatManager.getInstance().getCmdMessageBroadcastAction());
			cmdMessageIntentFilter.setPriority(3);
			registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

			EMContactManager.getInstance().setContactListener(new ContactEventListener());//注册联系人变动监听
			EMChatManager.getInstance().addConnectionListener(new ConnectionEventListener());
		} catch (Throwable e) {
			// Any setup failure is only printed; the service keeps running, possibly with some
			// receivers or listeners not registered.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private void handleInvite(InviteMessage msg) {

	}

	/**
	 * save and notify invitation message
	 *
	 * @param msg
	 */
	private void saveInviteMessage(InviteMessage msg) {
		// After storing the record, the item_new_friends contact's unread count is raised only
		// from 0 to 1, so it acts as a flag: 0 becomes 1, 1 or 4 stay as they are. That entry must
		// exist in the contact list.
		inviteMessageDao.saveMessage(msg);
		//保存未读数，这里没有精确计算
		User user = YDHXSDKHelper.getInstance().getContactList().get("item_new_friends");
		if (user.getUnreadMsgCount() == 0)
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
	}

	/**
	 * Builds a contact for a bare username and sets its index header: empty for item_new_friends,
	 * '#' when the name starts with a digit (for example '7abc'), otherwise the uppercase first
	 * pinyin letter of the first character, falling back to '#' when that is not a to z. An empty
	 * username fails at charAt(0).
	 */
	User createContactUser(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}

		return user;
	}

	protected void showNotification(EMMessage message) {
		try {
			// Foreground app or notifications switched off suppress the notification; if these
			// checks throw, the error is printed and the notification goes ahead.
			if (EasyUtils.isAppRunningForeground(getApplicationContext())) {
				return;
			} else if (AppConfig.getInstance().isMsgNotifyOff()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (shouldNotify(message)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);

			String contentTitle;
			String contentText;

			contentText = CommonUtils.getMessageDigest(message, this);
			String ticker = getResources().getString(R.string.expression);
			if (message.getType() == EMMessage.Type.TXT) {
				// Bracketed tokens with two or three characters inside, such as [ab] or [abc], are
				// replaced by the expression string; other types listed below get a fixed label,
				// and an unlisted type keeps the digest.
				contentText = contentText.replaceAll("\\[.{2,3}\\]", ticker);
			} else if (message.getType() == EMMessage.Type.FILE) {
				contentText = getResources().getString(R.string.file);
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				contentText = getResources().getString(R.string.picture);
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				contentText = getResources().getString(R.string.location_prefix);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				contentText = getResources().getString(R.string.voice);
			} else if (message.getType() == EMMessage.Type.VIDEO) {
				contentText = getResources().getString(R.string.video);
			}


			String chatterName = message.getFrom();
			EMMessage.ChatType chatType = message.getChatType();
			int circleAlreadyAdded = 0;
			String circleId = "";
			EMGroup group = null;

			// The display name comes from the chat_attr_user_nick attribute, defaulting to the
			// sender id.
			chatterName = message.getStringAttribute("chat_attr_user_nick", message.getFrom());


			// Only a group found locally switches to group layout: text becomes 'nick:text' and
			// title and ticker use the group's description; an unknown group falls through to the
			// single-chat layout.
			if (chatType == EMMessage.ChatType.GroupChat) {
				group = EMGroupManager.getInstance().getGroup(message.getTo());
				if (group != null) {
					circleId = group.getDescription();

					contentTitle = chatterName + ":" + contentText;
					contentText = contentTitle;
					// 群消息以群描述作为标题
					chatterName = circleId;
					circleAlreadyAdded = 1;
				}
			}

			if (circleAlreadyAdded != 0) {
				mBuilder.setTicker(circleId);
				mBuilder.setContentText(contentText);
			} else {
				mBuilder.setTicker(chatterName);
				mBuilder.setContentText(contentText);
			}

			Intent intent = new Intent(this, MsgHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Random random = new Random();
			// The id groups notifications per conversation so a newer message replaces the older
			// one: a group uses its nick parsed and negated (nick '42' gives -42), a single chat
			// the sender id ('1007' gives 1007), and an unparseable value a random id.
			int notifyId = random.nextInt();

			if (circleAlreadyAdded != 0) {
				String circleMasterId = message.getTo();
				try {
					int circleId_ = Integer.parseInt(group.getNick());
					notifyId = 0 - circleId_;
				} catch (Exception e) {
					notifyId = random.nextInt();
				}
			} else {
				String contactId = message.getFrom();
				try {
					notifyId = Integer.parseInt(contactId);
				} catch (Exception e) {
					notifyId = random.nextInt();
				}
			}

			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;

			notification.tickerText = contentText;

			// Target the click should reach: ChatActivity with chatType 2 and groupId for groups,
			// or chatType 1 and userId for single chats, plus the message id.
			Intent msg_ = new Intent(getApplicationContext(), ChatActivity.class);
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				msg_.putExtra("chatType", 2);
				msg_.putExtra("groupId", message.getTo());
			} else {
				msg_.putExtra("chatType", 1);
				msg_.putExtra("userId", message.getFrom());
			}
			msg_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			msg_.putExtra("id", message.getMsgId());

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// A click is delivered as a broadcast to NotifyClickReceiver carrying the chat intent
			// as realIntent, not as a direct activity start.
			Intent widgetClickIntent = new Intent(getApplicationContext(), NotifyClickReceiver.class);
			widgetClickIntent.putExtra("realIntent", msg_);

			// Using notifyId as request code keeps pending intents of different conversations
			// apart; FLAG_ONE_SHOT allows a single use.
			PendingIntent widgetPendingIntent =
					PendingIntent.getBroadcast
							(getApplicationContext(), notifyId, widgetClickIntent, PendingIntent.FLAG_ONE_SHOT);

			notification.setLatestEventInfo(getApplicationContext(), chatterName, contentText, widgetPendingIntent);

			// The posted notification is this directly filled Notification object, with launcher
			// icon, auto-cancel flag and setLatestEventInfo content.
			notificationManager.notify(notifyId, notification);


		}
	}

	/**
	 * True only when the group is in the local list and its member list is shorter than its
	 * affiliations count, for example 3 members of 5 gives true and 5 of 5 gives false; an unknown
	 * group gives false, and callers refresh the group on false.
	 */
	private boolean hasGroupSpace(String groupId) {
		boolean hasSpace = false;
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : groups) {
			if (group.getGroupId().equals(groupId)) {
				if (group.getMembers().size() < group.getAffiliationsCount())
					hasSpace = true;
				break;
			}
		}
		return hasSpace;
	}

	@Background
	protected void loadUserInfo(String userId) {
		try {
			if (!busy) {
				busy = true;
				UserInfos userInfos = userRestClient.getUserInfos(userId);
				if (userInfos != null) {
					List<UserObject> users = userInfos.getInfo();
					if (userInfos != null && users != null) {
						for (UserObject userObject : users) {
							userCache.save(userObject, "" + userObject.getUserId());
						}
					}
				}
				busy = false;
			}
		} catch (Exception e) {
			busy = false;
			e.printStackTrace();
		}
	}

	@Background
	protected void refreshGroup(String groupId) {
		if (!busy) {
			busy = true;
			try {
				if (EMChatManager.getInstance().isConnected()) {
					EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
					EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
				} else {
					Log.d(TAG, "hx not logined");
				}
			} catch (EaseMobException e) {

			}
			busy = false;
		}
	}

	/**
	 * Handles the SDK's ordered new-message broadcast, whose extras carry only the sender and
	 * message id.
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		/**
		 * Bits stored in AppConfig's notify flags: 1 for sound, 2 for vibrate, 3 for both.
		 */
		final int SOUND_FLAG = 1;
		final int VIBRATE_FLAG = 2;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!AppConfig.getInstance().isLoggedIn()) {
				YDLog.debug(TAG, "接收到notify，但是没有登录,有误...");
				return;
			}

			String msgFrom = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			// The message itself is looked up by id in the SDK store; an id with no stored message
			// is dropped.
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			if (null == message) {
				YDLog.debug(TAG, "null == message" + " , msgId : " + msgId);
				return;
			}

			String fromUserId = message.getFrom();
			// When either endpoint name fails the AppUtils check, SDK sound and vibrate are turned
			// off, saved flags reset to 0, and handling stops without aborting the broadcast.
			if (AppUtils.isIllegalCircleName(message.getTo()) || AppUtils.isIllegalCircleName(fromUserId)) {
				YDLog.debug(TAG, "isIllegalCircle isIllegalCircle fromUserId : " + fromUserId + " , message.getTo() : " + message.getTo());
				EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(false);
				AppConfig.getInstance().setNotifyFlags(0);
				return;
			}

			// 跑步状态不提示消息
			if (AppConfig.getInstance().isExercising()) {
				YDLog.debug(TAG, "跑步状态不提示消息");
				// While exercising, the current SDK settings are packed into flags (sound on and
				// vibrate on gives 1 | 2 = 3), saved, and SDK alerts switched off; handling stops
				// without aborting the broadcast.
				EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
				int val = 0;
				val = chatOptions.getNoticedBySound() ? val | 1 : val;
				val = chatOptions.getNoticedByVibrate() ? val | 2 : val;

				EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(false);
				AppConfig.getInstance().setNotifyFlags(val);
				return;
			} else {
				// Outside exercise the saved flags are replayed once and reset to 0: saved 3 turns
				// sound, vibrate and both back on, saved 1 only sound, saved 0 changes nothing.
				int val = AppConfig.getInstance().getNotifyFlags();

				if (SOUND_FLAG == (val & SOUND_FLAG))
					EMChatManager.getInstance().getChatOptions().setNoticeBySound(true);

				if (VIBRATE_FLAG == (val & VIBRATE_FLAG))
					EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(true);

				if (3 == (val & 3))
					EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(true);

				AppConfig.getInstance().setNotifyFlags(0);

				boolean isOpenSound = AppConfig.getInstance().isMsgSoundOn();
				YDHXSDKHelper.getInstance().getModel().setSettingMsgSound(isOpenSound);

				boolean isOpenVibrate = AppConfig.getInstance().isMsgVibrateOn();
				YDHXSDKHelper.getInstance().getModel().setSettingMsgVibrate(isOpenVibrate);
			}

			// 属于当前打开的聊天界面的消息不在这里处理
			if (ChatActivity.activityInstance != null) {
				// Returning here skips abortBroadcast, so the message continues to lower-priority
				// receivers; groups compare the recipient id, single chats the from extra.
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(ChatActivity.activityInstance.getChatTargetId())) {
						return;
					}
				} else {
					if (msgFrom.equals(ChatActivity.activityInstance.getChatTargetId())) {
						return;
					}
				}
			}

			// 终止广播，否则在ChatActivity中会收到这个广播
			abortBroadcast();

			// Group messages refresh the group when hasGroupSpace is false; single-chat senders
			// without a cached profile get one fetched. Both run in the background and can be
			// skipped while busy is set.
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				String id = message.getTo();
				if (!hasGroupSpace(id)) {
					refreshGroup(id);
				}
			} else {
				if (!TextUtils.isEmpty(fromUserId)) {

					UserObject userInfo = userCache.load(new UserObject(), fromUserId);
					if (userInfo == null) {
						loadUserInfo(fromUserId);
					}
				}
			}

			if (!AppConfig.getInstance().isMsgNotifyOff()) {
				showNotification(message);
			}

			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}
	}

	/**
	 * Group messages always notify. For single chats the sender id is parsed to an int, with -1
	 * when not numeric, and a match in AppConfig's no-notify list suppresses; otherwise the Nnoti
	 * attribute decides: missing or 0 notifies, any other value suppresses.
	 */
	private boolean shouldNotify(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			return true;
		}

		if (true) {
			String fromUserId = message.getFrom();
			int userId = -1;
			try {
				userId = Integer.parseInt(fromUserId);
			} catch (Exception e) {

			}

			List<Integer> list = AppConfig.getInstance().getNoNotifyUserIds();
			if (null != list) {
				for (int i : list) {
					if (userId == i) {
						return false;
					}
				}
			}
		}

		int effect = message.getIntAttribute("Nnoti", 0);
		return effect == 0;
	}

	private class ContactEventListener implements EMContactListener {

		/**
		 * Every username gets a fresh User put into the contact map, replacing any existing entry,
		 * but only names not already in the map are written to the database.
		 */
		@Override
		public void onContactAdded(List<String> usernameList) {
			// 保存增加的联系人
			Map<String, User> localUsers = YDHXSDKHelper.getInstance().getContactList();
			Map<String, User> toAddUsers = new HashMap<String, User>();
			for (String username : usernameList) {
				User user = createContactUser(username);
				if (!localUsers.containsKey(username)) {
					userDao.saveContact(user);
				}
				toAddUsers.put(username, user);
			}
			localUsers.putAll(toAddUsers);

			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
			Map<String, User> localUsers = YDHXSDKHelper.getInstance().getContactList();
			// Each removed user is dropped from the contact map, the contact table and the invite
			// records.
			for (String username : usernameList) {
				localUsers.remove(username);
				userDao.deleteContact(username);
				inviteMessageDao.deleteMessage(username);
			}

			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// Any stored non-group invite from the same user, meaning one with a null group id,
			// triggers deleteMessage for that user before the new BEINVITEED record is saved; no
			// UI broadcast is sent.
			List<InviteMessage> msgs = inviteMessageDao.getMessagesList();

			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
					inviteMessageDao.deleteMessage(username);
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d(TAG, username + "请求加你为好友,reason: " + reason);
			// 设置相应status
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			saveInviteMessage(msg);

		}

		@Override
		public void onContactAgreed(String username) {
			// Any stored invite record from this user, group or not, suppresses the BEAGREED
			// record.
			List<InviteMessage> msgs = inviteMessageDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d(TAG, username + "同意了你的好友请求");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			saveInviteMessage(msg);

		}

		@Override
		public void onContactRefused(String username) {
			Log.d(username, username + "拒绝了你的好友请求");
		}

	}

	/*********************** 群组变动事件监听 **************************/

	private class GroupEventListener implements GroupChangeListener {

		/**
		 * Acts only for a group already present locally; otherwise the invitation is ignored.
		 */
		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {


			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (hasGroup) {
				if (!hasGroupSpace(groupId)) {
					refreshGroup(groupId);
				}
				String hint = getResources().getString(R.string.Invite_you_to_join_a_group_chat);

				EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				message.setChatType(EMMessage.ChatType.GroupChat);
				message.setFrom(inviter);
				message.setTo(groupId);
				// A random UUID keeps each synthesized message id distinct in the conversation
				// store.
				message.setMsgId(UUID.randomUUID().toString());
				UserObject userObject = userCache.load(new UserObject(), inviter);
				String nick = userObject != null ? userObject.getNick() : "圈主";
				message.setAttribute("chat_attr_user_nick", nick);
				TextMessageBody txtBody = new TextMessageBody(hint);
				message.addBody(txtBody);

				// The synthesized text is stored as a received group message from the inviter, the
				// SDK's new-message alert is sounded, and the UI is told to refresh.
				EMChatManager.getInstance().saveMessage(message);

				// 提醒新消息
				EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

				sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
			}
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// Local group data is not changed here; listeners only get the refresh broadcast.
			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			// 用户申请加入群聊
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			// Stored as a BEAPPLYED invite record carrying group id and name; no UI broadcast is
			// sent.
			saveInviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			// Same pattern as onInvitationReceived but without the local-presence check: the
			// accepter's cached nick or a fixed default becomes the sender name.
			if (!hasGroupSpace(groupId)) {
				refreshGroup(groupId);
			}
			String s = getResources().getString(R.string.Agreed_to_your_group_chat_application);

			EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setChatType(EMMessage.ChatType.GroupChat);
			message.setFrom(accepter);
			message.setTo(groupId);
			message.setMsgId(UUID.randomUUID().toString());
			message.setAttribute("chat_attr_user_nick", "admin");
			UserObject userInfo = userCache.load(new UserObject(), accepter);
			String nick = userInfo != null ? userInfo.getNick() : "圈主";
			message.setAttribute("chat_attr_user_nick", nick);
			TextMessageBody txtBody = new TextMessageBody(s);
			message.addBody(txtBody);

			EMChatManager.getInstance().saveMessage(message);
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

			sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
			// 加群申请被拒绝
		}

	}


	/**
	 * 连接监听listener
	 */
	private class ConnectionEventListener implements EMConnectionListener {

		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
			final String st2 = getResources().getString(R.string.the_current_network);
			if (error == -1023 || error == -1014 ||
					!NetUtils.hasNetwork(HxMsgService.this.getApplicationContext())) {

			}
		}
	}


}
