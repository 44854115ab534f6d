package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 用户的活动消息
 */
public class UserActivityMessages extends BaseResult {
}
