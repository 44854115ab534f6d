/*
 * Turns a launch Uri into an Intent. The Uri is accepted only when app_key_open_from matches a
 * fixed source value. app_key_open_sport then picks the screen, and for the riding command
 * app_key_sport_opreate chooses between opening the tab screen, pausing, stopping or starting a
 * ride. Each accepted Uri is reported as an analytics event and logged before the Intent is built.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.RunningActivity_;
import com.talsaro.riding.smartkey.SmartKeyStartBicycleActivity;

/**
 * 启动Uri解析
 */
public class OpenSportUriParser {

	private static final String huaweiVoiceFrom = "huaweizhinengyuyin";

	// 悦动圈
	private static final String talsaroQuanCommand = "yuedongquan";

	private static final String jibuCommand = "jibu";

	private static final String paobuCommand = "paobu";

	// 骑行
	private static final String qixingCommand = "qixing";
	
	// 骑行-开始
	private static final String kaishiCommand = "kaishi";
	// 暂停
	private static final String zantingCommand = "zanting";
	// 结束
	private static final String jieshuCommand = "jieshu";

	private static final String peipaoCommand = "peipao";

	private static final String rongyao7kCommand = "rongyao7k";

	/**
	 * Returns null for a null Uri, a missing or different source, or any command other than the
	 * two handled ones; all comparisons ignore case.
	 */
	public static Intent buildStartIntent(Context context, Uri parameters) {
		Intent intent = null;
		if (parameters == null) {
			return intent;
		}

		String form = parameters.getQueryParameter("app_key_open_from");
		if (TextUtils.isEmpty(form) || !form.equalsIgnoreCase(huaweiVoiceFrom)) {
			return intent;
		}

		String command = parameters.getQueryParameter("app_key_open_sport");
		String opreate = parameters.getQueryParameter("app_key_sport_opreate");

		// 统计
		String value = "form : " + form + " , command : " + command
				+ " , opreate : " + opreate;
		MobclickAgent.onEvent(context.getApplicationContext(),
				"start_info", value);
		Log.i("start_info", value);

		// Created before the command is checked, then reset to null in the final branch when no
		// command matches.
		intent = new Intent();

		// 启动界面
		if (!TextUtils.isEmpty(command)
				&& command.equalsIgnoreCase(talsaroQuanCommand)) {
			// 悦动圈
			intent.setClass(context, TabSlimActivity_.class);
			Log.i("start_info", "\u6253\u5f00\u60a6\u52a8\u5708");

		} else if (!TextUtils.isEmpty(command)
				&& command.equalsIgnoreCase(qixingCommand)) {
			// 骑行
			if (TextUtils.isEmpty(opreate)) {
				// 打开骑行页面
				intent.setClass(context, TabSlimActivity_.class);
				// Besides the page extra, this sets the start mode on the shared AppConfig
				// singleton, so the change holds app-wide even if the Intent is never started.
				AppConfig.getInstance().setStartMode(3);
				intent.putExtra("curentPage", 0);
				Log.i("start_info", "\u9a91\u884c");

			} else if (opreate.equalsIgnoreCase(zantingCommand)) {
				// 暂停
				intent.setClass(context, RunningActivity_.class);
				intent.putExtra("opreate", "opreate_pause");
				Log.i("start_info", "\u6682\u505c\u9a91\u884c");

			} else if (opreate.equalsIgnoreCase(jieshuCommand)) {
				// 结束
				intent.setClass(context, RunningActivity_.class);
				intent.putExtra("opreate", "opreate_stop");
				Log.i("start_info", "\u7ed3\u675f\u9a91\u884c");

			} else {
				// 开始
				intent.setClass(context, SmartKeyStartBicycleActivity.class);
				Log.i("start_info", "\u5f00\u59cb\u9a91\u884c");
			}
		} else {
			// 其他命令不启动
			intent = null;
		}

		return intent;
	}

}
