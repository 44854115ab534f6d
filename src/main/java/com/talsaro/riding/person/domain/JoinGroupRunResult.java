package com.talsaro.riding.person.domain;

import com.talsaro.riding.register.domain.BaseResult;

/**
 * 加入团骑的结果，code 14 表示已经加入过
 */
public class JoinGroupRunResult extends BaseResult {
}
