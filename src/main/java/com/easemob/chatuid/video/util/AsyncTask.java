package com.easemob.chatuid.video.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台线程中执行任务，结果交回主线程。任务按提交的先后一个一个执行。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		SERIAL_EXECUTOR.execute(new BackgroundRunnable<Params, Result>(this, params));
		return this;
	}

	void postResult(Result result) {
		new Handler(Looper.getMainLooper()).post(new PostResultRunnable<Result>(this, result));
	}
}
