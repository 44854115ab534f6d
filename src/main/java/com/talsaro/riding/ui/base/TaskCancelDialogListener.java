/*
 * Cancel listener used by showCancelableProgress(Observer); cancelling the progress dialog calls
 * cancel on the stored task.
 */
package com.talsaro.riding.ui.base;

import com.talsaro.common.base.Observer;
import com.talsaro.riding.ui.widget.dlg.CustomDialog;

class TaskCancelDialogListener implements CustomDialog.DialogActionListener {
	final ActivitySportBase activity;
	final Observer task;

	TaskCancelDialogListener(ActivitySportBase activity, Observer task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onCancel(CustomDialog dialog) {
		task.cancel();
	}
}
