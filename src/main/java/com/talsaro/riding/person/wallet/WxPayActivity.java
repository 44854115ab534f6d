/*
 * Runs a WeChat payment as its own screen. onCreate reads the amount, order and title extras,
 * calls requestOrder, and registers a receiver for the paySuccess and payFailed broadcasts. A
 * server reply with code 0 becomes a PayReq sent through the WeChat API; any other reply or parse
 * error shows the pay-failure dialog. The success broadcast finishes the screen with RESULT_OK and
 * then posts the out-trade number to the server for checking. payFailureHandled stops the failure
 * dialog from being shown twice.
 */
package com.talsaro.riding.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.PayFailDialogHelper;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.api.YdRequestClient;

import org.json.JSONObject;

public class WxPayActivity extends FragmentActivity{
	PayReq payReq;
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this,null);
	private int retryCount = 0,maxRetries = 0;
	private boolean isBuy = false;
	private int money = 0;
	private int orderId = 0;
	private String paySource = null;
	private String paySuccessUrl = null;
	private String goodsName = "示例科技有限公司，示例应用充值服务";
	private int payType  = 2;
	/**
	 * Set once the failure dialog is actually shown, after which showPayFailure returns early.
	 * requestOrder clears it so a server error can still raise a dialog after an earlier one.
	 */
	boolean payFailureHandled = false;
	protected View progressView = null;
	/**
	 * Order number from the get_order reply; the success broadcast sends it back in the check
	 * request.
	 */
	String outTradeNo = "";
	/**
	 * When true, the next onResume clears it and shows the failure dialog.
	 */
	boolean pendingFailure = false;
	
	public static final String EXTRA_MONEY = "money";
	public static final String EXTRA_IS_BUY = "isbuy";
	public static final String EXTRA_ORDER_ID = "order_id";
	public static final String EXTRA_CIRCLE_ID = "circle_id";
	public static final String EXTRA_GROUP_ID = "group_id";
	public static final String EXTRA_GOODS_COUNT = "goods_count";
	public static final String EXTRA_GOODS_NAME = "goods_name";
	public static final String EXTRA_PAY_SUCC_URL = "pay_succ_url";
	
	public static final String EXTRA_PAY_SOURCE = "pay_source";
	
	public static final String ACTION_PAY_SUCCESS = "paySuccess";
	public static final String ACTION_PAY_FAILED = "payFailed";
	private static final String LOG_TAG = "weixinpay";
	
	/**
	 * Returns the EXTRA_PAY_SUCC_URL value to the caller under open_url; it is null if the extra
	 * was absent.
	 */
	public void finishWithSuccess() {
		Intent intent = new Intent();
		
		intent.putExtra("open_url", paySuccessUrl);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	class PayResultReceiver extends BroadcastReceiver {
		private PayResultReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(ACTION_PAY_SUCCESS)) {
				Toast.makeText(getApplicationContext(),"支付成功",Toast.LENGTH_SHORT).show();
				logPay("PayBroadcastReceiver result : PAYSUCCESS ");
				// The activity finishes before the check request is posted. The check reply is
				// only printed, so it does not change what the user sees.
				finishWithSuccess();
				YdRequestClient.getInstance().post2("http://u-api.wallet.example/pay/check_pay_info",
						new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "out_to_order",outTradeNo ,"money", money),
						new YDNetWorkBase.OnNetFinishedListener() {
					
					@Override
					public void onNetFinished(NetResult netResult) {
						System.out.println(netResult.getJson().toString());
					}
				});
				
			} else if(intent.getAction().equalsIgnoreCase(ACTION_PAY_FAILED)) {
				showPayFailure(null);
			}
		}
	}
	private BroadcastReceiver payResultReceiver;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 		
		setContentView(R.layout.pay_layout);
		payReq = new PayReq();
		// Missing extras default to 0, false or null. A missing goods name also replaces the
		// field's default title with null.
		money = getIntent().getIntExtra(EXTRA_MONEY, 0);
		isBuy = getIntent().getBooleanExtra(EXTRA_IS_BUY, false);
		orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
		goodsName = getIntent().getStringExtra(EXTRA_GOODS_NAME);
		paySource = getIntent().getStringExtra(EXTRA_PAY_SOURCE);
		paySuccessUrl = getIntent().getStringExtra(EXTRA_PAY_SUCC_URL); 

		progressView = findViewById(R.id.progress_wheel);
		
		if(isBuy) {
			payType = 2;
		}
		
		// The order request is posted before the receiver is registered; onDestroy unregisters the
		// receiver.
		requestOrder();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PAY_SUCCESS);
		filter.addAction(ACTION_PAY_FAILED);
		payResultReceiver = new PayResultReceiver();
		registerReceiver(payResultReceiver, filter);
	}

	public void showPayFailure(String errStr){
		
		// The log line is written on every call, including calls the guard below turns away.
		logPay("PayBroadcastReceiver error : PAYFAILED ");
		if (payFailureHandled) {
			return;
		}
		hideProgress();
		PayFailDialogHelper payFailDialog = new PayFailDialogHelper(WxPayActivity.this, errStr);
		try {
			// The flag is set only when the activity is not finishing, and it stays set even if
			// show throws.
			if (!isFinishing()) {
				payFailureHandled = true;
				payFailDialog.show();
			}
		} catch (Throwable e) {
		}
		try {
			payFailDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void logPay(String msg) {
		SportReport.reportMessage(LOG_TAG, msg);
	}

	@Override 
	protected void onDestroy() {
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	
	public void requestOrder() {
		YdRequestClient.getInstance().post2("http://u-api.wallet.example/pay/get_order",
				new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "money", money
						,"pay_type","2"
						,"pay_source",paySource
						,"need_prepay_json","1"
						, "pay_id",orderId, "title",goodsName)
						, new YDNetWorkBase.OnNetFinishedListener() {
							
							@Override
							public void onNetFinished(NetResult netResult) {
								try {
									// Example: code 0 with prepay_json lacking prepay_info throws
									// JSONException, which lands in the catch and shows the error
									// together with the reply's JSON.
									if(netResult.getCode() == 0) {
										JSONObject json = netResult.getJson();
										// The nested prepay_info object is turned into text and
										// parsed again into jo, whose seven fields fill the
										// PayReq.
										String prepay_info = json.getJSONObject("prepay_json").getJSONObject("prepay_info").toString();
										outTradeNo = json.getString("out_to_order");
						        		JSONObject jo = new JSONObject(prepay_info);						        	
										payReq.appId	= jo.getString("appid");
										payReq.partnerId = jo.getString("partnerid");
										payReq.prepayId= jo.getString("prepayid");
										payReq.nonceStr= jo.getString("noncestr");
										payReq.timeStamp= jo.getString("timestamp");
										payReq.packageValue = jo.getString("package");
										payReq.sign= jo.getString("sign");
										
										// Nothing here waits for the payment; the receiver
										// registered in onCreate reacts to the paySuccess and
										// payFailed broadcasts.
										wxApi.sendReq(payReq);
									} else {
										// Cleared first so this server error is shown even if an
										// earlier failure dialog was.
										payFailureHandled = false;
										showPayFailure("服务器返还出错：" + netResult.getJson().toString());
									}
								}catch(Throwable e) {
									payFailureHandled = false;
									// A null netResult, whose getCode call threw, or a reply
									// without JSON gets the short message.
									if(netResult != null && netResult.getJson() != null) {
										showPayFailure("服务器返还出错：" + netResult.getJson().toString());
									} else {
										showPayFailure("服务器返还出错");
									}
								}
							}
						});	
	}
	
	private void hideProgress() {
		try {
		if(progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(pendingFailure) {
			pendingFailure = false;
			showPayFailure(null);
		}
	}
}
