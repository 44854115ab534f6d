/*
 * Receives WeChat's callback intent, hands it to the WechatManager singleton's API with the
 * manager as handler, then finishes at once.
 */
package com.talsaro.open.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatManager.getInstance().getApi().handleIntent(getIntent(), WechatManager.getInstance());
        finish();
    }
    
}
