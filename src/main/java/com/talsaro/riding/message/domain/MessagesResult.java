package com.talsaro.riding.message.domain;

import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class MessagesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private List<MessageObject> messages;

	public MessagesResult() {

	}

	public int getCode() {
		if (this.code == 4004) {
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<MessageObject> getMessages() {
		return messages;
	}

	@Override
	public String toString() {
		return "MessagesResult [code=" + code + ", msg=" + msg + ", messages=" + messages + "]";
	}

}
