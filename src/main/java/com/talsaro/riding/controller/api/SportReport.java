/*
 * Posts analytics reports to the report endpoint. Each report method except reportRunnerPathData
 * passes its payload through buildReportParams, which adds the command and the app and device
 * fields, and sends it with postRaw. Methods without a callback parameter use the shared no-op
 * listener, so their results are discarded. Text reports put the message under "msg", and data and
 * JSON reports put it under "data". reportRunnerPathData posts its parameters unchanged to a
 * separate URL.
 */
package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;

import org.json.JSONObject;

public class SportReport {
	
	private static final String REPORT_URL = "http://report.sportservice.example/sport/report";
	
	private static final String MSG_KEY = "msg";
	private static final String DATA_KEY = "data";
	
	private static final String RUNNER_PATH_URL = "http://api.sportservice.example/sport/report_runner_path_data";

	/**
	 * One shared listener instance serves every report that has no callback of its own.
	 */
	private static YDNetWorkBase.OnNetFinishedListener DEFAULT_CALLBACK=new NoopReportCallback();
	
	public static Call reportWithCallback(String cmd,String message,YDNetWorkBase.OnNetFinishedListener callback){
		return YdRequestClient.getInstance().postRaw(REPORT_URL, buildReportParams(cmd, MSG_KEY, message), callback);
	}
	
	public static Call reportMessage(String cmd, String message){
		return YdRequestClient.getInstance().postRaw(REPORT_URL, buildReportParams(cmd, MSG_KEY,message), DEFAULT_CALLBACK);
	}
	
	/**
	 * args are read as alternating key and value pairs, as in the other YDHttpParams calls, for
	 * example ("speed", 12, "mode", "ride").
	 */
	public static Call reportObjects(String cmd,Object...args){
		return YdRequestClient.getInstance().postRaw(REPORT_URL,  buildReportParams(cmd,args), DEFAULT_CALLBACK);
	}
	
	public static Call reportJsonWithCallback(String cmd,JSONObject json,YDNetWorkBase.OnNetFinishedListener callback){
		return YdRequestClient.getInstance().postRaw(REPORT_URL,  buildReportParams(cmd, DATA_KEY,json.toString()), callback);
	}
	
	public static Call reportData(String cmd, String data){
		return YdRequestClient.getInstance().postRaw(REPORT_URL,  buildReportParams(cmd, DATA_KEY,data), DEFAULT_CALLBACK);
	}
	
	/**
	 * device_id travels as an extra pair next to the data payload.
	 */
	public static Call reportJsonWithDevice(String cmd,JSONObject json, String deviceID){
		return YdRequestClient.getInstance().postRaw(REPORT_URL,  buildReportParams(cmd, DATA_KEY,json.toString(), "device_id", deviceID), DEFAULT_CALLBACK);
	}
	
	public static Call reportJson(String cmd, JSONObject json){
		return YdRequestClient.getInstance().postRaw(REPORT_URL,  buildReportParams(cmd, DATA_KEY,json.toString()), DEFAULT_CALLBACK);
	}
	
	public static Call reportWithUser(String cmd, int time, long userId, String sdkType){
		return YdRequestClient.getInstance().postRaw(REPORT_URL, buildReportParams(cmd, DATA_KEY, DATA_KEY, "time", time, "user_id", userId, "sdk_type", sdkType), DEFAULT_CALLBACK);
	}
	
	/**
	 * The common fields are put after the caller's pairs, so every report carries cmd, version,
	 * user, channel and device details, with source fixed to android_app.
	 */
	private static YDHttpParams buildReportParams(String cmd, Object... params) {
		YDHttpParams httpParams = new YDHttpParams(params);
		httpParams.put("cmd", cmd);
		httpParams.put("ver", YdRequestClient.ver);
		httpParams.put("client_user_id", AppConfig.getInstance().getUserId());
		httpParams.put("channel", YdRequestClient.channel);
		httpParams.put("phone_type", YdRequestClient.phoneType);
		httpParams.put("os_version", YdRequestClient.osVersion);
		httpParams.put("SDK_version", YdRequestClient.sdkVersion);
		httpParams.put("manufacturer", YdRequestClient.manufacturer);
		httpParams.put("source", "android_app");
		return httpParams;
	}

	/**
	 * The given parameters go out as they are, with no common fields and to the runner-path URL
	 * rather than the report URL.
	 */
	public static Call reportRunnerPathData(YDHttpParams httpRunnerPathParams) {
		Call call = YdRequestClient.getInstance().postRaw(SportReport.RUNNER_PATH_URL, httpRunnerPathParams, DEFAULT_CALLBACK);    		
    	return call;
	}
}
