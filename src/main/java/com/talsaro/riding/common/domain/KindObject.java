/*
 * Holds one sport kind: its id, a description, a hot marker, an update time, three image URL
 * strings, and an isChoose flag for selection. The older setters return true, while the URL and
 * choice setters return nothing. getId turns kind_id into a string key.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;

public class KindObject extends BaseObject implements Serializable {
	private String intro;			                     //string: 对该运动项目的一个描述
	private int kind_id;
	private int hot;			                     	//标志该运动项目为总榜单或者初始榜单中id
	private int update_time;		                        //更新时间
	private String bg_url;
	private String url;
	private String hover_url;
	/**
	 * Starts false on every new object; it is a plain field toggled by setChoose and is not
	 * included in toString.
	 */
	private boolean isChoose = false;
	
	public String getIntro()
	{
		return intro;
	}

	public boolean setIntro(String intro) 
	{
		this.intro = intro;
		return true;
	}

	public int getKindId()
	{
		return kind_id;
	}

	public boolean setKindId(int output_id) 
	{
		this.kind_id = output_id;
		return true;
	}

	public int getHot()
	{
		return hot;
	}

	public boolean setHot(int hot) 
	{
		this.hot = hot;
		return true;
	}

	public int getUpdateTime()
	{
		return update_time;
	}

	public boolean setUpdateTime(int update_time) 
	{
		this.update_time = update_time;
		return true;
	}

	/**
	 * Lists every field except isChoose in a bracketed name=value form, for example KindObject
	 * [intro=null, kind_id=0, ...].
	 */
	@Override
	public String toString() 
	{
		return "KindObject [intro=" + intro + ", kind_id=" + kind_id + ", hot="
				+ hot + ", update_time=" + update_time + ", bg_url=" + bg_url
				+ ", url=" + url + ", hover_url=" + hover_url + "]";
	}

	public String getId() {
		return String.valueOf(kind_id);
	}

	public String getHover_url() {
		return hover_url;
	}

	public void setHover_url(String hover_url) {
		this.hover_url = hover_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBg_url() {
		return bg_url;
	}

	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}
	
	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
}
