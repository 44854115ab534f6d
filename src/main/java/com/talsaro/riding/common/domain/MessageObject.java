/*
 * Holds one private message: id, text, sender and receiver ids, sender nickname, time, and two int
 * flags for friendship and read state. Setters store values unchanged; the older ones return true
 * and the underscore-named ones return nothing. getId turns message_id into a string key, and
 * toString prints the fields for logging.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class MessageObject extends BaseObject implements Serializable {
	
	private int message_id;
	private String content;
	private int to_user_id;
	private int from_user_id;
	private String from_user_id_nick;
	private long time;
	/**
	 * is_friend and is_read are ints rather than booleans and are not checked, so any value can be
	 * stored; new objects start at 0.
	 */
	private int is_friend;
	private int is_read;
	
	public int getMessageId()
	{
		return message_id;
	}

	public boolean setMessageId(int message_id) 
	{
		this.message_id = message_id;
		return true;
	}

	public String getContent()
	{
		return content;
	}

	public boolean setContent(String content) 
	{
		this.content = content;
		return true;
	}

	public int getToUserId()
	{
		return to_user_id;
	}

	public boolean setToUserId(int to_user_id) 
	{
		this.to_user_id = to_user_id;
		return true;
	}

	public int getFromUserId()
	{
		return from_user_id;
	}

	public boolean setFromUserId(int from_user_id) 
	{
		this.from_user_id = from_user_id;
		return true;
	}

	public long getTime()
	{
		return time;
	}

	public boolean setTime(long time) 
	{
		this.time = time;
		return true;
	}

	/**
	 * Reads the two flags through their getters and prints every field except from_user_id_nick.
	 */
	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "message_id:";
		format += message_id;
		format += " ";
		format += "content:";
		format += content;
		format += " ";
		format += "to_user_id:";
		format += to_user_id;
		format += " ";
		format += "from_user_id:";
		format += from_user_id;
		format += " ";
		format += "time:";
		format += time;
		format += " ";
		format += "is_read:";
		format += getIs_read();
		format += " ";
		format += "is_friend:";
		format += getIs_friend();
		return format;
	}

	public String getId() {
		return String.valueOf(message_id);
	}

	public String getFrom_user_id_nick() {
		return from_user_id_nick;
	}

	public void setFrom_user_id_nick(String from_user_id_nick) {
		this.from_user_id_nick = from_user_id_nick;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
}
