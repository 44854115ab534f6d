package com.talsaro.riding.main.domain;

import com.talsaro.riding.register.domain.BaseResult;

public class CommonResult<T> extends BaseResult {

	private T info;

	public T getInfo() {
		return info;
	}

	public void setInfo(T info) {
		this.info = info;
	}
}
