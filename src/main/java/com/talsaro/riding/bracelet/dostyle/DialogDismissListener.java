/*
 * Click listener that dismisses the dialog it was built with and does nothing else.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final BraceletMain activity;
	final Dialog dialog;
	DialogDismissListener(BraceletMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
