package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

import java.util.List;

/**
 * 商城商品列表
 */
public class ProductInfo extends BaseResult {
	private List<Product> infos;

	public List<Product> getInfos() {
		return infos;
	}
}
