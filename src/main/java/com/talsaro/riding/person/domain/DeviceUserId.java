package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 设备对应的用户
 */
public class DeviceUserId extends BaseResult {
}
