/*
 * Holds an account's linked identities and moves them to and from org.json objects. toJson writes
 * and the JSONObject constructor reads through the same key constants, so each reads what the
 * other wrote. Gson, which decodes server replies, fills the fields by their own names instead of
 * these constants.
 */
package com.talsaro.riding.bind.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoPackage {
	private String phone_num;
	private String qq_openid;
	private String weixin_openid;
	private String uban_name;
	private String qq_nickname;
	private static final String kPhone = "phone_num";
	private static final String kQQOpenId = "qq_openid";
	private static final String kWechat = "wexin_openid";
	private static final String kUbanname = "uban_name";
	private static final String kQQNickname = "qq_nickname";
	@Override
	public String toString() {
		return "BindInfoPackage [phone_num=" + phone_num + ", qq_openid="
				+ qq_openid + ", weixin_openid=" + weixin_openid
				+ ", uban_name=" + uban_name + ", qq_nickname=" + qq_nickname
				+ "]";
	}
	public String getPhone_num() {
		return phone_num;
	}
	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}
	public String getQq_openid() {
		return qq_openid;
	}
	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}
	public String getWeixin_openid() {
		return weixin_openid;
	}
	public void setWeixin_openid(String weixin_openid) {
		this.weixin_openid = weixin_openid;
	}
	
	public String getUban_name() {
		return uban_name;
	}
	public void setUban_name(String uban_name) {
		this.uban_name = uban_name;
	}
	public String getQq_nickname() {
		return qq_nickname;
	}
	public void setQq_nickname(String qq_nickname) {
		this.qq_nickname = qq_nickname;
	}
	
	/**
	 * Null fields are left out, so a package with nothing set gives an empty object.
	 */
	public JSONObject toJson()
	{
		JSONObject jb = new JSONObject();
		try
		{
			if(phone_num != null)
				jb.put(kPhone, phone_num);
			if(qq_openid !=null)
				jb.put(kQQOpenId, qq_openid);
			
			if(qq_nickname != null)
				jb.put(kQQNickname, qq_nickname);

			if(weixin_openid != null)
				jb.put(kWechat, weixin_openid);
		} catch (JSONException e)
		{
			// A JSONException is only printed, and the object built so far is still returned.
			e.printStackTrace();
		}
		
		return jb;
	}
	public BindInfoPackage(){}
	/**
	 * Missing keys become null through the optString fallback, which matches what toJson leaves
	 * out. jb must not be null.
	 */
	public BindInfoPackage(JSONObject jb)
	{
		this.phone_num = jb.optString(kPhone,null);
		this.qq_openid = jb.optString(kQQOpenId,null);
		this.qq_nickname = jb.optString(kQQNickname,null);
		this.weixin_openid = jb.optString(kWechat,null);
	}
}
