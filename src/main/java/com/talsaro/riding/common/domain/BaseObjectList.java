package com.talsaro.riding.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回的列表：info 为列表项
 */
public class BaseObjectList<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> info;

	public List<T> getInfo() {
		return info;
	}
}
