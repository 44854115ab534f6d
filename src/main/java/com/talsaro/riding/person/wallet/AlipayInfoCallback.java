/*
 * Fills the account form of InputInfoFormActivity from a network reply: on a non-null result with
 * code 0, it copies alipay_account into both account inputs and alipay_realname into the name
 * input.
 */
package com.talsaro.riding.person.wallet;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONException;

class AlipayInfoCallback implements YDNetWorkBase.OnNetFinishedListener {
	final InputInfoFormActivity activity;
	AlipayInfoCallback(InputInfoFormActivity owner) { activity = owner; }
	
	@Override
	public void onNetFinished(NetResult netResult) {
		if (netResult != null && netResult.getCode() == 0){
			// If a key is missing, the inputs set before it keep their new text.
			try {
				activity.taobaoOneInput.setText(netResult.getJson().getString("alipay_account"));
				activity.taobaoTwoInput.setText(netResult.getJson().getString("alipay_account"));
				activity.taobaoNameInput.setText(netResult.getJson().getString("alipay_realname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
