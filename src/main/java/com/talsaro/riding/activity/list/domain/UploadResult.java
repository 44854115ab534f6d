/*
 * Result of an upload-finish call: a count, a status code, a flag and a message, each with a
 * getter and setter, plus a toString that prints all four.
 */
package com.talsaro.riding.activity.list.domain;

public class UploadResult {
	private int cnt;
	private int code;
	private int flag;
	private String msg;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "UploadResult [msg=" + msg + ", code=" + code + ", flag=" + flag
				+ ", cnt=" + cnt + "]";
	}
}
