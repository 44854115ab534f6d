/*
 * Implements a framed bracelet protocol in which every packet is a command byte, a length byte, a
 * payload packed into 7-bit bytes and a 7-bit checksum, so every byte after the command has its
 * high bit clear. Outgoing commands are framed by buildPacket through encode7Bit and
 * appendChecksum. Incoming notification chunks are pushed into a PacketBuffer; complete packets
 * are validated by checkValid in dispatch, decoded by unwrap and decode7Bit, and parsed in
 * handlePacket by command byte and first payload byte. Parsed values are broadcast as Intents,
 * saved to the step or alarm databases, or passed to the listener. A sync is a header that sets
 * the shared totalCount and baseTimestamp, then numbered step records timed in five-minute slots
 * from that base, then a completion report.
 */
package com.talsaro.riding.bracelet.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsaro.riding.bracelet.PacketBuffer;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.bracelet.domain.StepSyncObject;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;

import java.nio.charset.Charset;

public class PackedBleHandler extends BleCommandHandler {
    private final String tag = PackedBleHandler.class.getSimpleName();
    /**
     * Receives the raw bytes onNotify pushes and hands back packets through pop; each handler
     * instance has its own buffer.
     */
    private PacketBuffer buffer = new PacketBuffer(1024 * 100);

    public PackedBleHandler() {
        this.deviceName = "";
        this.deviceVersion = "";
    }

    /**
     * Frame layout is [cmd][n+1][n encoded bytes][checksum], where the length byte counts the
     * encoded payload plus the checksum. For example, setSyncEnabled(true) passes {0x02, 0x01},
     * which encodes to {0x02, 0x02, 0x00} and is framed as 0x90 0x04 0x02 0x02 0x00 0x68. Payloads
     * over 110 bytes encode to 127 or more bytes, which pushes the length byte to 0x80 or above,
     * so the packet fails checkValid in sendCommand.
     */
    @Override
    protected byte[] buildPacket(byte cmd, byte[] data) {
        byte tmp[] = encode7Bit(data);
        byte[] packet = new byte[tmp.length + 3];
        packet[0] = cmd;
        packet[1] = (byte) (tmp.length + 1);
        // Copies the encoded bytes into positions 2 through n+1, leaving the last slot for
        // appendChecksum.
        for (int i = 2; i < tmp.length + 2; i++)
            packet[i] = tmp[i - 2];

        appendChecksum(packet);
        return packet;
    }

