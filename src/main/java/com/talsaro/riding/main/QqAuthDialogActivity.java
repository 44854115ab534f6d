/*
 * Runs an account authorization for the signed-in user. With EXTRA_QQ_HEALTH set it starts the
 * login helper at once; otherwise it first shows a confirm dialog whose buttons and dismissal go
 * to the dialog callbacks. handleAuthResponse takes the auth JSON, checks it with the server off
 * the UI thread, and passes a tip to onAuthResult. onAuthResult then closes the loading dialog,
 * finishes and shows the tip.
 */
package com.talsaro.riding.main;

import android.util.Log;
import android.widget.Toast;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.bind.TencentLoginManager;
import com.talsaro.riding.register.api.RegisterService;
import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONObject;

@EActivity(R.layout.qq_auth_layout)
public class QqAuthDialogActivity extends ActivityBase
{
	public final static String EXTRA_QQ_HEALTH = "qqHealth";

	private String TAG = this.getClass().getSimpleName();

	private LoadingDialog loadingDialog;

	private boolean qqHealthMode = false;

	/**
	 * Created on the first startQqAuth and reused afterwards, so the login listener is attached
	 * only once.
	 */
	TencentLoginManager qqAuthHelper = null;

	@RestService
	protected RegisterService restClient;

	@AfterViews
	public void init()
	{
		Log.i(TAG, "showQauthLogin");
		qqHealthMode = getIntent().getBooleanExtra(EXTRA_QQ_HEALTH, false);
		if (qqHealthMode)
		{
			startQqAuth();
		} else
		{
			showAuthDialog();
		}
	}

	public void showLoading()
	{
		try
		{
			if (loadingDialog == null)
			{
				loadingDialog = new LoadingDialog(this);
			}
			// Any error while showing the dialog is printed and ignored.
			loadingDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void dismissAndFinish()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		finish();
	}

	private void showAuthDialog()
	{
		SportsDialog mAuthDialog = new SportsDialog(this);
		mAuthDialog.show();
		mAuthDialog.setMessage("你的QQ健康中心的需要授权，现在就去或是退出登录重新用QQ登录星途");
		mAuthDialog.hideTitle();
		mAuthDialog.setLeftButtonText("取消");
		mAuthDialog.setRightButtonText("去授权");
		mAuthDialog.setClickListener(new AuthDialogCallback(this));
		mAuthDialog.setOnDismissListener(new AuthDialogDismissListener(this));
	}

	final void startQqAuth()
	{
		if (qqAuthHelper == null)
		{
			qqAuthHelper = TencentLoginManager.getInstance(QqAuthDialogActivity.this);
			qqAuthHelper.setLoginListener(new AuthResultCallback(this));
		}
		qqAuthHelper.login();
		// RESULT_OK is set as soon as login starts, before any auth outcome is known.
		setResult(RESULT_OK);
	}

	@UiThread
	public void onAuthResult(String tip)
	{
		dismissAndFinish();
		// Uses the application context so the toast still shows after finish.
		Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
		if (qqHealthMode) finish();
	}

	@Background
	public void handleAuthResponse(JSONObject auth)
	{
		try
		{
			String openId = auth.getString("openid");
			String accessToken = auth.getString("access_token");
			IsRegisterResult isRegisterResult = restClient.checkRegister(openId, accessToken, "android_app");
			// Success needs both code 0 and a returned user id equal to the signed-in user. A
			// valid auth for another account is reported as a failure, and nothing is stored.
			if (isRegisterResult.getCode() == 0 && AppConfig.getInstance().getUserId() == isRegisterResult.getUser_id())
			{
				AppConfig.getInstance().setQqOpenId(openId);
				AppConfig.getInstance().setQqAccessToken(accessToken);
				AppConfig.getInstance().setQqBound(true);
				onAuthResult("授权成功");
			} else
			{
				onAuthResult("授权失败，当前账号不是绑定账号");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onAuthResult("授权出错");
		}
	}

}
