package com.talsaro.riding.common.domain;

import java.io.Serializable;

/**
 * 接口返回的列表项的基类
 */
public class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
