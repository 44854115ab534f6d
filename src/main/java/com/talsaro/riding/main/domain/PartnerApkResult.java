package com.talsaro.riding.main.domain;

import com.talsaro.riding.register.domain.BaseResult;

import java.util.List;

/**
 * get_3app 的结果：合作应用列表
 */
public class PartnerApkResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	private List<PartnerApkObject> infos;

	public List<PartnerApkObject> getInfos() {
		return infos;
	}
}
