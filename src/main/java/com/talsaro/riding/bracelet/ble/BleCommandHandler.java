/*
 * Base class for a bracelet's Bluetooth LE command protocol. Outgoing requests go through
 * sendCommand, which frames bytes with buildPacket, checks them with checkValid and writes them to
 * the characteristic set by attach. Incoming notifications flow from onNotify to broadcastData,
 * then dispatch, then handlePacket. Framing, validation and parsing are hooks for subclasses; the
 * broadcast helpers turn parsed values into Intent extras, send them through the application
 * context and copy some of them into AppConfig or the step and alarm databases. The write
 * characteristic, the BLE service and totalCount are static, so all handler instances share them,
 * and attach must run before a write can succeed.
 */
package com.talsaro.riding.bracelet.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.person.domain.Alarm;
import com.talsaro.riding.service.BLEService;

import java.util.ArrayList;
import java.util.UUID;

public class BleCommandHandler {
	public final static String TYPE_DEVICE_INFO = "TYPE_DEVICE_INFO";
	public final static String TYPE_DATA_DISTRIBUTION = "TYPE_DATA_DISTRIBUTION";
	public final static String TYPE_DATA_DELETE = "TYPE_DATA_DELETE";
    public final static String TYPE_PERSON_INFO = "TYPE_PERSON_INFO";
    public final static String TYPE_MANUFACTURE_INFO = "TYPE_MANUFACTRUE_INFO";
    public final static String TYPE_DEVICE_SEQ = "TYPE_DEVICE_SEQ";
    public final static String TYPE_SYNC_DATA_NULL = "type_sync_data_null";
    public static String DEFAULT_TEXT = "";
    public static UUID uuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static String TYPE_REALTIME_STEP = "TYPE_REALTIME_STEP";
    public static String TYPE_BATTERY_ENERGY = "TYPE_BATTERY_ENERGY";
    /**
     * Set by attach and shared by all instances; while it is null, the write in sendCommand fails
     * inside its try block and the command returns false.
     */
    protected static BluetoothGattCharacteristic writeCharacteristic = null;
    protected static BLEService bleService = null;
    /**
     * Record count from the latest sync header; PackedBleHandler sets it and passes it to the
     * listener with each step record.
     */
    protected static int totalCount = 0;

	private final String tag = BleCommandHandler.class.getSimpleName();


	/**
	 * Sync listener: in PackedBleHandler, onSyncStart follows a sync header, onStepRecord follows
	 * each stored record with its sequence and the announced total, and onProgress(-1) follows any
	 * progress report other than the completion marker.
	 */
	public interface ProtocolCallback {
		void onSyncStart();
		void onStepRecord(int index, int total);
		void onSyncComplete();
		void onProgress(int progress);
		void onError();
	}

	protected String deviceName = "";
	protected String deviceVersion = "";
	protected Context context = null;
	protected ProtocolCallback listener = null;

	/**
	 * Every handler uses the application context for its broadcasts and for the alarm database.
	 */
	public BleCommandHandler(){
        this.context = AppEnvironment.getApplication();
	}


	public String getDeviceName() { return deviceName; }
	public String getDeviceVersion() { return deviceVersion; }

    /**
     * Writes into static fields, so attaching one handler attaches all of them; sendCommand writes
     * to whatever was attached last.
     */
    public void attach(BluetoothGattCharacteristic characteristic, BLEService service) {
        writeCharacteristic = characteristic;
        bleService = service;
    }
    /**
     * Treats the characteristic's current value as exactly one packet; PackedBleHandler overrides
     * this to buffer chunks first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotify(String action, BluetoothGattCharacteristic characteristic){
        byte[] data = characteristic.getValue();
        broadcastData(data, action);
    }

    /**
     * A fresh Intent per packet carries the caller's action, so each packet's extras start empty
     * before dispatch fills them.
     */
    protected void broadcastData(byte[] data, String action){
        Intent intent = new Intent(action);
        dispatch(data,context,intent);
    }

    /**
     * Returns false without writing when AppConfig reports no connected device. Otherwise the
     * framed packet must pass checkValid, or a RuntimeException reaches the caller. Any Throwable
     * from setting the value or from the service write is swallowed and leaves the result false,
     * so true comes only from the service's own write result.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected boolean sendCommand(byte cmd, byte[] data){
        boolean isSuccess = false;
        if(AppConfig.getInstance().isDeviceConnected()){
            byte packet[] = buildPacket(cmd, data);

            if (!checkValid(packet))
                throw new RuntimeException("");

            try {
                writeCharacteristic.setValue(packet);
                isSuccess = bleService.writeCharacteristic(writeCharacteristic);
            }catch (Throwable t){
            }
            YDLog.debug(tag, isSuccess+"  ");
        }
        return isSuccess;
    }
    /**
     * Default framing is identity: the payload goes out unchanged and the command byte is dropped;
     * PackedBleHandler adds a header, 7-bit encoding and a checksum.
     */
    protected byte[] buildPacket(byte cmd, byte[] data) {
        return data;
    }

    /**
     * Validation comes before parsing: a packet that fails checkValid raises a RuntimeException
     * instead of reaching handlePacket, and the exception propagates out through broadcastData and
     * onNotify. The raw bytes are logged as a String decoded with the platform default charset.
     */
    public void dispatch(byte[] data, Context context, Intent intent) {
        boolean valid = checkValid(data);
        YDLog.debug(tag, new String(data));
        YDLog.debug(tag, "RECEIVE DTA IS VALIED:" +valid);
        if (!valid)
            throw new RuntimeException("");

        handlePacket(data, context, intent);
    }

    /**
     * Hook for subclasses; the base ignores every packet.
     */
    protected void handlePacket(byte[] data, Context context, Intent intent) {
    	return;
    }

