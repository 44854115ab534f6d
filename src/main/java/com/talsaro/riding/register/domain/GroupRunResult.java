package com.talsaro.riding.register.domain;

/**
 * 用户参加团跑的状态
 */
public class GroupRunResult extends BaseResult {
}
