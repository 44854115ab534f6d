package com.easemob.chatuid.video.util;

class PostResultRunnable<Result> implements Runnable {

	final AsyncTask<?, ?, Result> task;
	final Result result;

	PostResultRunnable(AsyncTask<?, ?, Result> task, Result result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.onPostExecute(result);
	}
}
