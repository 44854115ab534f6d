package com.talsaro.riding.bracelet.ble;

import com.talsaro.riding.bracelet.BraceletManager;

/**
 * 同步的数据都存好以后，通知同步的监听者
 */
class SyncCompleteCallback implements BraceletManager.SyncCallback {
	final BleCommandHandler.ProtocolCallback listener;

	SyncCompleteCallback(BleCommandHandler.ProtocolCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		if (listener != null) {
			listener.onSyncComplete();
		}
	}
}
