/*
 * Stand-in for the first wristband (Y1), a device that can't be had: it keeps what its wearer did in 5-minute slots
 * (steps, calories, distance, movement while asleep), its alarms and settings, and answers the band protocol that
 * the app's bracelet.ble.PackedBleHandler speaks: frames [cmd][L][payload spread over 7-bit bytes][check], where
 * L is the spread payload's length + 1 and the check makes the sum of all bytes a multiple of 128. The first
 * payload byte of an answer is its kind.
 * Its chip takes firmware updates through the Quintic OTA service, in packets on one characteristic that it answers
 * on: meta [01][image size, 4 bytes LE][sum of the image's bytes, 4 bytes LE], then data [02][offset, 4 bytes LE]
 * [the image's bytes there][low byte of the sum of the packet's bytes before it], each answered [81 meta | 82 data]
 * [status][bytes taken, 4 bytes LE]; status 0 is fine, 1 a packet's check is wrong, 2 its length or place, 3 the
 * image's size, 4 the whole image's sum. Once it has the whole image it restarts into it, and from then on reports
 * the version that the image names in its first three bytes.
 */
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Y1Band extends GattPeer {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** the band's chip takes firmware updates through the Quintic OTA service */
    public static final UUID QUINTIC_OTA = UUID.fromString("0000fee8-0000-1000-8000-00805f9b34fb");
    public static final UUID QUINTIC_OTA_DATA = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    /** the largest image the chip's flash holds */
    private static final int MAX_IMAGE = 64 * 1024;
    static final long SLOT_MILLIS = 5 * 60 * 1000;
    /** the band holds at most a week of slots */
    private static final int MAX_SLOTS = 7 * 24 * 12;

    /** slot start -> steps, calorie, distance, sleep */
    private final TreeMap<Long, int[]> slots = new TreeMap<Long, int[]>();
    /** start of the first slot the app has not confirmed yet; null: none recorded */
    private Long pendingSince;
    /** end of what the last transfer sent */
    private Long sentUntil;
    /** clock -> repeat, hour, minute, enabled */
    private final Map<Integer, int[]> alarms = new HashMap<Integer, int[]>();
    private boolean vibrating;
    private boolean antiLost;
    private int factoryResets;
    private String ownerName = "";
    private final String serial;
    private String hardware;
    private final String manufacturer;
    private final BluetoothGattCharacteristic otaData = new BluetoothGattCharacteristic(QUINTIC_OTA_DATA,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    /** the firmware image being taken; null when no update is under way */
    private byte[] image;
    private int imageTaken;
    private long imageSum;

    public Y1Band(String address, String serial, String hardware, String manufacturer) {
        super(address, "Y1", SERVICE, NOTIFY, WRITE);
        addService(QUINTIC_OTA).addCharacteristic(otaData);
        this.serial = serial;
        this.hardware = hardware;
        this.manufacturer = manufacturer;
    }

    /** The wearer's activity in the 5-minute slot holding time (added to what the slot has). */
    public synchronized void record(long time, int steps, int calorie, int distance, int sleep) {
        long slot = time - time % SLOT_MILLIS;
        int[] values = slots.get(slot);
        if (values == null) {
            values = new int[4];
            slots.put(slot, values);
        }
        values[0] += steps;
        values[1] += calorie;
        values[2] += distance;
        values[3] += sleep;
        if (pendingSince == null || slot < pendingSince) {
            pendingSince = slot;
        }
    }

    /** repeat, hour, minute, enabled of an alarm clock (4 is the nap timer); null when never set */
    public synchronized int[] alarm(int clock) {
        return alarms.get(clock);
    }

    public synchronized boolean isVibrating() {
        return vibrating;
    }

    public synchronized boolean isAntiLostOn() {
        return antiLost;
    }

    public synchronized int factoryResets() {
        return factoryResets;
    }

    public synchronized String ownerName() {
        return ownerName;
    }

    @Override
    synchronized void onCommand(byte[] frame) {
        if (frame.length < 3) {
            return;
        }
        byte[] payload = decode7(frame, 2, (frame[1] & 0xFF) - 1);
        int sub = payload.length > 0 ? payload[0] & 0xFF : -1;
        switch (frame[0] & 0xFF) {
            case 0x90:
                if (sub == 0x02) {
                    return; // recording on/off: this band always records
                }
                transfer();
                break;
            case 0x83:
                // the app has what was sent: drop it
                if (sentUntil != null) {
                    pendingSince = sentUntil;
                    slots.headMap(sentUntil).clear();
                    sentUntil = null;
                }
                break;
            case 0x84:
                if (sub == 0x01 && payload.length >= 8) {
                    int clock = (payload[1] & 0xFF) + ((payload[2] & 0xFF) << 8);
                    alarms.put(clock, new int[]{payload[4] & 0xFF, payload[5] & 0xFF, payload[6] & 0xFF, payload[3] & 0xFF});
                } else if (sub == 0x02 && payload.length >= 2) {
                    vibrating = payload[1] == 1;
                } else if (sub == 0x03 && payload.length >= 2) {
                    antiLost = payload[1] == 1;
                } else if (sub == -1) {
                    for (int clock = 1; clock <= 2; clock++) {
                        int[] alarm = alarms.containsKey(clock) ? alarms.get(clock) : new int[4];
                        send(0x84, new byte[]{(byte) 0x81, (byte) clock, (byte) alarm[0], (byte) alarm[1], (byte) alarm[2]});
                    }
                }
                break;
            case 0x81:
                int[] today = todayTotals();
                send(0x81, new byte[]{(byte) 0x81, lo(today[0]), hi(today[0]), lo(today[1]), hi(today[1]), lo(today[2]), hi(today[2])});
                break;
            case 0xF0:
                byte[] info = new byte[7];
                info[0] = (byte) 0x81;
                System.arraycopy(ascii3(serial), 0, info, 1, 3);
                System.arraycopy(ascii3(hardware), 0, info, 4, 3);
                send(0xF0, info);
                send(0xF0, withKind(0x82, manufacturer.getBytes(Charset.forName("utf-8"))));
                send(0xF0, withKind(0x83, (serial + address.replace(":", "").substring(6)).getBytes(Charset.forName("utf-8"))));
                break;
            case 0x82:
                send(0xB0, withKind(0x82, manufacturer.getBytes(Charset.forName("utf-8"))));
                break;
            case 0xF1:
                send(0xF1, new byte[]{(byte) 0x81, 0, 80});
                break;
            case 0xB0:
                if (sub == 0x02) {
                    ownerName = new String(payload, 1, payload.length - 1, Charset.forName("utf-8"));
                }
                break;
            case 0x80:
                slots.clear();
                alarms.clear();
                pendingSince = null;
                sentUntil = null;
                vibrating = false;
                antiLost = false;
                factoryResets++;
                break;
            default:
                break;
        }
    }

    @Override
    synchronized void onWrite(UUID characteristic, byte[] packet) {
        if (!QUINTIC_OTA_DATA.equals(characteristic) || packet.length == 0) {
            return;
        }
        if (packet[0] == 0x01 && packet.length >= 9) {
            int size = le32(packet, 1);
            image = size >= 3 && size <= MAX_IMAGE ? new byte[size] : null;
            imageTaken = 0;
            imageSum = le32(packet, 5) & 0xFFFFFFFFL;
            answerOta(0x81, image == null ? 3 : 0);
        } else if (packet[0] == 0x02 && image != null) {
            int sum = 0;
            for (int i = 0; i < packet.length - 1; i++) {
                sum += packet[i];
            }
            int count = packet.length - 6;
            if ((byte) sum != packet[packet.length - 1]) {
                answerOta(0x82, 1);
            } else if (count <= 0 || le32(packet, 1) != imageTaken || imageTaken + count > image.length) {
                answerOta(0x82, 2);
            } else {
                System.arraycopy(packet, 5, image, imageTaken, count);
                imageTaken += count;
                if (imageTaken < image.length) {
                    answerOta(0x82, 0);
                    return;
                }
                long imageTakenSum = 0;
                for (byte b : image) {
                    imageTakenSum += b & 0xFF;
                }
                boolean whole = (imageTakenSum & 0xFFFFFFFFL) == imageSum;
                answerOta(0x82, whole ? 0 : 4);
                if (whole) {
                    // checked: it restarts into the new firmware
                    hardware = new String(image, 0, 3, Charset.forName("US-ASCII"));
                    restart(1000);
                }
                image = null;
            }
        }
    }

    private void answerOta(int kind, int status) {
        send(otaData, new byte[]{(byte) kind, (byte) status, (byte) imageTaken, (byte) (imageTaken >> 8),
                (byte) (imageTaken >> 16), (byte) (imageTaken >> 24)});
    }

    private static int le32(byte[] data, int start) {
        return (data[start] & 0xFF) + ((data[start + 1] & 0xFF) << 8) + ((data[start + 2] & 0xFF) << 16)
                + ((data[start + 3] & 0xFF) << 24);
    }

    // the slots not confirmed yet, up to the current one: a header with the band's clock and the count, the records
    private void transfer() {
        long now = System.currentTimeMillis();
        long nowSlot = now - now % SLOT_MILLIS;
        long first = pendingSince == null ? nowSlot : Math.max(pendingSince, nowSlot - MAX_SLOTS * SLOT_MILLIS);
        int count = (int) ((nowSlot - first) / SLOT_MILLIS);
        if (count == 0) {
            send(0x90, new byte[]{(byte) 0x80, 0, 0});
            return;
        }
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(now);
        int year = clock.get(Calendar.YEAR);
        send(0x90, new byte[]{(byte) 0x81, lo(year), hi(year), (byte) (clock.get(Calendar.MONTH) + 1),
                (byte) clock.get(Calendar.DAY_OF_MONTH), (byte) clock.get(Calendar.HOUR_OF_DAY),
                (byte) clock.get(Calendar.MINUTE), (byte) clock.get(Calendar.SECOND), lo(count), hi(count)});
        for (int seq = 0; seq < count; seq++) {
            int[] values = slots.get(first + seq * SLOT_MILLIS);
            if (values == null) {
                values = new int[4];
            }
            send(0x90, new byte[]{(byte) 0x82, lo(seq), hi(seq), lo(values[0]), hi(values[0]), lo(values[1]),
                    hi(values[1]), lo(values[2]), hi(values[2]), lo(values[3]), hi(values[3])});
        }
        send(0x90, new byte[]{(byte) 0x83, 0x11, 0x11});
        sentUntil = nowSlot;
    }

    private int[] todayTotals() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int[] totals = new int[3];
        for (int[] values : slots.tailMap(midnight.getTimeInMillis()).values()) {
            totals[0] += values[0];
            totals[1] += values[1];
            totals[2] += values[2];
        }
        return totals;
    }

    private void send(int cmd, byte[] payload) {
        byte[] spread = encode7(payload);
        byte[] frame = new byte[spread.length + 3];
        frame[0] = (byte) cmd;
        frame[1] = (byte) (spread.length + 1);
        System.arraycopy(spread, 0, frame, 2, spread.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) ((128 - sum % 128) % 128);
        send(frame);
    }

    // the payload's bits, low bit first, 7 to a byte
    static byte[] encode7(byte[] data) {
        byte[] out = new byte[(data.length * 8 + 6) / 7];
        for (int bit = 0; bit < data.length * 8; bit++) {
            if ((data[bit / 8] >> (bit % 8) & 1) != 0) {
                out[bit / 7] |= 1 << (bit % 7);
            }
        }
        return out;
    }

    static byte[] decode7(byte[] frame, int start, int length) {
        length = Math.max(0, Math.min(length, frame.length - start));
        byte[] out = new byte[length * 7 / 8];
        for (int bit = 0; bit < out.length * 8; bit++) {
            if ((frame[start + bit / 7] >> (bit % 7) & 1) != 0) {
                out[bit / 8] |= 1 << (bit % 8);
            }
        }
        return out;
    }

    private static byte[] withKind(int kind, byte[] data) {
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) kind;
        System.arraycopy(data, 0, payload, 1, data.length);
        return payload;
    }

    private static byte[] ascii3(String text) {
        byte[] bytes = new byte[]{' ', ' ', ' '};
        byte[] source = text.getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(source, 0, bytes, 0, Math.min(3, source.length));
        return bytes;
    }

    private static byte lo(int value) {
        return (byte) value;
    }

    private static byte hi(int value) {
        return (byte) (value >> 8);
    }
}
