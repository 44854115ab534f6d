/*
 * Stand-in for a treadmill with a Bluetooth LE serial link (the app's run device), which can't be had: its console
 * shows the run on the belt (time, distance, speed, calories), set through run(); the app's device.ble.BleClient
 * asks with F8 01 (the model: type, code, year and month made, top and lowest speed in 0.1 km/h) and F8 02 (the
 * console's figures, high byte first).
 */
package standin.device;

import java.util.UUID;

public class Treadmill extends GattPeer {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private final int modelCode;
    private int seconds;
    private int meters;
    private int speedTenths;
    private int calorie;

    public Treadmill(String address, String name, int modelCode) {
        super(address, name, SERVICE, DATA, DATA);
        this.modelCode = modelCode;
    }

    /** What the console shows now. */
    public synchronized void run(int seconds, int meters, int speedTenths, int calorie) {
        this.seconds = seconds;
        this.meters = meters;
        this.speedTenths = speedTenths;
        this.calorie = calorie;
    }

    @Override
    synchronized void onCommand(byte[] command) {
        if (command.length < 2 || command[0] != (byte) 0xF8) {
            return;
        }
        if (command[1] == 0x01) {
            send(new byte[]{(byte) 0xF8, 0x01, 7, 1, (byte) (modelCode >> 8), (byte) modelCode, 15, 6, (byte) 160, 8});
        } else if (command[1] == 0x02) {
            send(new byte[]{(byte) 0xF8, 0x02, 7, (byte) (seconds >> 8), (byte) seconds, (byte) (meters >> 8), (byte) meters,
                    (byte) speedTenths, (byte) (calorie >> 8), (byte) calorie});
        }
    }
}
