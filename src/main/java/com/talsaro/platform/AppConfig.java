package com.talsaro.platform;

/**
 * 第三方平台（QQ、微信）的应用配置，由应用实现
 */
public interface AppConfig {
    String getQqAppId();

    String getQqScope();

    String getAppName();

    String getWxAppId();

    String getWxScope();
}
