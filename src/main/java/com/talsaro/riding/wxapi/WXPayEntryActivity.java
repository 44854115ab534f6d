/*
 * Receives WeChat payment results and turns them into app broadcasts. onCreate builds the API
 * handle and passes it the launching intent, and onNewIntent does the same for later intents; the
 * SDK then calls onReq or onResp. A payment response broadcasts paySuccess with the prepay id when
 * the error code is 0 and payFailed otherwise, then closes the activity.
 */
package com.talsaro.riding.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.common.uibase.ActivityBase;

public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent in step with the one just handled when this
		// activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, errCode = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		// Stays null unless the response is a PayResp; only then are its fields logged.
		PayResp payResp = null;
		if(resp instanceof PayResp){
			payResp = (PayResp)resp;
			Log.e(TAG, "onPayFinish, errCode = " + payResp.errCode);
			Log.e(TAG, "onPayFinish, errStr = " + payResp.errStr);
			Log.e(TAG, "onPayFinish, openId = " + payResp.openId);
			Log.e(TAG, "onPayFinish, prepayId = " + payResp.prepayId);
			Log.e(TAG, "onPayFinish, extData = " + payResp.extData);
			Log.e(TAG, "onPayFinish, returnKey = " + payResp.returnKey);
			Log.e(TAG, "onPayFinish, transaction = " + payResp.transaction);
		}
		// 5: pay command response
	    if (resp.getType() == 5) {
			if(resp.errCode == 0){
				Intent intent = new Intent("paySuccess");
				intent.putExtra("prepayId", payResp.prepayId);
				sendBroadcast(intent);
			}else{
				Intent intent = new Intent("payFailed");
				sendBroadcast(intent);
			}
	    	// Only payment responses close the activity; other response types leave it open.
	    	finish();
	    }
	}
}
