/*
 * Holds one activity record as plain mutable fields: float coordinates, long times, organizer and
 * member ids, size limits, cost and descriptive strings. Nothing here checks the values against
 * each other, so begin, end, deadline and remind times, or the minimum and maximum member counts,
 * stay in whatever order callers set them. getId turns activity_id into the string key, and
 * toString renders the fields on one line for logging. ActivityObjectList reads getEndTime on each
 * record to sort activities against the current time.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityObject extends BaseObject implements Serializable {
	/**
	 * Latitude and longitude are floats, so each coordinate keeps only about seven significant
	 * decimal digits.
	 */
	private float latitude;			 					 //float: 纬度
	/**
	 * ActivityObjectList compares end_time with System.currentTimeMillis()/1000, so it must hold
	 * seconds since the epoch for that filter to work; a millisecond value would make every
	 * activity count as still running.
	 */
	private long end_time;		 						 // 活动结束时间
	private String source;			                     //string: 活动来源
	private String name;			                     //string: 活动名称
	private float longitude;										                     //float: 经度
	private int kind_id;									                     //运动类型id
	private String area;				                 //string: 活动区域
	private long remind_time;			                     //提醒时间
	/**
	 * deadline_time, update_time and now_time are only stored and printed; no code shown compares
	 * them with begin_time or end_time.
	 */
	private long deadline_time;
	private float distance;  //路程
	private int user_id;		                         //活动组织者
	private float avg_cost;			                     //float: 人均花费
	private int activity_id;		                     //活动id
	private long begin_time;			                     //开始时间
	/**
	 * Starts as an empty list, so a new object returns a list rather than null; setMemberUserIds
	 * can still replace it with null. member_cnt is a separate field and is not updated when this
	 * list changes, so the two can disagree.
	 */
	private ArrayList<Integer>   member_user_ids  = new ArrayList<Integer>();	       //活动参与者
	private String site_name;		                     //string: 活动场址
	private long update_time;
	/**
	 * A bare int: the class defines no named values for it and accepts any number.
	 */
	private int status;
	private String province;			                 //string: 活动省份
	private String phone;				                 //string: 活动组织者联系方式
	private String intro;				                 //string: 对活动的描述
	private int max_user_num;		                     //限制的最大人数
	private String address;                              //活动详细地址
	private long now_time;
	private int min_user_num;		                     //限制的最小人数
	private String city;				                 //string: 活动城市
	private int member_cnt;			                     //参与者的人数
	public float getLatitude()
	{
		return latitude;
	}

	/**
	 * Every setter stores its argument unchanged and returns true whatever the value, so the
	 * boolean never signals rejected input.
	 */
	public boolean setLatitude(float latitude) 
	{
		this.latitude = latitude;
		return true;
	}

	public long getEndTime()
	{
		return end_time;
	}

	public boolean setEndTime(long end_time) 
	{
		this.end_time = end_time;
		return true;
	}

	public String getSource()
	{
		return source;
	}

	public boolean setSource(String source) 
	{
		this.source = source;
		return true;
	}

	public String getName()
	{
		return name;
	}

	public boolean setName(String name) 
	{
		this.name = name;
		return true;
	}

	public float getLongitude()
	{
		return longitude;
	}

	public boolean setLongitude(float longitude) 
	{
		this.longitude = longitude;
		return true;
	}

	public int getKindId()
	{
		return kind_id;
	}

	public boolean setKindId(int kind_id) 
	{
		this.kind_id = kind_id;
		return true;
	}

	public String getArea()
	{
		return area;
	}

	public boolean setArea(String area) 
	{
		this.area = area;
		return true;
	}

	public long getRemindTime()
	{
		return remind_time;
	}

	public boolean setRemindTime(long remind_time) 
	{
		this.remind_time = remind_time;
		return true;
	}

	public long getDeadlineTime()
	{
		return deadline_time;
	}

	public boolean setDeadlineTime(long deadline_time) 
	{
		this.deadline_time = deadline_time;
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

	public float getAvgCost()
	{
		return avg_cost;
	}

	public boolean setAvgCost(float avg_cost) 
	{
		this.avg_cost = avg_cost;
		return true;
	}

	public int getActivityId()
	{
		return activity_id;
	}

	/**
	 * The parameter is named output_id but it sets activity_id, the same value getId returns.
	 */
	public boolean setActivityId(int output_id) 
	{
		this.activity_id = output_id;
		return true;
	}

	public long getBeginTime()
	{
		return begin_time;
	}

	public boolean setBeginTime(long begin_time) 
	{
		this.begin_time = begin_time;
		return true;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing ids through the result
	 * changes this object's members directly.
	 */
	public ArrayList<Integer> getMemberUserIds()
	{
		return member_user_ids;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public boolean setMemberUserIds(ArrayList<Integer> member_user_ids) 
	{
		this.member_user_ids = member_user_ids;
		return true;
	}

	public String getSiteName()
	{
		return site_name;
	}

	public boolean setSiteName(String site_name) 
	{
		this.site_name = site_name;
		return true;
	}

	public long getUpdateTime()
	{
		return update_time;
	}

	public boolean setUpdateTime(long update_time) 
	{
		this.update_time = update_time;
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

	public String getProvince()
	{
		return province;
	}

	public boolean setProvince(String province) 
	{
		this.province = province;
		return true;
	}

	public String getPhone()
	{
		return phone;
	}

	public boolean setPhone(String phone) 
	{
		this.phone = phone;
		return true;
	}

	public String getIntro()
	{
		return intro;
	}

	public boolean setIntro(String intro) 
	{
		this.intro = intro;
		return true;
	}

	public int getMaxUserNum()
	{
		return max_user_num;
	}

	public boolean setMaxUserNum(int max_user_num) 
	{
		this.max_user_num = max_user_num;
		return true;
	}

	public String getAddress()
	{
		return address;
	}

	public boolean setAddress(String address) 
	{
		this.address = address;
		return true;
	}

	public long getNowTime()
	{
		return now_time;
	}

	public boolean setNowTime(long now_time) 
	{
		this.now_time = now_time;
		return true;
	}

	public int getMinUserNum()
	{
		return min_user_num;
	}

	public boolean setMinUserNum(int min_user_num) 
	{
		this.min_user_num = min_user_num;
		return true;
	}

	public String getCity()
	{
		return city;
	}

	public boolean setCity(String city) 
	{
		this.city = city;
		return true;
	}

	public int getMemberCnt()
	{
		return member_cnt;
	}

	public boolean setMemberCnt(int member_cnt) 
	{
		this.member_cnt = member_cnt;
		return true;
	}

	/**
	 * Builds "toString: " followed by label:value pairs in field order, separated by single
	 * spaces. Null strings print as null, and the member list prints in ArrayList form, for
	 * example member_user_ids:[3, 7].
	 */
	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "latitude:";
		format += latitude;
		format += " ";
		format += "end_time:";
		format += end_time;
		format += " ";
		format += "source:";
		format += source;
		format += " ";
		format += "name:";
		format += name;
		format += " ";
		format += "longitude:";
		format += longitude;
		format += " ";
		format += "kind_id:";
		format += kind_id;
		format += " ";
		format += "area:";
		format += area;
		format += " ";
		format += "remind_time:";
		format += remind_time;
		format += " ";
		format += "deadline_time:";
		format += deadline_time;
		format += " ";
		format += "user_id:";
		format += user_id;
		format += " ";
		format += "avg_cost:";
		format += avg_cost;
		format += " ";
		format += "activity_id:";
		format += activity_id;
		format += " ";
		format += "begin_time:";
		format += begin_time;
		format += " ";
		format += "member_user_ids:";
		format += member_user_ids;
		format += " ";
		format += "site_name:";
		format += site_name;
		format += " ";
		format += "update_time:";
		format += update_time;
		format += " ";
		format += "status:";
		format += status;
		format += " ";
		format += "province:";
		format += province;
		format += " ";
		format += "phone:";
		format += phone;
		format += " ";
		format += "intro:";
		format += intro;
		format += " ";
		format += "max_user_num:";
		format += max_user_num;
		format += " ";
		format += "address:";
		format += address;
		format += " ";
		format += "now_time:";
		format += now_time;
		format += " ";
		format += "min_user_num:";
		format += min_user_num;
		format += " ";
		format += "city:";
		format += city;
		format += " ";
		format += "member_cnt:";
		format += member_cnt;
		return format;
	}

	/**
	 * Returns the activity id as decimal text, so an unset id gives "0".
	 */
	public String getId() {
		return String.valueOf(activity_id);
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	
}
