/*
 * Stand-in for the third wristband (V1), a device that can't be had: it keeps a week of its wearer's days, steps in
 * 96 slots of 15 minutes and sleep in 720 slots of 2 minutes, its alarms and its wearer's body data, and answers the
 * band protocol that the app's bracelet.ble.BraceletProtocol speaks: frames [A5][cmd][length][data][sum of cmd,
 * length and data], at most 20 bytes. Day 0 is today, 1 yesterday.
 */
package standin.device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V1Band extends GattPeer {

    private static final int DAYS = 7;
    private static final int STEP_SLOTS = 96;
    private static final int SLEEP_SLOTS = 720;
    private static final int SLEEP_PER_FRAME = 12;

    /** day start -> [slot][steps, calorie, distance] */
    private final Map<Long, int[][]> steps = new HashMap<Long, int[][]>();
    /** day start -> sleep value of each slot */
    private final Map<Long, int[]> sleeps = new HashMap<Long, int[]>();
    /** slot -> enabled, hour, minute (BCD), weekday mask */
    private final Map<Integer, int[]> alarms = new HashMap<Integer, int[]>();
    private int[] body;
    private boolean vibrating;
    private int factoryResets;

    public V1Band(String address) {
        super(address, "V1", Y1Band.SERVICE, Y1Band.NOTIFY, Y1Band.WRITE);
    }

    /** The wearer's steps, calories and distance in the 15-minute slot holding time (added to it). */
    public synchronized void record(long time, int stepCount, int calorie, int distance) {
        long day = dayStart(time);
        int[][] daySteps = steps.get(day);
        if (daySteps == null) {
            daySteps = new int[STEP_SLOTS][3];
            steps.put(day, daySteps);
        }
        int slot = (int) ((time - day) / (15 * 60 * 1000));
        daySteps[slot][0] += stepCount;
        daySteps[slot][1] += calorie;
        daySteps[slot][2] += distance;
    }

    /** The wearer's movement while lying still, in the 2-minute slot holding time (1-2 deep ... 23+ awake). */
    public synchronized void sleep(long time, int value) {
        long day = dayStart(time);
        int[] daySleeps = sleeps.get(day);
        if (daySleeps == null) {
            daySleeps = new int[SLEEP_SLOTS];
            sleeps.put(day, daySleeps);
        }
        daySleeps[(int) ((time - day) / (2 * 60 * 1000))] = value;
    }

    /** enabled, hour, minute (BCD as set), weekday mask of an alarm slot (4 is the nap reminder); null when never set */
    public synchronized int[] alarm(int slot) {
        return alarms.get(slot);
    }

    /** sex, age, height, weight, step length as last reported; null when never */
    public synchronized int[] body() {
        return body;
    }

    public synchronized boolean isVibrating() {
        return vibrating;
    }

    public synchronized int factoryResets() {
        return factoryResets;
    }

    @Override
    synchronized void onCommand(byte[] frame) {
        if (frame.length < 4 || frame[0] != (byte) 0xA5 || (frame[2] & 0xFF) != frame.length - 4) {
            return;
        }
        byte[] data = new byte[frame.length - 4];
        System.arraycopy(frame, 3, data, 0, data.length);
        switch (frame[1]) {
            case 0x01:
                List<Integer> days = new ArrayList<Integer>();
                for (int day = DAYS - 1; day > 0; day--) {
                    long start = daysAgo(day);
                    if (steps.containsKey(start) || sleeps.containsKey(start)) {
                        days.add(day);
                    }
                }
                days.add(0);
                byte[] answer = new byte[days.size() + 1];
                answer[0] = (byte) days.size();
                for (int i = 0; i < days.size(); i++) {
                    answer[i + 1] = days.get(i).byteValue();
                }
                send(0x81, answer);
                break;
            case 0x02:
                if (data.length >= 1) {
                    sendDay(data[0] & 0xFF);
                }
                break;
            case 0x05:
                vibrating = true;
                break;
            case 0x06:
                vibrating = false;
                break;
            case 0x07:
                steps.clear();
                sleeps.clear();
                alarms.clear();
                body = null;
                vibrating = false;
                factoryResets++;
                break;
            case 0x08:
                if (data.length >= 5) {
                    alarms.put(data[0] & 0xFF, new int[]{data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF, data[4] & 0xFF});
                }
                break;
            case 0x09:
                if (data.length >= 5) {
                    body = new int[]{data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF, data[4] & 0xFF};
                }
                break;
            default:
                break;
        }
    }

    // a day's sleep, then its 96 step slots
    private void sendDay(int day) {
        long start = daysAgo(day);
        int[] daySleeps = sleeps.containsKey(start) ? sleeps.get(start) : new int[SLEEP_SLOTS];
        for (int first = 0; first < SLEEP_SLOTS; first += SLEEP_PER_FRAME) {
            byte[] data = new byte[4 + SLEEP_PER_FRAME];
            data[0] = (byte) day;
            data[1] = (byte) first;
            data[2] = (byte) (first >> 8);
            data[3] = SLEEP_PER_FRAME;
            for (int i = 0; i < SLEEP_PER_FRAME; i++) {
                data[4 + i] = (byte) daySleeps[first + i];
            }
            send(0x83, data);
        }
        int[][] daySteps = steps.containsKey(start) ? steps.get(start) : new int[STEP_SLOTS][3];
        for (int seq = 0; seq < STEP_SLOTS; seq++) {
            int[] values = daySteps[seq];
            send(0x82, new byte[]{(byte) day, (byte) seq, (byte) values[0], (byte) (values[0] >> 8),
                    (byte) values[1], (byte) (values[1] >> 8), (byte) values[2], (byte) (values[2] >> 8)});
        }
    }

    private void send(int cmd, byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) cmd;
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        send(frame);
    }

    private static long daysAgo(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -day);
        return dayStart(calendar.getTimeInMillis());
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
