package com.talsaro.riding.bracelet.ble;

import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.bracelet.domain.SleepObject;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.bracelet.storage.StepDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 三代手环（V1）的协议。
 * 数据包：[0xA5][命令][长度 L][L 字节数据][校验 = (命令 + L + 数据各字节) & 0xFF]，每包不超过 20 字节。
 * 数据按天取：一天 96 条计步记录（每条 15 分钟），720 条睡眠记录（每条 2 分钟），天号 0 是今天，1 是昨天。
 */
public class BraceletProtocol extends BleCommandHandler {

	static final byte HEAD = (byte) 0xA5;

	static final byte CMD_DISTRIBUTION = 0x01;
	static final byte CMD_DAY_DATA = 0x02;
	static final byte CMD_FIND = 0x05;
	static final byte CMD_STOP_SHAKE = 0x06;
	static final byte CMD_RESET = 0x07;
	static final byte CMD_DAILY_GOAL = 0x08;
	static final byte CMD_BODY_INFO = 0x09;

	static final byte ANSWER_DISTRIBUTION = (byte) 0x81;
	static final byte ANSWER_STEP = (byte) 0x82;
	static final byte ANSWER_SLEEP = (byte) 0x83;

	private static final int RECORDS_PER_DAY = 96;
	private static final long STEP_MILLIS = 15 * 60 * 1000;
	private static final long SLEEP_MILLIS = 2 * 60 * 1000;

	private int completedDays = 0;

	public BraceletProtocol() {
		this.deviceName = "";
		this.deviceVersion = "";
	}

	@Override
	protected byte[] buildPacket(byte cmd, byte[] data) {
		byte[] packet = new byte[data.length + 4];
		packet[0] = HEAD;
		packet[1] = cmd;
		packet[2] = (byte) data.length;
		System.arraycopy(data, 0, packet, 3, data.length);
		packet[packet.length - 1] = checksum(packet);
		return packet;
	}

	private static byte checksum(byte[] packet) {
		int sum = 0;
		for (int i = 1; i < packet.length - 1; i++) {
			sum += packet[i] & 0xFF;
		}
		return (byte) sum;
	}

	@Override
	public boolean checkValid(byte[] data) {
		if (data == null || data.length < 4 || data[0] != HEAD) {
			return false;
		}
		if ((data[2] & 0xFF) != data.length - 4) {
			return false;
		}
		return checksum(data) == data[data.length - 1];
	}

	@Override
	public byte[] unwrap(byte[] data) {
		byte[] payload = new byte[data[2] & 0xFF];
		System.arraycopy(data, 3, payload, 0, payload.length);
		return payload;
	}

	@Override
	protected void handlePacket(byte[] data, Context context, Intent intent) {
		byte[] payload = unwrap(data);
		switch (data[1]) {
			case ANSWER_DISTRIBUTION:
				// 有数据的天号，最早的在前
				ArrayList<Integer> days = new ArrayList<Integer>();
				for (int i = 1; i < payload.length && i <= (payload[0] & 0xFF); i++) {
					days.add(payload[i] & 0xFF);
				}
				totalCount = days.size();
				completedDays = 0;
				if (listener != null) {
					listener.onSyncStart();
				}
				broadcastDistribution(days, intent);
				break;
			case ANSWER_STEP:
				if (payload.length >= 8) {
					int day = payload[0] & 0xFF;
					int seq = payload[1] & 0xFF;
					StepObject step = new StepObject();
					step.setSeq(seq);
					step.setStep(u16(payload, 2));
					step.setCalorie(u16(payload, 4));
					step.setDistance(u16(payload, 6));
					step.setBegin_ts(dayStart(day) + seq * STEP_MILLIS);
					step.setEnd_ts(dayStart(day) + (seq + 1) * STEP_MILLIS);
					StepDatabase.getInstance().saveStep(step);
					if (listener != null) {
						listener.onStepRecord(seq + 1, totalCount);
					}
					if (seq + 1 == RECORDS_PER_DAY && ++completedDays >= totalCount) {
						StepDatabase.getInstance().onSyncComplete(new SyncCompleteCallback(listener));
					}
				}
				break;
			case ANSWER_SLEEP:
				if (payload.length >= 4) {
					int day = payload[0] & 0xFF;
					int first = u16(payload, 1);
					int count = payload[3] & 0xFF;
					List<SleepObject> sleeps = new ArrayList<SleepObject>();
					for (int i = 0; i < count && 4 + i < payload.length; i++) {
						SleepObject sleep = new SleepObject();
						sleep.setSeq(first + i);
						sleep.setSleepCnt(payload[4 + i] & 0xFF);
						sleep.setBeginTs(dayStart(day) + (first + i) * SLEEP_MILLIS);
						sleep.setEndTs(dayStart(day) + (first + i + 1) * SLEEP_MILLIS);
						sleeps.add(sleep);
					}
					StepDatabase.getInstance().saveSleeps(sleeps);
				}
				break;
		}
	}

	private static int u16(byte[] data, int index) {
		return (data[index] & 0xFF) + ((data[index + 1] & 0xFF) << 8);
	}

	// 0 点的时间，day 天前
	private static long dayStart(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 问手环哪几天有数据，手环回 TYPE_DATA_DISTRIBUTION，再一天一天取
	 */
	@Override
	public boolean requestSyncData() {
		return sendCommand(CMD_DISTRIBUTION, new byte[0]);
	}

	public boolean requestDayData(int dayIndex) {
		return sendCommand(CMD_DAY_DATA, new byte[]{(byte) dayIndex});
	}

	public boolean sendCommand(int cmd) {
		return sendCommand((byte) cmd, new byte[0]);
	}

	/**
	 * 停止查找手环的震动
	 */
	public boolean startFirmwareUpdate() {
		return sendCommand(CMD_STOP_SHAKE, new byte[0]);
	}

	public boolean resetDevice() {
		return sendCommand(CMD_RESET, new byte[0]);
	}

	/**
	 * 闹钟（0、1 号）和小睡提醒（4 号）
	 * @param hour BCD
	 * @param minute BCD
	 * @param weekdays 依次为周日、周一……周六是否重复，每天一个 0/1
	 */
	public boolean setDailyGoal(int slot, int enable, int hour, int minute, byte[] weekdays) {
		int mask = 0;
		for (byte day : weekdays) {
			mask = (mask << 1) | (day & 0x01);
		}
		return sendCommand(CMD_DAILY_GOAL, new byte[]{(byte) slot, (byte) enable, (byte) hour, (byte) minute, (byte) mask});
	}

	public boolean reportBodyInfo(String sex, String age, String height, String weight, String stepLength) {
		return sendCommand(CMD_BODY_INFO, new byte[]{(byte) Integer.parseInt(sex), (byte) Integer.parseInt(age),
				(byte) Integer.parseInt(height), (byte) Integer.parseInt(weight), (byte) Integer.parseInt(stepLength)});
	}
}
