package com.talsaro.riding.register.domain;

/**
 * 验证码校验的结果：code 0 正确，8 验证码错误；
 * 手机号已注册时带回那个账号的 user_id 与登录凭证 xyy
 */
public class VerifyResult extends IsRegisterResult {
}
