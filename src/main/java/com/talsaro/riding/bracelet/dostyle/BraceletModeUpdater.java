/*
 * For device type 3 only, asks the protocol handler for one day's data. It requests day 0 when the
 * activity has no day indexes, and otherwise the first index, which also becomes currentDayIndex.
 * Other device types do nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.bracelet.ble.BraceletProtocol;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.AppConfig;

class BraceletModeUpdater implements Runnable{
	final BraceletMainCallback owner;
	
	 BraceletModeUpdater(BraceletMainCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if(AppConfig.getInstance().getDeviceType() == 3){
			if(owner.outer.dayIndexes == null || owner.outer.dayIndexes.size() == 0){
				((BraceletProtocol)HandlerManager.getInstance().getHandler()).requestDayData(0);
			} else {
				// When day indexes exist, nothing is requested unless the current handler is a
				// BraceletProtocol.
				if(HandlerManager.getInstance().getHandler() instanceof BraceletProtocol) {
					if (owner.outer.dayIndexes != null && owner.outer.dayIndexes.size() > 0 && owner.outer.dayIndexes.get(0) != owner.outer.currentDayIndex){
						owner.outer.currentDayIndex = owner.outer.dayIndexes.get(0);
					}
					((BraceletProtocol)HandlerManager.getInstance().getHandler()).requestDayData(owner.outer.dayIndexes.get(0));
				}
			}
		}
	}
}
