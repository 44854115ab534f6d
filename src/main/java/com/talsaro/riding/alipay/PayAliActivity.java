package com.talsaro.riding.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talsaro.riding.common.YDLog;

/**
 * 支付宝支付。本工程没有支付宝 SDK，订单无法支付：页面告诉用户支付未完成，以未支付返回。
 */
public class PayAliActivity extends Activity {
	private static final String TAG = "PayAliActivity";

	public static final String EXTRA_MONEY = "money";
	public static final String EXTRA_PAY_SOURCE = "pay_source";
	public static final String EXTRA_ORDER_ID = "order_id";
	public static final String EXTRA_RETURN_URL = "reUrl";

	public static void startPay(Context context, int money, String paySource, String orderId, String returnUrl) {
		Intent intent = new Intent(context, PayAliActivity.class);
		intent.putExtra(EXTRA_MONEY, money);
		intent.putExtra(EXTRA_PAY_SOURCE, paySource);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_RETURN_URL, returnUrl);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YDLog.info(TAG, "alipay order " + getIntent().getStringExtra(EXTRA_ORDER_ID) + " not paid");
		Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
