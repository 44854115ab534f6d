/*
 * Dialog listener whose right button opens the system Bluetooth settings through the activity
 * reached via the menu callback's outer field; the left button does nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

class BluetoothSettingsListener implements SportsDialog.SportsDialogListener {
	
	final BraceletMain.MenuCallback owner;
	
	BluetoothSettingsListener(BraceletMain.MenuCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		owner.outer.startActivity(intent);
	}

	@Override
	public void onLeftClick() {
		
	}

}
