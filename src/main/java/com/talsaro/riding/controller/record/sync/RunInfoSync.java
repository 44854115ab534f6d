/*
 * Downloads a user's run records from the server and fills in the local database through chained
 * requests. startSync asks for one record to learn the total count. RunInfoCountListener then
 * requests the full range, and RunInfoResultListener passes the list to handleRunInfos. Runs
 * stored locally but differing are saved in one batch. Runs missing locally are queued in
 * pendingRuns, and their point paths are fetched one at a time with this object as listener; when
 * the queue empties, the callback gets a success.
 */
package com.talsaro.riding.controller.record.sync;

import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.db.RunRecord;
import com.talsaro.riding.run.outer.domain.RunInfoResult;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunInfoSync implements Observer, YDNetWorkBase.OnNetFinishedListener {
	private static final String runnerPathUrl = "http://u-api.sport.example/sport/get_runner_path_data";
	/**
	 * Holds the latest request started. It is set from startSync and cleared by notifyResult or
	 * cancel, and isSyncing reads it.
	 */
	Call call;
	private SyncCallback callback;
	/**
	 * Holds the kind filter from startSync, which RunInfoCountListener reuses for the full-range
	 * request; 0 means no kind_id parameter is sent.
	 */
	long kindId;
	YDNetWorkBase.OnNetFinishedListener infoListener;
	private YDNetWorkBase.OnNetFinishedListener countListener;
	/**
	 * Holds runs with no local record, in sorted order. The head is the run whose path request is
	 * in flight, and it is removed only when that response arrives.
	 */
	private LinkedList<RunObject> pendingRuns;
	private int userId;

	private RunDatabaseHelper runStore;
	{
		countListener = new RunInfoCountListener(this);
		infoListener = new RunInfoResultListener(this);
		pendingRuns = new LinkedList<RunObject>();

		runStore = RunDatabaseHelper.getInstance();
		userId = AppConfig.getInstance().getUserId();
	}

	@Override
	public void cancel() {
		if (call != null){
			call.cancel();
			call = null;
		}
		callback = null;
	}

	@Override
	public void onNetFinished(NetResult netResult) {
		RunObject runObject = pendingRuns.pollFirst();
		if (netResult.ok()) {
			saveRunDetail(runObject, netResult);
		}
		fetchNextRunPath();
	}

	/**
	 * Nothing is saved when detail is missing or empty. inner_detail is stored as expand only when
	 * at least one point parsed, and the local id comes from System.nanoTime.
	 */
	private void saveRunDetail(RunObject info, NetResult netResult) {
		JSONObject jsonResult = netResult.getJson();
		String detail = jsonResult.optString("detail", null);
		if (TextUtils.isEmpty(detail)) {
			return;
		}

		List<GpsPoint> points = new ArrayList<>();
		if (parseDetailPoints(info.getLocation_sdk(), detail, points)) {
			String innerDetail = jsonResult.optString("inner_detail", null);
			info.setExpand(innerDetail);
		}

		info.setLocal_id(System.nanoTime());
		runStore.saveRunWithPoints(info, points);
	}

	/**
	 * 先获取记录总数，再拉取运动记录及本地缺失的轨迹
	 */
	public void startSync(long kindId, SyncCallback callback) {
		this.kindId = kindId;
		this.callback = callback;
		// The range 0 to 1 only serves to learn total_cnt; RunInfoCountListener then asks for the
		// full range.
		call = this.fetchRunInfos(0, 1, kindId, countListener);
	}

	public boolean isSyncing() {
		return null != call;
	}

	/**
	 * Ends the sync. The callback, if still set, gets the result, and call is cleared so isSyncing
	 * turns false.
	 */
	void notifyResult(NetResult result) {
		if (callback != null) {
			callback.onResult(result);
		}
		call = null;
	}

	/**
	 * Posts a request for records begin to end of the current user and routes the response to the
	 * given listener. A kindId of 0 leaves kind_id out, so no kind filter is sent.
	 */
	final Call fetchRunInfos(int beginCnt, int endCnt, long kindId, YDNetWorkBase.OnNetFinishedListener listener) {
		YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance()
				.getUserId(), "begin_cnt", beginCnt, "end_cnt", endCnt);
		if (kindId != 0) {
			params.put("kind_id", kindId);
		}
		return YdRequestClient.getInstance().post2("http://u-api.sport.example/sport/get_runner_info",
				params, listener);
	}

	private void fetchNextRunPath() {
		// An empty queue, including one that never had entries, ends the sync with a success.
		if (pendingRuns.isEmpty() ) {
			notifyResult(NetResult.success());
		} else {
			YDHttpParams params = new YDHttpParams("runner_id",
					pendingRuns.peekFirst().getRunner_id());
			call = YdRequestClient.getInstance().post2(runnerPathUrl, params,
					this);
		}
	}

	void handleRunInfos(RunInfoResult result) {
		List<RunObject> list = result.getInfos();
		// The list is sorted by RunObject's natural order, so missing paths are queued and fetched
		// in that order.
		Collections.sort(list);
		// 取出本地保存的时间段内 数据库中保存的运动记录
		Map<Long, RunRecord> records = runStore.queryRunMapBetween(1396281600, System.currentTimeMillis()/1000);
		LinkedList<RunObject> needUpdate = new LinkedList<RunObject>();
		Iterator<RunObject> it = list.iterator();
			while (it.hasNext()) {
				RunObject run = it.next();
				// Every downloaded run is marked with CODE_2 before it reaches either save path.
				run.setIsup(RecordCode.CODE_2);

				RunRecord localRecord = records.get(run.getRunner_id());
				if (localRecord != null) {
					// 如果数据一致，不需要更新本地数据
					if (run.getStatus() != localRecord.remoteStatus
							|| (Math.abs(run.getDistance() - localRecord.distance) > 10.0)
							|| (Math.abs(run.getCost_time() - localRecord.costTime) > 10)) {
						needUpdate.add(run);
					}
				} else {// 本地无该记录，需要拉取轨迹
					pendingRuns.add(run);
				}
			}

		if (!needUpdate.isEmpty()) {
			runStore.saveRunList(needUpdate,userId);
		}
		// This call runs even when nothing was queued, so the sync then ends through the
		// empty-queue branch.
		fetchNextRunPath();
	}

	/**
	 * Returns whether any point was added to outPoints. Unparsable JSON yields false, and null
	 * entries are skipped.
	 */
	private boolean parseDetailPoints(int type, String detail, List<GpsPoint> outPoints) {
		if (outPoints == null || TextUtils.isEmpty(detail)) {
			return false;
		}

		boolean haspoints = false;
		JSONArray coordinateArray = null;;
		try{
			coordinateArray = new JSONArray(detail);
		}catch (Throwable e){
			e.printStackTrace();
		}
		if(coordinateArray != null){
			for (int i = 0; i < coordinateArray.length(); i++) {
				JSONObject pobj = (JSONObject) coordinateArray.opt(i);
				if(pobj == null){
					continue;
				}
				GpsPoint point = new GpsPoint();
				point.time = pobj.optLong("time");
				point.pointId = pobj.optLong("pointId");
				point.gpsSign = pobj.optString("g", "0");
				// type 1 为经纬度小数，0 为放大 1E6 的整数坐标
				if (1 == type) {
					point.latitude = pobj.optDouble("latitude");
					point.longitude = pobj.optDouble("longitude");
				} else if (0 == type) {
					// Type 0 stores integers scaled by 1E6; for example, a=39904200 becomes
					// 39.9042. Any type other than 0 or 1 leaves latitude and longitude unset.
					point.latitude = (pobj.optInt("a") * 1.0) / (1E6);
					point.longitude = (pobj.optInt("b") * 1.0) / (1E6);
				}
				point.intro = pobj.optString("intro", "");
				outPoints.add(point);
				haspoints = true;
			}
		}
		return haspoints;
	}

	public interface SyncCallback {
		void onResult(NetResult result);
	}
}
