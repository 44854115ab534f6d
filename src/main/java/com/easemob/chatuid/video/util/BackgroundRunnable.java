package com.easemob.chatuid.video.util;

class BackgroundRunnable<Params, Result> implements Runnable {

	final AsyncTask<Params, ?, Result> task;
	final Params[] params;

	BackgroundRunnable(AsyncTask<Params, ?, Result> task, Params[] params) {
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		task.postResult(task.doInBackground(params));
	}
}
