package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 邀请奖励说明的返回
 */
public class InviteRewardResult extends BaseResult {
}
