// Stand-in for the Easemob chat SDK 2.x chat manager. The chat server can't be had: this process is the server.
// Every user's conversations are kept in memory; a message sent to a user lands in that user's conversation,
// and the logged-in user's app hears of it through the SDK's ordered broadcasts (new message, ack, cmd),
// sent once the app has said it is ready (EMChat.setAppInited); what arrives before waits until then.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;
	private static final int ERROR_NOT_CONNECTED = -1001;
	private static final int ERROR_GROUP_NOT_EXIST = -1018;

	private static final String ACTION_NEW_MESSAGE = "easemob.newmsg";
	private static final String ACTION_ACK_MESSAGE = "easemob.ackmsg";
	private static final String ACTION_CMD_MESSAGE = "easemob.cmdmsg";

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, List<Intent>> pendingBroadcasts = new HashMap<String, List<Intent>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Any user with a password may log in: the app's own server owns the accounts and never registers them here. */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "invalid user name or password");
			return;
		}
		synchronized (this) {
			currentUser = username;
		}
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners))
			listener.onConnected();
		callback.onSuccess();
	}

	public void logout() {
		synchronized (this) {
			currentUser = null;
		}
		EMChat.getInstance().appInited = false;
	}

	public void logout(EMCallBack callback) {
		logout();
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public String getNewMessageBroadcastAction() {
		return ACTION_NEW_MESSAGE;
	}

	public String getAckMessageBroadcastAction() {
		return ACTION_ACK_MESSAGE;
	}

	public String getCmdMessageBroadcastAction() {
		return ACTION_CMD_MESSAGE;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions chatOptions) {
		this.chatOptions = chatOptions;
	}

	/** Conversations are kept in memory: there is nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversationsOf(currentUser);
	}

	public synchronized EMConversation getConversation(String username) {
		return conversationOf(currentUser, username, EMGroupManager.getInstance().isGroup(username));
	}

	public synchronized boolean deleteConversation(String username) {
		return conversationsOf(currentUser).remove(username) != null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversationsOf(currentUser).values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null)
				return message;
		}
		return null;
	}

	/** Stores a message in the logged-in user's conversation that it belongs to. */
	public synchronized void saveMessage(EMMessage message) {
		store(currentUser, message);
	}

	/**
	 * Sends a message: it joins the sender's conversation and a received copy lands in the conversation of the
	 * receiver (or of every other member of the group). Command messages are not stored.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String error = null;
		int errorCode = 0;
		synchronized (this) {
			List<String> receivers = new ArrayList<String>();
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			List<String> members = group ? EMGroupManager.getInstance().membersOf(message.getTo()) : null;
			if (members != null) {
				receivers.addAll(members);
				receivers.remove(message.getFrom());
			} else if (!group) {
				receivers.add(message.getTo());
			}
			if (currentUser == null) {
				errorCode = ERROR_NOT_CONNECTED;
				error = "not connected to the chat server";
			} else if (group && members == null) {
				errorCode = ERROR_GROUP_NOT_EXIST;
				error = "group " + message.getTo() + " does not exist";
			} else {
				if (message.getType() != EMMessage.Type.CMD)
					store(message.getFrom(), message);
				for (String receiver : receivers)
					deliver(receiver, message.receivedCopy());
				message.progress = 100;
			}
			message.status = error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		}
		if (error != null) {
			callback.onError(errorCode, error);
			return;
		}
		callback.onSuccess();
		broadcastPending();
	}

	private void store(String owner, EMMessage message) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		String peer = group || message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
		conversationOf(owner, peer, group).addMessage(message);
	}

	private void deliver(String receiver, EMMessage message) {
		if (message.getType() == EMMessage.Type.CMD) {
			Intent intent = new Intent(ACTION_CMD_MESSAGE);
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("message", message);
			pendingOf(receiver).add(intent);
			return;
		}
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		conversationOf(receiver, group ? message.getTo() : message.getFrom(), group).addMessage(message);
		Intent intent = new Intent(ACTION_NEW_MESSAGE);
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		intent.putExtra("type", message.getType().ordinal());
		pendingOf(receiver).add(intent);
	}

	/** Tells the sender that the logged-in user has read its message. */
	public void ackMessageRead(String to, String msgId) throws EaseMobException {
		synchronized (this) {
			if (currentUser == null)
				throw new EaseMobException("not connected to the chat server");
			EMConversation conversation = conversationsOf(to).get(currentUser);
			EMMessage sent = conversation != null ? conversation.getMessage(msgId) : null;
			if (sent != null)
				sent.isAcked = true;
			Intent intent = new Intent(ACTION_ACK_MESSAGE);
			intent.putExtra("msgid", msgId);
			intent.putExtra("from", currentUser);
			pendingOf(to).add(intent);
		}
		broadcastPending();
	}

	public void setMessageListened(EMMessage message) {
		message.setListened(true);
	}

	/** Fetches the attachment of a received message: the sender's file is on this device already. */
	public void asyncFetchMessage(EMMessage message) {
		MessageBody body = message.getBody();
		boolean present = body instanceof FileMessageBody
				&& new java.io.File(((FileMessageBody) body).getLocalUrl()).exists();
		message.progress = present ? 100 : 0;
		message.status = present ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
	}

	/** Broadcasts what waits for the logged-in user, once the app is ready for it. */
	void broadcastPending() {
		List<Intent> intents;
		Context context = EMChat.getInstance().appContext;
		synchronized (this) {
			if (currentUser == null || !EMChat.getInstance().appInited || context == null)
				return;
			intents = pendingBroadcasts.remove(currentUser);
		}
		if (intents == null)
			return;
		for (Intent intent : intents) {
			if (ACTION_NEW_MESSAGE.equals(intent.getAction())) {
				EMNotifier.getInstance(context).notifyOnNewMsg();
				break;
			}
		}
		for (Intent intent : intents) {
			intent.setPackage(context.getPackageName());
			context.sendOrderedBroadcast(intent, null);
		}
	}

	private List<Intent> pendingOf(String user) {
		List<Intent> intents = pendingBroadcasts.get(user);
		if (intents == null) {
			intents = new ArrayList<Intent>();
			pendingBroadcasts.put(user, intents);
		}
		return intents;
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> table = conversations.get(user);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(user, table);
		}
		return table;
	}

	private EMConversation conversationOf(String user, String peer, boolean group) {
		Hashtable<String, EMConversation> table = conversationsOf(user);
		EMConversation conversation = table.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer, group);
			table.put(peer, conversation);
		}
		return conversation;
	}
}
