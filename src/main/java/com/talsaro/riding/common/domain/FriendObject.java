/*
 * Holds one friendship link between user_id and friend_user_id, with an int status and a string
 * channel. Setters store values as given and return true, and FriendObjectList filters these
 * records by status.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class FriendObject extends BaseObject implements Serializable{

	private int user_id;										                     //用户id
	private int friend_user_id;					                	      	//朋友id
	private int status;			                        //关系状态
	private String channel;										                     //string: 添加好友途径
	public int getUserId()
	{
		return user_id;
	}

	public boolean setUserId(int user_id) 
	{
		this.user_id = user_id;
		return true;
	}

	public int getFriendUserId()
	{
		return friend_user_id;
	}

	public boolean setFriendUserId(int friend_user_id) 
	{
		this.friend_user_id = friend_user_id;
		return true;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean setStatus(int status) 
	{
		this.status = status;
		return true;
	}

	public String getChannel()
	{
		return channel;
	}

	public boolean setChannel(String channel) 
	{
		this.channel = channel;
		return true;
	}




	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "user_id:";
		format += user_id;
		format += " ";
		format += "friend_user_id:";
		format += friend_user_id;
		format += " ";
		format += "status:";
		format += status;
		format += " ";
		format += "channel:";
		format += channel;
		return format;
	}

	/**
	 * The key is friend_user_id rather than user_id, so two records pointing at the same friend
	 * from different users get the same id.
	 */
	public String getId() {
		return String.valueOf(friend_user_id);
	}
}
