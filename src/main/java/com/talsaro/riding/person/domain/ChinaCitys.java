package com.talsaro.riding.person.domain;

import java.io.Serializable;

/**
 * 省市数据库(my_city.db)中的一个地区
 */
public class ChinaCitys implements Serializable {
	private String name;
	private String key;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
