/*
 * Dialog listener whose right button asks the system to turn Bluetooth on with request code 1, for
 * the activity's result callback; the left button does nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

class BluetoothEnableListener implements SportsDialog.SportsDialogListener {
	
	final BraceletMain activity;
	
	BluetoothEnableListener(BraceletMain activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(enableBtIntent, 1);
	}

	@Override
	public void onLeftClick() {
		
	}

}
