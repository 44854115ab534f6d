package com.talsaro.open.qq;

/**
 * QQ 授权成功后得到的 access token 和 openid
 */
public interface AccessTokenListener {
    void accessTokenChange(String accessToken, String openid, String secret, long phoneNum);
}