    /**
     * Saves the step count in AppConfig.counterZero and the day summary in StepDatabase before the
     * broadcast is sent.
     */
    protected void broadcastStep(int step, int calorie, int distance, Intent intent){
    	intent.putExtra("type", TYPE_REALTIME_STEP);
    	intent.putExtra("step", step);
    	AppConfig.counterZero = step;
    	intent.putExtra("calorie", calorie);
    	intent.putExtra("distance", distance);
    	StepDatabase.getInstance().saveDaySummary(step, calorie, distance);
    	context.sendBroadcast(intent);
    }

    /**
     * The second argument is stored as the alarm's repeat mode, and updateAlarm receives only
     * these four fields.
     */
    protected void setAlarm(int type, int enable, int hour, int minute){
    	Alarm alarm = new Alarm();
    	alarm.setClock(type);
    	alarm.setRepeateMode(enable);
    	alarm.setHour(hour);
    	alarm.setMinute(minute);
    	AlarmDatabase.getInstance(context).updateAlarm(alarm);
    }

    /**
     * The version travels in the hardwareVer extra, and AppConfig receives both values after the
     * broadcast is sent.
     */
    protected void broadcastDeviceInfo(String deviceName, String version, Intent intent){
    	intent.putExtra("type", TYPE_DEVICE_INFO);
    	intent.putExtra("", deviceName);
    	intent.putExtra("hardwareVer", version);
    	context.sendBroadcast(intent);
    	AppConfig.getInstance().setDeviceVersion(version);
    	AppConfig.getInstance().setDeviceName(deviceName);
    }
    /**
     * The extra key is spelled manufactrue, as in the TYPE_MANUFACTURE_INFO value and in
     * PackedBleHandler; receivers must use that spelling.
     */
    protected void broadcastManufacture(String manufacture, Intent intent){
        intent.putExtra("type", TYPE_MANUFACTURE_INFO);
        intent.putExtra("manufactrue", manufacture);
        context.sendBroadcast(intent);
        AppConfig.getInstance().setDeviceProducer(manufacture);
    }
    /**
     * Stores the serial in AppConfig as the device id before broadcasting it under the seq key.
     */
    protected void broadcastDeviceSeq(String seq, Intent intent){
    	AppConfig.getInstance().setDeviceId(seq);
    	intent.putExtra("seq", seq);
    	intent.putExtra("type", TYPE_DEVICE_SEQ);
    	context.sendBroadcast(intent);
    }

    protected void broadcastBattery(int status, int battery, Intent intent){
    	intent.putExtra("type", TYPE_BATTERY_ENERGY);
    	intent.putExtra("status", status);
    	intent.putExtra("energy", battery);
    	context.sendBroadcast(intent);
    }

    protected void broadcastDistribution(ArrayList<Integer> sumList, Intent intent){
        intent.putExtra("type", TYPE_DATA_DISTRIBUTION);
        intent.putIntegerArrayListExtra("distribution", sumList);
    	context.sendBroadcast(intent);
    }

    protected void broadcastDelete(Intent intent){
    	intent.putExtra("type", TYPE_DATA_DELETE);
    	context.sendBroadcast(intent);
    }

    /**
     * PackedBleHandler overrides this to return the decoded payload, or an empty array for a
     * malformed frame.
     */
    public byte[] unwrap(byte[] data) {
        return null;
    }
    /**
     * The base rejects everything, so a subclass must override this: both sendCommand and dispatch
     * throw when it returns false.
     */
    public boolean checkValid(byte[] data) {
        return false;
    }

    /**
     * Null is allowed; PackedBleHandler checks for null before each callback it makes directly.
     */
    public void setListener(ProtocolCallback listener) {
        this.listener = listener;
    }

	/**
	 * Every request method in this class ignores its arguments and sends command byte 0 with
	 * payload {0, 0}; PackedBleHandler overrides each of them with its own command byte and
	 * payload.
	 */
	public boolean requestBatteryStatus(){
        return sendCommand((byte)0, new byte[]{0,0});
    }
	public boolean requestRealtimeStep(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestStepData(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestBattery(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestSleepData(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestAlarmInfo(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestSleepMode(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestSleepDataConfirm(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestSyncData(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean setSyncEnabled(boolean enable){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean setPersonInfo(int height, int weight, byte sex, byte stepCalibration,
			byte heartCalibration){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestPersonInfo(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestStepByIndex(int index){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestManufacturer(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestPersonProfile(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestPersonGender(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean setAlarmClock(int time, byte enable, byte repeat, byte hour, byte minute, byte delay){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean setRemindTime(byte enablePeriod, byte enableWear, byte period, byte gap){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestAlarmStatus(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestDeviceInfo(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean requestDeviceVersion(){
        return sendCommand((byte)0, new byte[]{0,0});
	}

	public boolean setWearingMode(boolean enable){
        return sendCommand((byte)0, new byte[]{0,0});
	}

    public boolean requestSyncProgress(){
        return sendCommand((byte)0, new byte[]{0,0});
    }

    public boolean requestSyncStart(){
        return sendCommand((byte)0, new byte[]{0,0});
    }

    public boolean requestSyncStop(){
        return sendCommand((byte)0, new byte[]{0,0});
    }

	public boolean setPersonName(String name){
        return sendCommand((byte)0, new byte[]{0,0});
	}

    public boolean requestDataDelete(){
        return sendCommand((byte)0, new byte[]{0,0});
    }

    public boolean requestSyncAck() {
        return sendCommand((byte)0, new byte[]{0,0});
    }

    public boolean requestDataAck() {
        return sendCommand((byte)0, new byte[]{0,0});
    }

    public boolean requestFactoryReset() {
        return sendCommand((byte)0, new byte[]{0,0});
    }
}
