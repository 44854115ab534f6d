// Stand-in for the Easemob chat SDK 2.x chat message: type, sender, receiver, body, attributes and delivery state.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private MessageBody body;
	private Map<String, Object> attributes = new HashMap<String, Object>();
	private boolean unread;
	private boolean listened;

	public Direct direct;
	public Status status;
	public int progress;
	public boolean isAcked;

	private EMMessage(Type type) {
		this.type = type;
		msgTime = System.currentTimeMillis();
	}

	/** A message of the logged-in user, to be sent with EMChatManager.sendMessage. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.status = Status.CREATE;
		message.msgId = UUID.randomUUID().toString();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.RECEIVE;
		message.status = Status.SUCCESS;
		message.unread = true;
		return message;
	}

	/** The copy that reaches a receiver: same id, sender, time, body and attributes. */
	EMMessage receivedCopy() {
		EMMessage copy = createReceiveMessage(type);
		copy.chatType = chatType;
		copy.msgId = msgId;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.body = body;
		copy.attributes = new HashMap<String, Object>(attributes);
		return copy;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isListened() {
		return listened;
	}

	void setListened(boolean listened) {
		this.listened = listened;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public int getIntAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", type:" + type + ", body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeString(chatType.name());
		dest.writeString(direct.name());
		dest.writeString(status.name());
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeLong(msgTime);
		dest.writeParcelable(body, flags);
		dest.writeMap(attributes);
		dest.writeInt(progress);
		dest.writeInt(isAcked ? 1 : 0);
		dest.writeInt(unread ? 1 : 0);
		dest.writeInt(listened ? 1 : 0);
	}

	@SuppressWarnings("unchecked")
	private static EMMessage readFromParcel(Parcel source) {
		EMMessage message = new EMMessage(Type.valueOf(source.readString()));
		message.chatType = ChatType.valueOf(source.readString());
		message.direct = Direct.valueOf(source.readString());
		message.status = Status.valueOf(source.readString());
		message.msgId = source.readString();
		message.from = source.readString();
		message.to = source.readString();
		message.msgTime = source.readLong();
		message.body = source.readParcelable(MessageBody.class.getClassLoader());
		message.attributes = source.readHashMap(EMMessage.class.getClassLoader());
		message.progress = source.readInt();
		message.isAcked = source.readInt() == 1;
		message.unread = source.readInt() == 1;
		message.listened = source.readInt() == 1;
		return message;
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
