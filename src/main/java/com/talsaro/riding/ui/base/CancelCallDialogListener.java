/*
 * Cancel listener used by showCancelableProgress(Call) with no message; cancelling the dialog
 * calls cancel on the stored OkHttp call.
 */
package com.talsaro.riding.ui.base;

import com.squareup.okhttp.Call;
import com.talsaro.riding.ui.widget.dlg.CustomDialog;

class CancelCallDialogListener implements CustomDialog.DialogActionListener {
	final ActivitySportBase activity;
	final Call call;

	CancelCallDialogListener(ActivitySportBase activity, Call call) {
		this.activity = activity;
		this.call = call;
	}

	@Override
	public void onCancel(CustomDialog dialog) {
		call.cancel();
	}
}
