/*
 * Holds one uploaded photo: its id, upload and feed ids, the uploader's user_id, its activity, a
 * time, a comment count, original and thumbnail URLs and a note. Two getter/setter pairs,
 * getPhotoId/setPhotoId and getPhoto_id/setPhoto_id, read and write the same photo_id field, so
 * either name works. getId builds the string key from photo_id. The public isSelected and imageId
 * fields carry per-object state that callers set directly.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class PhotoObject extends BaseObject implements Serializable {

	private int upload_id;
	/**
	 * Only stored; nothing here keeps it in step with the DiscussionObject records for this photo.
	 */
	private int discussion_cnt;         	              //该图片上发生的评论数量
	private int photo_id;				                	//图片id
	private int activity_id;			              		//活动id
	private long time;
	private String orig_url;		               	    //string: 图片的原始地址
	private String thumb_url;			            	//string: 图片的缩略图地址
	private String note;                              //string:  图片的备注信息
	private int feed_id;
	public int getUploadId()
	{
		return upload_id;
	}

	public boolean setUploadId(int upload_id) 
	{
		this.upload_id = upload_id;
		return true;
	}

	public int getDiscussionCnt()
	{
		return discussion_cnt;
	}

	public boolean setDiscussionCnt(int discussion_cnt) 
	{
		this.discussion_cnt = discussion_cnt;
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

	public long getTime()
	{
		return time;
	}

	public boolean setTime(long time) 
	{
		this.time = time;
		return true;
	}

	public String getOrigUrl()
	{
		return orig_url;
	}

	public boolean setOrigUrl(String orig_url) 
	{
		this.orig_url = orig_url;
		return true;
	}

	public String getThumbUrl()
	{
		return thumb_url;
	}

	public boolean setThumbUrl(String thumb_url) 
	{
		this.thumb_url = thumb_url;
		return true;
	}

	public String getNote()
	{
		return note;
	}

	public boolean setNote(String note) 
	{
		this.note = note;
		return true;
	}

	/**
	 * Prints photo_id first, then the other fields in declaration order; feed_id, isSelected and
	 * imageId are left out.
	 */
	public String toString()
	{
		String format;
		format  = "toString: ";
		format += "photo_id:";
		format += getPhoto_id();
		format += " ";
		format += "upload_id:";
		format += upload_id;
		format += " ";
		format += "discussion_cnt:";
		format += discussion_cnt;
		format += " ";
		format += "user_id:";
		format += user_id;
		format += " ";
		format += "activity_id:";
		format += activity_id;
		format += " ";
		format += "time:";
		format += time;
		format += " ";
		format += "orig_url:";
		format += orig_url;
		format += " ";
		format += "thumb_url:";
		format += thumb_url;
		format += " ";
		format += "note:";
		format += note;
		return format;
	}

	public String getId() {
		return String.valueOf(getPhoto_id());
	}

	public int getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}

	public int getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}

	public int getPhotoId() {
		return photo_id;
	}

	public void setPhotoId(int photo_id) {
		this.photo_id = photo_id;
	}

	/**
	 * Declared after the methods that use it, which Java allows because fields are visible
	 * throughout the class; it starts at 0.
	 */
	private int user_id;
	public boolean isSelected = false;
	public String imageId;

}
