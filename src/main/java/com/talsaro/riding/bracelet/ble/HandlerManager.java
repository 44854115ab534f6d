/*
 * Holds one process-wide BleCommandHandler behind a lazily created singleton; whichever of
 * useV2Handler, useDefaultHandler or getHandler runs first fixes the protocol class, and later
 * calls never replace it.
 */
package com.talsaro.riding.bracelet.ble;

public class HandlerManager {

	private final String tag = HandlerManager.class.getSimpleName();
	private BleCommandHandler handler = null;
	
	public static HandlerManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public BleCommandHandler getHandler() {
		if (handler == null)
			useDefaultHandler();
		return handler;
	}
	public void useV2Handler(){
		if(handler == null){
			handler = new PackedBleHandler();
		}
	}

	public void useDefaultHandler() {
		if(handler==null) {
			handler = new BraceletProtocol();
		}
	}
	
	private static class InstanceHolder {
		private final static HandlerManager INSTANCE = new HandlerManager();
	}
}
