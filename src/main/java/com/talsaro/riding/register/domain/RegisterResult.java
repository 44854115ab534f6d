package com.talsaro.riding.register.domain;

/**
 * 手机注册的结果：新用户的 user_id 与登录凭证 xyy
 */
public class RegisterResult extends IsRegisterResult {
}
