package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 邀请排行的返回
 */
public class InviteTopResult extends BaseResult {
}