    /**
     * Negates the sum of all bytes but the last and keeps its low 7 bits, so the whole packet sums
     * to 0 modulo 128, which is what checkValid tests. For 0xF1 0x01 the signed sum is -14, giving
     * 14 (0x0E), and 0xF1 + 0x01 + 0x0E = 0x100. Summing signed bytes does not change the result,
     * because only the low 7 bits are kept.
     */
    protected void appendChecksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        sum = ((~sum) + 1) & 0x7F;
        packet[packet.length - 1] = (byte) sum;
    }

    // spreads the 8 bits of each input byte over output bytes carrying 7 bits each
    protected byte[] encode7Bit(byte[] data) {
        // Rounds 8n/7 up: one input byte needs 2 output bytes, seven need 8, and eight need 10.
        int resultBufferLen = (data.length * 8 + 7 - 1) / 7;
        byte[] tmp = new byte[resultBufferLen];
        int dstStartIndex = 0;
        int dstEndIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Bits are taken least significant first across the whole input, and output byte k
            // receives stream bits 7k to 7k+6 in its low 7 bits. So 0xFF becomes 0x7F 0x01, and no
            // output byte reaches 0x80.
            for (int j = 0; j < 8; j++) {
                int bit = (data[i] >> j) & 0x01;
                tmp[dstStartIndex] |= (bit << dstEndIndex);

                // dstEndIndex wraps from 7 back to 0, and the destination advances exactly when
                // the seventh bit of an output byte has been filled.
                int nextEndIndex = ++dstEndIndex;
                dstEndIndex %= 7;
                if (nextEndIndex == 7)
                    dstStartIndex++;
            }
        }
        return tmp;
    }


    /**
     * Only byte 0 skips the high-bit test, since command bytes such as 0xB0 and 0xF1 use that bit;
     * any later byte of 0x80 or more rejects the packet. The running byte sum may wrap, which
     * leaves its low 7 bits intact, and the packet is valid when those bits are zero. An empty
     * array throws ArrayIndexOutOfBoundsException at data[0].
     */
    @Override
    public boolean checkValid(byte[] data) {
        byte sum = data[0];
        for (int i = 1; i < data.length; i++) {
            if ((data[i] & 0xFF) >= 0x80)
                return false;

            sum += data[i];
        }

        sum = (byte) (sum & 0x07F);
        return (sum == 0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotify(String action, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        buffer.push(data);

        byte[] pkg = buffer.pop();
        while (pkg != null) {
            broadcastData(pkg, action);
            pkg = buffer.pop();
        }

    }
    /**
     * Counts the 0x90 packets handled by any instance; it is used only for the console log line.
     */
    private static int packetCount = 0;
    @Override
    public void handlePacket(byte[] data, Context context, Intent intent) {
        byte[] payload = unwrap(data);
        if (payload.length == 0)
            return;
        byte subType = payload[0];
        switch (data[0]) {
            case (byte) 0xB0:
                if ((byte) 0x81 == subType && payload.length >= 8) {
                    int height = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8);
                    int weight = (payload[3] & 0xFF) + ((payload[4] & 0xFF) << 8);
                    int sex = payload[5] & 0xFF;
                    int stepCaliValue = payload[6] & 0xFF;
                    int heartCaliValue = payload[7] & 0xFF;
                    intent.putExtra("type",TYPE_PERSON_INFO);
                    intent.putExtra("height", height);
                    intent.putExtra("weight", weight);
                    intent.putExtra("sex", sex);
                    intent.putExtra("stepCaliValue", stepCaliValue);
                    intent.putExtra("heartCaliValue", heartCaliValue);
                    context.sendBroadcast(intent);
                } else if ((byte) 0X82 == subType){
                    String manufacturer = new String(payload, 1, payload.length - 1);
                    intent.putExtra("type", TYPE_MANUFACTURE_INFO);
                    intent.putExtra("manufactrue", manufacturer);
                    context.sendBroadcast(intent);
                }
                break;
            case (byte) 0x90:
                ++packetCount;
                System.out.println("receive package count:" + packetCount);
                // Reply with nothing to sync: the handler sends setSyncEnabled(true) from inside
                // the notification path, then broadcasts TYPE_SYNC_DATA_NULL.
                if ((byte) 0X80 == subType && payload.length >= 3) {
                    int seq = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8) ;
                    setSyncEnabled(true);
                    intent.putExtra("type", TYPE_SYNC_DATA_NULL);
                    context.sendBroadcast(intent);
                } else if ((byte) 0x81 == subType && payload.length >= 10) {
                    int year = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8);
                    int month = (payload[3] & 0xFF);
                    int day = payload[4] & 0xFF;
                    int hour = payload[5] & 0xFF;
                    int minute = (payload[6] & 0xFF);
                    int second = payload[7] & 0xFF;
                    totalCount = (payload[8] & 0xFF) + ((payload[9] & 0xFF) << 8);
                    StepSyncObject syncInfo = new StepSyncObject();
                    syncInfo.setYear(year);
                    syncInfo.setMonth(month);
                    syncInfo.setDay(day);
                    syncInfo.setHour(hour);
                    syncInfo.setMinute(minute);
                    syncInfo.setSec(second);
                    syncInfo.setSum(totalCount);
                    StepDatabase.getInstance().insertSyncInfo(syncInfo);
                    // The base time is read back only after the header is inserted, and each later
                    // 0x82 record is timed from it.
                    baseTimestamp = StepDatabase.getInstance().getLastSyncTime();
                    if(listener!=null){
                        listener.onSyncStart();
                    }
                } else if ((byte) 0x82 == subType && payload.length >= 11) {
                    int seq = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8);
                    int step = (payload[3] & 0xFF) + ((payload[4] & 0xFF) << 8);
                    int calorie = (payload[5] & 0xFF) + ((payload[6] & 0xFF) << 8);
                    int distance = (payload[7] & 0xFF) + ((payload[8] & 0xFF) << 8);
                    int sleep = ((payload[9] & 0xFF) + ((payload[10] & 0xFF) << 8));
                    StepObject stepEntry = new StepObject();
                    stepEntry.setCalorie(calorie);
                    stepEntry.setStep(step);
                    stepEntry.setDistance(distance);
                    // intervalMillis widens seq to long, so the product cannot overflow int; seq 3
                    // starts 900000 ms, fifteen minutes, after the base.
                    long begin_ts = baseTimestamp + seq * intervalMillis;
                    // Gives the slot number within a day shifted by eight hours, counting from 1.
                    // A shifted time of 00:10 gives 600000 / 300000 + 1 = 3, and the last slot of
                    // a day is 288.
                    stepEntry.setSeq((int)(((begin_ts+8*60*60*1000) % (24*60*60*1000))/intervalMillis + 1));
                    stepEntry.setSleep(sleep);
                    stepEntry.setBegin_ts(begin_ts);
                    // The end time is exactly one interval after the begin time.
                    stepEntry.setEnd_ts(baseTimestamp + (seq+1) * intervalMillis);
                    StepDatabase.getInstance().saveStep(stepEntry);

                    if(listener != null){
                        listener.onStepRecord(seq, totalCount);
                    }
                } else if ((byte) 0x83 == subType && payload.length >= 3) {
                    int seq = payload[1] & 0xFF;
                    int progress = payload[2] & 0xFF;
                    // 0x11 in both bytes marks the end of the sync. The one-second sleep blocks
                    // the thread that delivered the notification before the database completion
                    // step runs with the listener.
                    if(seq == 0x11 && progress == 0x11){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        StepDatabase.getInstance().onSyncComplete(new SyncCompleteCallback(listener));
                    } else {
                        if(listener != null){
                            listener.onProgress(-1);
                        }
                    }
                }
                break;
            case (byte) 0x81:
                // Realtime reply: step, calorie and distance, each two bytes little-endian, go to
                // broadcastStep, which also saves the day summary.
                if((byte)0X81 == subType && payload.length >= 7){
                    int step = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8);
                    int calorie = (payload[3] & 0xFF) + ((payload[4] & 0xFF) << 8);
                    int distance = (payload[5] & 0xFF)  + ((payload[6] & 0xFF) << 8);
                    broadcastStep(step, calorie, distance, intent);
                }
                break;
            case (byte) 0xF1:
                if (subType == (byte) 0x81 && payload.length >= 3) {
                    int status = payload[1]&0xFF;
                    int capacity = payload[2]&0xFF;
                    broadcastBattery(status, capacity, intent);
                }
                break;
            case (byte) 0x84:
                if ((byte) 0x81 == subType && payload.length >= 5) {
                    // clock, repeat mode, hour, minute
                    setAlarm(payload[1]&0xFF, payload[2]&0xFF, payload[3]&0xFF, payload[4]&0xFF);
                }
                break;
            case (byte) 0xF0:
                if (subType == (byte) 0x81 && payload.length >= 7) {
                    // Fixed-width fields: payload bytes 1 to 3 become the device name and bytes 4
                    // to 6 the version, both decoded with the platform default charset.
                    String sn = new String(payload, 1, 3);
                    String hardwareCode = new String(payload, 4,3);
                    broadcastDeviceInfo(sn, hardwareCode, intent);
                }else if (subType == (byte) 0x82) {
                    String manufacture = new String(payload, 1, payload.length-1);
                    broadcastManufacture(manufacture, intent);
                }else if (subType == (byte) 0x83) {
                    String seq = new String(payload, 1, payload.length - 1);
                    broadcastDeviceSeq(seq, intent);
                }else if (subType == (byte)0x84 && payload.length >= 3) {
                    int status = payload[1] & 0xFF;
                    // This 16-bit value is little-endian too: payload bytes 0x01 0x02 give 0x0201,
                    // which is 513.
                    int value = ((payload[2]&0xFF) << 8) + status;
                    AppConfig.getInstance().setStatusValue(value);
                }
                break;
        }
    }

    @Override
    public byte[] unwrap(byte[] data) {
        int payloadLen = data.length >= 2 ? data[1] - 1 : -1;
        if (payloadLen < 0 || payloadLen > data.length - 2)
            return new byte[0];
        byte[] tmpResult = new byte[payloadLen];
        for (int i = 0; i < payloadLen; i++) {
            tmpResult[i] = data[i + 2];
        }
        return decode7Bit(tmpResult);
    }

    // joins the low 7 bits of each input byte back into 8-bit bytes
    public byte[] decode7Bit(byte[] data) {
        int splitIndex = 7;
        int resultBufferLen = data.length * splitIndex / 8;
        byte[] tmp = new byte[data.length];
        int dstStartIndex = 0;
        int dstEndIndex = 0;

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < splitIndex; j++) {
                int bit = (data[i] >> j) & 0x01;
                tmp[dstStartIndex] |= (bit << dstEndIndex);

                int nextEndIndex = ++dstEndIndex;
                dstEndIndex %= 8;
                if (nextEndIndex == 8)
                    dstStartIndex++;
            }
        }
        byte[] result = new byte[resultBufferLen];
        System.arraycopy(tmp, 0, result, 0, resultBufferLen);
        return result;
    }

    /**
     * The overrides below send an empty payload unless they build one. Several share a command
     * byte, so requestStepData and requestRealtimeStep produce identical packets, as do the
     * methods sending 0x83, 0x85, 0xB0 or 0xF0 with no payload.
     */
    @Override
    public boolean requestStepData() {
        return sendCommand((byte)0x81, new byte[]{});
    }

    @Override
    public boolean requestBattery() {
        return sendCommand((byte)0xf1, new byte[]{});
    }

    @Override
    public boolean requestBatteryStatus() {
        return sendCommand((byte)0xf1, new byte[]{});
    }

    /**
     * Sends 0x85 twice, the second time only if the first write reported success, and returns the
     * second result.
     */
    @Override
    public boolean requestSleepData() {
        boolean isSuccess = sendCommand((byte) 0x85, new byte[]{});
        if(isSuccess){
            isSuccess = sendCommand((byte) 0x85, new byte[]{});
        }
        return isSuccess;
    }

    @Override
    public boolean requestAlarmInfo() {
        return sendCommand((byte) 0x85, new byte[]{});
    }

    @Override
    public boolean requestSleepMode() {
        return sendCommand((byte) 0x85, new byte[]{});
    }

    @Override
    public boolean requestSleepDataConfirm() {
        boolean isSuccess = sendCommand((byte)0x85, new byte[]{});
        if(isSuccess){
            isSuccess = sendCommand((byte)0x85, new byte[]{});
        }
        return isSuccess;
    }

    @Override
    public boolean requestSyncData() {
        return sendCommand((byte)0x90, new byte[]{});
    }

    @Override
    public boolean setSyncEnabled(boolean enabled) {
        byte val = enabled?(byte)1:(byte)0;
        // Subtype 0x02 followed by 1 or 0.
        return sendCommand((byte)0x90, new byte[]{(byte)0x02,val});
    }

    @Override
    public boolean setPersonInfo(int height, int weight, byte sex, byte stepCalibration,
                                 byte heartCalibration) {
        return sendCommand((byte)0xB0, new byte[]{});
    }

    @Override
    public boolean requestPersonInfo() {
        return sendCommand((byte)0xB0, new byte[]{});
    }

    @Override
    public boolean requestStepByIndex(int index) {
        return sendCommand((byte)0x82, new byte[]{});
    }

    @Override
    public boolean requestManufacturer() {
        return sendCommand((byte)0x82, new byte[]{});
    }

    @Override
    public boolean requestPersonProfile() {
        return sendCommand((byte)0xb0, new byte[]{});
    }

    @Override
    public boolean requestPersonGender() {
        return sendCommand((byte)0xb0, new byte[]{});
    }

    @Override
    public boolean setAlarmClock(int time, byte enable, byte repeat, byte hour, byte minute, byte delay) {
        // The payload is subtype 0x01, then time as two bytes with the low byte first, then
        // enable, repeat, hour, minute and delay; bits of time above 0xFFFF are lost.
        return sendCommand((byte)0x84, new byte[]{(byte)0x01,
                (byte)(time & 0xFF), (byte)((time >> 8) & 0xFF),
                enable, repeat, hour, minute, delay});
    }

    @Override
    public boolean setRemindTime(byte enablePeriod, byte enableWear, byte period, byte gap) {
        // Subtype 0x02 tells this apart from setAlarmClock and setWearingMode, which also use
        // command 0x84.
        return sendCommand((byte)0X84, new byte[]{(byte)0X02,enablePeriod,
                enableWear, period, gap});
    }

    @Override
    public boolean requestAlarmStatus() {
        return sendCommand((byte)0x84, new byte[]{});
    }

    @Override
    public boolean requestDeviceInfo() {
        return sendCommand((byte)0xF0, new byte[]{});
    }

    @Override
    public boolean requestDeviceVersion() {
        return sendCommand((byte)0xF0, new byte[]{});
    }

    @Override
    public boolean setWearingMode(boolean enable) {
        byte val = enable ? (byte)0x1 : (byte)0;
        // Subtype 0x03 followed by 1 or 0 for the wearing flag.
        return sendCommand((byte)0x84, new byte[]{0x03, val});
    }

    @Override
    public boolean requestSyncProgress() {
        return sendCommand((byte)0x83, new byte[]{});
    }

    @Override
    public boolean requestSyncStart() {
        return sendCommand((byte)0x83, new byte[]{});
    }

    @Override
    public boolean requestSyncStop() {
        return sendCommand((byte)0x83, new byte[]{});
    }

    @Override
    public boolean setPersonName(String name) {
        // The name is encoded as UTF-8 and cut to at most 12 bytes after subtype 0x02. The cut is
        // by bytes, so a multi-byte character at the boundary can be split, and a null name throws
        // NullPointerException.
        byte[] nameBytes = name.getBytes(Charset.forName("utf-8"));
        int nameLen = nameBytes.length>12?12:nameBytes.length;
        byte[] data = new byte[nameLen + 1];
        data[0] = (byte)0x02;
        System.arraycopy(nameBytes, 0, data, 1, nameLen);
        return sendCommand((byte)0xB0, data);
    }
    @Override
    public boolean requestRealtimeStep() {
        return sendCommand((byte)0x81, new byte[]{});
    }

    @Override
    public boolean requestDataDelete() {
        return sendCommand((byte)0x90, new byte[]{});
    }

    @Override
    public boolean requestSyncAck() {
        return sendCommand((byte)0x83, new byte[]{});
    }

    @Override
    public boolean requestDataAck() {
        return sendCommand((byte)0x83, new byte[]{});
    }

    @Override
    public boolean requestFactoryReset() {
        return sendCommand((byte)0x80, new byte[]{});
    }

    /**
     * Shared start time for sync records, 0 until the first 0x81 header sets it. It is static, so
     * one instance's header times the records handled by any instance.
     */
    private static long baseTimestamp = 0;
    /**
     * Five minutes, the length of each step-record slot.
     */
    private static long intervalMillis = 5 * 60 * 1000;
}
