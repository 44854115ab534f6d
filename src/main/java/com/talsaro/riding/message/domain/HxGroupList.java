package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HxGroupList {

	private int code;
	private List<YDHxGroup> infos;

	public int getCode() {
		if (code == 4004) {
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}

	public List<YDHxGroup> getInfos() {
		return infos;
	}

	@Override
	public String toString() {
		return "HxGroupList [code=" + code + ", infos=" + infos + "]";
	}

}
