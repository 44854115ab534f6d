package com.talsaro.riding.person.domain;

import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.List;

/**
 * 用户照片列表
 */
public class UserThumb extends BaseResult {
	private List<PhotoObject> info;

	public List<PhotoObject> getInfo() {
		return info;
	}
}
