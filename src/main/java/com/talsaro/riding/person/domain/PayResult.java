package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 支付订单的返回
 */
public class PayResult extends BaseResult {
}
