/*
 * Uploads locally stored step segments to the server in batches. startPush loads the pending
 * segments, sorted, on a background task. advanceBatches then groups them into up to batchSize
 * lists of merged neighbours and sends one request per round. On each response, accepted lists are
 * marked uploaded before the next round is built. When no segments remain, it clears pendingSteps,
 * reports success, and triggers the auto step service. A failed round is not retried within the
 * same push, because its segments were already taken from the queue.
 */
package com.talsaro.riding.controller.record.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.litesuits.android.async.SimpleTask;
import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.image.CallerUtil;
import com.talsaro.common.image.DateUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.run.deamon.RunSegment;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepPushUploader implements Observer, YDNetWorkBase.OnNetFinishedListener {
	private static final String batchCountKey = "step_push_batch_count";
	/**
	 * 相邻两段步数合并时允许的最大间隔（秒）
	 */
	private static final long maxGapSeconds = 15;

    private static final String pushLogTag = "step_push";

    private static final String reportUrl = "http://report-segstep.sport.example/sport/report_runner_info_step_batch";

	private static final int maxStepsPerBatch = 500;
	/**
	 * This field is static, so the batch size learned from the server is shared by all instances;
	 * each constructor reloads it from preferences, with 10 as the default.
	 */
	private static int batchSize = 10;
	/**
	 * Holds the lists of the current round. A list's position here is the index sent to and
	 * returned by the server.
	 */
	private ArrayList<LinkedList<RunSegment>> steps = new ArrayList<LinkedList<RunSegment>>();
	/**
	 * A single params object is reused for every round, and each round overwrites the same keys.
	 */
	private YDHttpParams requestParams = new YDHttpParams();
	/**
	 * Holds sorted segments still to be sent. It is null when no push has loaded data or the last
	 * push has finished.
	 */
	private LinkedList<RunSegment> pendingSteps;
	private Call call;

	private int userId;

	private StepPushListener listener;
	/**
	 * Holds the segment count at load time, which is used with the queue size to report progress.
	 */
	private int totalCount;
	/**
	 * Holds the latest failure text, which is reported once at the end of the push and then
	 * cleared.
	 */
	private String lastError;

	private boolean uploading = false;

	public StepPushUploader(StepPushListener listener) {
		SharedPreferences mPref = AppEnvironment.getDefaultPreferences();
		batchSize = mPref.getInt(batchCountKey, 10);
		this.listener = listener;
	}

	/**
	 * A response arriving after the push finished is ignored. On success, next_cnt replaces
	 * batchSize and is persisted only when it lies between 1 and 99 and differs from the current
	 * value. For example, next_cnt 20 with batchSize 10 sets 20, while 150 is ignored.
	 */
	@Override
	public void onNetFinished(NetResult netResult) {
		if (pendingSteps == null) {
			return;
		}
		if (netResult.ok()) {
			// parse push results
			parsePushResults(netResult);
			JSONObject json = netResult.getJson();
			int cnt = json.optInt("next_cnt");
			// update step push count
			if (cnt > 0 && cnt != batchSize && cnt < 100) {
				batchSize = cnt;
				SharedPreferences mPref = AppEnvironment.getDefaultPreferences();
				mPref.edit().putInt(batchCountKey, batchSize).apply();
			}
		} else if (!netResult.ok()) {
			this.lastError = netResult.toString();
		}
		this.advanceBatches();
	}

	/**
	 * Each entry with code 0, or no code, marks the list at its index as uploaded, tagged with the
	 * response's runner_id. An error on one entry, such as an index out of range, is reported and
	 * the loop continues.
	 */
	private void parsePushResults(NetResult netResult) {
		JSONObject json = netResult.getJson();
		JSONArray resultArray = json.optJSONArray("steps_array_resp");
		if (resultArray == null || resultArray.length() == 0) {
			return;
		}
		int size = resultArray.length();
		// results index correspond to steps index
		for (int i = 0; i != size; ++i) {
			try {
				JSONObject result = resultArray.optJSONObject(i);
				int retCode = result.optInt("code", 0);
				int resIndex = result.optInt("index");
				if (retCode == 0) {
					LinkedList<RunSegment> step = steps.get(resIndex);
					DeamonFootDbHelper.getInstance().markUploaded(step, netResult.getJson().optLong("runner_id"));
				}
			} catch (Throwable e) {
                SportReport.reportMessage("push_error" ,"parse step push res fail:" + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void cancel() {
		if (call != null) {
			call.cancel();
			call = null;
		}
		uploading = false;
	}

	public boolean hasPendingSteps() {
		return null != pendingSteps;
	}

	/**
	 * 从待上传的步数段中选出本次 push 的批次
	 */
	private void buildBatches() {
		steps.clear();
		while (!pendingSteps.isEmpty()) {
			if (steps.size() >= batchSize) {
				break;
			}
			RunSegment step = pendingSteps.pollFirst();
			// 第一个step作为一个单独分离的list存入进去
			LinkedList<RunSegment> stepList = new LinkedList<RunSegment>();
			stepList.add(step);
			steps.add(stepList);
			//一天中最早的时刻
			long startSecond = DateUtils.getDayStart(step.getEndTime() * 1000) / 1000;
			long endSecond = startSecond + 86400;
			long lastEndTime = step.getEndTime();
			long stepMeasure = step.getMeasure();
			RunSegment next;
			while ((next = pendingSteps.peekFirst()) != null
					&& next.getStartTime() - lastEndTime <= maxGapSeconds //下一个开始时间和前一个结束时间相差不超过15秒
					&& next.getEndTime() <= endSecond    //步数属于同一的天
					&& startSecond <= next.getStartTime()) {
				stepMeasure += next.getMeasure();
				lastEndTime = next.getEndTime();
				pendingSteps.pollFirst();
				stepList.add(next);
			}
		}
	}

	/**
	 * 批次处理
	 */
	private void advanceBatches() {
        //回调进度
		listener.onProgress(totalCount - pendingSteps.size(), totalCount);
		this.buildBatches();
        //当没有数据需要push时
		if (steps.isEmpty()) {
			// retrigger service auto step
			pendingSteps = null;
			uploading = false;
			listener.onResult(NetResult.success());
			if (!TextUtils.isEmpty(lastError)) {
                SportReport.reportMessage("WalkUploadImp","result :" + this.lastError);
                lastError = null;
			}
			call = null;
            ServiceAutoStep.trigger(AppEnvironment.getContext());
		} else {
			this.sendBatch();
		}
	}

	/**
	 * Each list becomes one entry holding its step total and its index in steps. run_ts is the
	 * earliest start, clipped to the start of the day of the latest end, and cost_time is the
	 * latest end minus run_ts. For example, a list spanning 23:59:50 to 00:00:20 gets run_ts at
	 * that midnight and cost_time 20.
	 */
	private void sendBatch() {
		requestParams.put("user_id", userId);
		requestParams.put("kind_id", 2);
		requestParams.put("subtype", 0);
		JSONArray stepJArray = new JSONArray();

		int index = 0;
		for (LinkedList<RunSegment> stepList : steps) {
			int stepCount = 0;
			JSONObject jsonObject = new JSONObject();
			long startS = Long.MAX_VALUE;
			long endS = -1;
			for (RunSegment step : stepList) {
				stepCount += step.getMeasure();
				if (startS > step.getStartTime()) {
					startS = step.getStartTime();
				}
				if (endS < step.getEndTime()) {
					endS = step.getEndTime();
				}
			}
			long startOfDay = DateUtils.getDayStart(endS * 1000) / 1000;
			if(startS < startOfDay){
				startS = startOfDay;
			}
			try {
				jsonObject.put("cost_time", endS - startS);
				jsonObject.put("run_ts", startS);
				jsonObject.put("step", stepCount);
				jsonObject.put("index", index++);
			} catch (JSONException je) {
				je.printStackTrace();
			}
			stepJArray.put(jsonObject);
		}
		//请求数据是将 json 转化为str
		requestParams.put("steps_array_json", stepJArray.toString());
		YDLog.debug(pushLogTag, "do one push");
		call = YdRequestClient.getInstance().post2(
				reportUrl, requestParams, this);
	}

	/**
	 * Does nothing while uploading or when the user id is -1. Otherwise it sets uploading and
	 * loads segments off the main thread, and uploading stays set until the push ends or cancel
	 * runs.
	 */
	public void startPush() {
        if (uploading) {
            return;
        }
        YDLog.debug("step_push", "try push:" + CallerUtil.getCallerName());
		userId = AppConfig.getInstance().getUserId();
		if (-1 != userId) {
            uploading = true;
			new PendingStepsLoadTask().execute();
		}
	}

	public interface StepPushListener {
		void onResult(NetResult netResult);

		void onProgress(int trigger, int total);
	}

	/**
	 * doInBackground fills and sorts the queue, and onPostExecute starts the first round on the
	 * calling thread.
	 */
	private class PendingStepsLoadTask extends SimpleTask<Void> {

		@Override protected Void doInBackground() {
            return loadPendingSteps();
        }

		@Override protected void onPostExecute(Void aVoid) {
            onStepsLoaded(aVoid);
		}

		protected Void loadPendingSteps() {
			// When a repair is pending, the repaired records are pushed; if the repair yields
			// none, the stored foot data is used instead.
			if (RecordRepair.isFixPending()) {
				pendingSteps = RecordRepair.repairRecords();
				if (pendingSteps == null || pendingSteps.isEmpty()) {
					pendingSteps = DeamonFootDbHelper.getInstance().loadAllFoots();
				}
			} else {
				pendingSteps = DeamonFootDbHelper.getInstance().loadAllFoots();
			}
			// buildBatches only inspects the queue head, so merging neighbours depends on this
			// sorted order.
			Collections.sort(pendingSteps);
			totalCount = pendingSteps.size();
			return null;
		}

		protected void onStepsLoaded(Void aVoid) {
			super.onPostExecute(aVoid);
			StepPushUploader.this.advanceBatches();
		}
	}
}
