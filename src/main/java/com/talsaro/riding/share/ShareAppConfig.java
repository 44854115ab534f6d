package com.talsaro.riding.share;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.platform.AppConfig;
import com.talsaro.riding.R;

/**
 * QQ、微信登录和分享用到的应用配置
 */
public class ShareAppConfig implements AppConfig {

    @Override
    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getQqScope() {
        return "all";
    }

    @Override
    public String getAppName() {
        return AppEnvironment.getApplication().getString(R.string.app_name);
    }

    @Override
    public String getWxAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getWxScope() {
        return "snsapi_userinfo";
    }
}
