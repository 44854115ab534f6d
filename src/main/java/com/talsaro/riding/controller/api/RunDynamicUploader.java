/*
 * Publishes a finished run as a post in two steps: it uploads the image file through
 * QiniuUploader, keeps the returned picture id, and then posts the run's figures together with
 * that id and the user's feel text. publish() picks the step to run. With no picture id it uploads
 * first. Otherwise it posts at once, so a second publish after a failed post reuses the uploaded
 * picture. cancel() clears the listener and aborts whichever request is pending.
 */
package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.run.outer.db.RecordState;

import java.io.File;

public class RunDynamicUploader implements Observer, YDNetWorkBase.OnNetFinishedListener, QiniuUploader.UploadResultCallback {

	public static interface UploadListener {
		void onFailed(NetResult netResult);
	}

	private File file;
	private RunRecord runRecord;
	private UploadListener listener;
	private Call call;
	private int kindId;
	private String picId;
	private String feel;
	private QiniuUploader uploader;
	
	public RunDynamicUploader(File f, RunRecord runRecord) {
		this.file = f;
		this.runRecord = runRecord;
		if (runRecord.getUserId() == RecordState.STATE_PAUSED)
			kindId = 3;
		else
			kindId = 0;
	}

	public String getPicId() {
		return picId;
	}

	/**
	 * runner_id is added only when it is non-negative. The Call is kept so that cancel() can abort
	 * the post.
	 */
	private void submitDynamic() {
		YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(),
				"distance", runRecord.getDistance2(), "cost_time",
				runRecord.getCostTime(), "avg_speed", runRecord.getAvgSpeed(),
				"avg_pace", runRecord.getPace(), "sum_up",
				runRecord.getAltitude(), "caloric", runRecord.getCalories(),
				"run_sec", runRecord.getRunObject().getTime(), "shuiyin_type",
				1, "feel", feel, "detail_pic_id", picId, "kind_id", kindId);
		if (runRecord.getRunObject().getRunner_id() >= 0)
			params.put("runner_id",runRecord.getRunObject().getRunner_id());
		
		String url = "http://api.sportservice.example/shuiyin/add_dynamic_shuiyin";
		call = YdRequestClient.getInstance().post2(url, params, this);
	}

	private void uploadImage() {
		if (uploader == null)
			uploader = new QiniuUploader();

		uploader.startUpload(file, "shuiyin", this);
	}

	/**
	 * feel is stored before branching, because the post runs later from onPhotoUploaded on the
	 * upload path.
	 */
	public void publish(String f, UploadListener listener) {
		this.listener = listener;
		feel = f;

		if (picId == null)
			uploadImage();
		else
			submitDynamic();
	}

	@Override
	public void onPhotoUploaded(NetResult ret, File file, String picId) {
		if (ret.ok()) {
			// picId is saved before posting, so a later publish() skips the upload.
			this.picId = picId;
			submitDynamic();
		} else {
			listener.onFailed(ret);
		}
	}

	@Override
	public void cancel() {
		// The listener is cleared first, so a result that arrives late in onNetFinished is
		// dropped.
		listener = null;
		if (call != null) {
			call.cancel();
			call = null;
		}
		if (uploader != null)
			uploader.cancel();
	}

	@Override
	public void onNetFinished(NetResult ret) {
		if (listener != null)
			listener.onFailed(ret);
	}
}
