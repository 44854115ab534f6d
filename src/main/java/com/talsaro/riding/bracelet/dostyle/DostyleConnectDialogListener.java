/*
 * Dialog listener owned by the connect activity's GATT state receiver. The right button opens the
 * system Bluetooth settings screen and then finishes the receiver's activity, and the left button
 * does nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;
import android.provider.Settings;

class DostyleConnectDialogListener implements com.talsaro.riding.common.widget.SportsDialog.SportsDialogListener {
  final DostyleConnectActivity.GattStateReceiver owner;

  DostyleConnectDialogListener(DostyleConnectActivity.GattStateReceiver owner) {
    this.owner = owner;
  }

  @Override
  public void onRightClick() {
    Intent broadcastIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
    owner.activity.startActivity(broadcastIntent);
    // finish runs straight after startActivity, so leaving settings does not come back to this
    // connect screen.
    owner.activity.finish();
  }

  @Override
  public void onLeftClick() {
  }
}
