package com.talsaro.riding.person.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品
 */
public class Product implements Serializable {
	private List<String> iconurls;

	public List<String> getIconurls() {
		return iconurls;
	}
}
