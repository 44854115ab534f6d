/*
 * Holds a kind-list response: a status code, a flag, a message and a list of KindObject entries,
 * with lookup of an entry by kind id. Calling setCode with 4004 also posts a login-expired event
 * on the default EventBus.
 */
package com.talsaro.riding.activity.list.domain;

import com.talsaro.riding.common.domain.KindObject;
import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KindList {
	private int code;
	private int flag;
	private List<KindObject> kind;
	private String msg;

	public int getCode() {
		return code;
	}

	public int getFlag() {
		return flag;
	}

	public List<KindObject> getKind() {
		return kind;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
		// Only 4004 triggers the event; the code is stored first, so subscribers reading this
		// object already see it.
		switch (code) {
		case 4004:
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
			break;
		default:
			break;
		}

	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setKind(List<KindObject> kind) {
		this.kind = kind;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "GetKindListResult [msg=" + msg + ", code=" + code + ", flag="
				+ flag + ", kind=" + kind + "]";
	}

	/**
	 * Linear scan that returns the first entry whose id matches, or null when none does. A kind
	 * list that was never set makes the loop throw NullPointerException.
	 */
	public KindObject getKindObjectById(int kindId) {
		for (KindObject kindObject : this.kind) {
			if (kindObject.getKindId() == kindId) {
				return kindObject;
			}
		}
		return null;
	}
}
