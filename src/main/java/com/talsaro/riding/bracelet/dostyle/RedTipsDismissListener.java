/*
 * Click listener that saves false for the bracelet_red_tips setting in the app config and then
 * dismisses the dialog it was built with.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Dialog;
import android.view.View;

import com.talsaro.riding.common.AppConfig;

class RedTipsDismissListener implements View.OnClickListener {
	
	final BraceletMain activity;
	final Dialog dialog;
	RedTipsDismissListener(BraceletMain activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppConfig.getInstance().putBoolean("bracelet_red_tips", false);
		dialog.dismiss();
	}

}
