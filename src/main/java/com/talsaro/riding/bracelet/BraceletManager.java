package com.talsaro.riding.bracelet;

import com.talsaro.riding.bracelet.ble.BleCommandHandler;
import com.talsaro.riding.bracelet.ble.HandlerManager;

import java.util.Calendar;

/**
 * 一代手环（Y1）的操作入口，命令经 HandlerManager 的 PackedBleHandler 发给手环
 */
public class BraceletManager {

	/** 闹钟号 4 是小睡（定时唤醒）提醒 */
	private static final byte NAP_CLOCK = 4;

	public interface SyncCallback {
		void onComplete();
	}

	public static BraceletManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private BraceletManager() {
	}

	private BleCommandHandler handler() {
		return HandlerManager.getInstance().getHandler();
	}

	/**
	 * 结束手环上正在进行的数据传输
	 */
	public void stopSync() {
		handler().requestSyncStop();
	}

	/**
	 * 数据都已存入 StepDatabase：确认给手环，手环删掉已经传过的记录
	 */
	public void onSyncFinished() {
		handler().requestSyncAck();
	}

	public boolean setAlarm(byte clock, byte repeatMode, byte hour, byte minute) {
		byte enable = (byte) (repeatMode != 0 ? 1 : 0);
		return handler().setAlarmClock(clock, enable, repeatMode, hour, minute, (byte) 0);
	}

	/**
	 * 手环逐个回报闹钟，结果存进 AlarmDatabase
	 */
	public void requestAlarms() {
		handler().requestAlarmStatus();
	}

	public void resetDevice() {
		handler().requestFactoryReset();
	}

	/**
	 * 查找手环的震动由此停止
	 */
	public void startFirmwareUpdate() {
		handler().setRemindTime((byte) 0, (byte) 0, (byte) 0, (byte) 0);
	}

	/**
	 * 查找手环：手环震动
	 */
	public void findDevice() {
		handler().setRemindTime((byte) 1, (byte) 0, (byte) 0, (byte) 0);
	}

	public void readDeviceInfo() {
		handler().requestDeviceInfo();
	}

	public void requestFirmwareVersion() {
		handler().requestDeviceVersion();
	}

	public void enableAntiLost() {
		handler().setWearingMode(true);
	}

	public void disableAntiLost() {
		handler().setWearingMode(false);
	}

	public void sendBodyInfo(int height, int weight, byte sex, byte stepCalibration, byte heartCalibration) {
		handler().setPersonInfo(height, weight, sex, stepCalibration, heartCalibration);
	}

	/**
	 * 小睡：minutes 分钟后手环震动唤醒
	 */
	public void setSleepTimer(int minutes) {
		Calendar wake = Calendar.getInstance();
		wake.add(Calendar.MINUTE, minutes);
		handler().setAlarmClock(NAP_CLOCK, (byte) 1, (byte) 0, (byte) wake.get(Calendar.HOUR_OF_DAY),
				(byte) wake.get(Calendar.MINUTE), (byte) 0);
	}

	public void cancelSleepTimer() {
		handler().setAlarmClock(NAP_CLOCK, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
	}

	private static class InstanceHolder {
		private final static BraceletManager INSTANCE = new BraceletManager();
	}
}
