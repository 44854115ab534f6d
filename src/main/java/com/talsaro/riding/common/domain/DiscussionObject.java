/*
 * Holds one comment record: its own id, its author, its text, a time, and ints that tie it to a
 * photo, a feed entry, an activity and a parent comment. Setters store values unchanged and return
 * true. getId exposes discuss_id as a string key, and toString prints every field for logging.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class DiscussionObject extends BaseObject implements Serializable {
	

	private int photo_id;		                    //发布评论的图片
	private long time;			                    //发布评论的时间
	/**
	 * Nothing here links parent_discuss_id to another DiscussionObject; building a reply tree
	 * means matching it against other records' discuss_id values.
	 */
	private int parent_discuss_id;       	      	//发布评论的父评论
	private int feed_id;				        //发布评论的动态
	private String content;			          	//string: 评论内容
	private int user_id;			                //发布评论的用户
	private int activity_id;			          //发布评论的活动
	private int discuss_id;				        //评论id
	public int getPhotoId()
	{
		return photo_id;
	}

	public boolean setPhotoId(int photo_id) 
	{
		this.photo_id = photo_id;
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

	public int getParentDiscussId()
	{
		return parent_discuss_id;
	}

	public boolean setParentDiscussId(int parent_discuss_id) 
	{
		this.parent_discuss_id = parent_discuss_id;
		return true;
	}

	public int getFeedId()
	{
		return feed_id;
	}

	public boolean setFeedId(int feed_id) 
	{
		this.feed_id = feed_id;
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

	public int getUserId()
	{
		return user_id;
	}

	public boolean setUserId(int user_id) 
	{
		this.user_id = user_id;
		return true;
	}

	public int getActivityId()
	{
		return activity_id;
	}

	public boolean setActivityId(int activity_id) 
	{
		this.activity_id = activity_id;
		return true;
	}

	public int getDiscussId()
	{
		return discuss_id;
	}

	public boolean setDiscussId(int discuss_id) 
	{
		this.discuss_id = discuss_id;
		return true;
	}

	/**
	 * Output is "toString: " then label:value pairs in field order separated by spaces, for
	 * example "toString: photo_id:0 time:0 ..."; a null content prints as null.
	 */
	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "photo_id:";
		format += photo_id;
		format += " ";
		format += "time:";
		format += time;
		format += " ";
		format += "parent_discuss_id:";
		format += parent_discuss_id;
		format += " ";
		format += "feed_id:";
		format += feed_id;
		format += " ";
		format += "content:";
		format += content;
		format += " ";
		format += "user_id:";
		format += user_id;
		format += " ";
		format += "activity_id:";
		format += activity_id;
		format += " ";
		format += "discuss_id:";
		format += discuss_id;
		return format;
	}

	/**
	 * Uses discuss_id, so two objects with the same discussion id share a key even if their
	 * content differs.
	 */
	public String getId() {
		return String.valueOf(discuss_id);
	}

	
	
}
