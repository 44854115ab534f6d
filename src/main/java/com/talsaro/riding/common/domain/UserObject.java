package com.talsaro.riding.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料，由用户接口的 JSON 填充
 */
public class UserObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private int user_id;                       //用户id
	private String nick;                       //昵称
	private int rank;                          //等级
	private int sex;                           //0 男 1 女
	private int height;
	private int weight;
	private String province;
	private String city;
	private String love_sports;                //喜欢的运动
	private String signature;                  //签名
	private String phone;
	private int distance;                      //附近的人：距离
	private int day;                           //连续运动天数
	private List<Integer> friend_user_ids;
	private List<Integer> join_activity;
	private List<Integer> launch_activity;
	private int hx_flag;                       //1 可以聊天
	private String hx_pwd;                     //聊天密码
	private int yd_office_noresp;

	public int getUserId() {
		return user_id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getSex() {
		return sex;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getLoveSports() {
		return love_sports;
	}

	public String getSignature() {
		return signature;
	}

	public String getPhone() {
		return phone;
	}

	public int getDistance() {
		return distance;
	}

	public int getDay() {
		return day;
	}

	public List<Integer> getFriendUserIds() {
		return friend_user_ids;
	}

	public List<Integer> getJoinActivity() {
		return join_activity;
	}

	public List<Integer> getLaunchActivity() {
		return launch_activity;
	}

	public int getHx_flag() {
		return hx_flag;
	}

	public String getHx_pwd() {
		return hx_pwd;
	}

	public int getYd_office_noresp() {
		return yd_office_noresp;
	}

	@Override
	public String toString() {
		return "UserObject [user_id=" + user_id + ", nick=" + nick + "]";
	}
}
