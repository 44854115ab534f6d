package com.talsaro.riding.bind.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 账号绑定检查/合并的结果
 */
public class BindResultPackage extends BaseResult {
}
