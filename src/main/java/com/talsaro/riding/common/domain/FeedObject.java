/*
 * Holds one feed entry: its id, the user and activity it belongs to, a type id and a creation
 * time. Setters store values unchanged and return true. getId turns feed_id into a string key, and
 * toString lists all five fields.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class FeedObject extends BaseObject implements Serializable{

	/**
	 * create_time is an int while the time fields of the other records are long; seconds fit, but
	 * a current millisecond value would overflow int.
	 */
	private int create_time;			                     //创建时间
	private int user_id;			                 //用户id
	private int feed_id;				                     //动态id
	private int activity_id;				                     //活动id
	/**
	 * The class defines no named values for feed_type_id, and any int is accepted.
	 */
	private int feed_type_id;
	public int getCreateTime()
	{
		return create_time;
	}

	public boolean setCreateTime(int create_time) 
	{
		this.create_time = create_time;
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

	public int getFeedId()
	{
		return feed_id;
	}

	public boolean setFeedId(int output_id) 
	{
		this.feed_id = output_id;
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

	public int getFeedTypeId()
	{
		return feed_type_id;
	}

	public boolean setFeedTypeId(int feed_type_id) 
	{
		this.feed_type_id = feed_type_id;
		return true;
	}

	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "create_time:";
		format += create_time;
		format += " ";
		format += "user_id:";
		format += user_id;
		format += " ";
		format += "feed_id:";
		format += feed_id;
		format += " ";
		format += "activity_id:";
		format += activity_id;
		format += " ";
		format += "feed_type_id:";
		format += feed_type_id;
		return format;
	}
	public String getId() {
		return String.valueOf(feed_id);
	}
}
