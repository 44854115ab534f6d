/*
 * Handles option menu picks. Index 1 clears the sync-requested flag and prepares a sync in the
 * progress dialog, index 2 opens the DostyleSetting_ screen, and other indexes are ignored.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.riding.common.widget.OptionMenu;

class BraceletMenuListener implements OptionMenu.OptionSelectListener {
	
	final BraceletMain activity;

	BraceletMenuListener(BraceletMain activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int index) {
		switch (index) {
		case 1:
			activity.syncRequested = false;
			activity.progressDialog.prepareSync();
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(BraceletMain.context, DostyleSetting_.class);
			activity.startActivity(intent);
			break;
		}
	}

}
