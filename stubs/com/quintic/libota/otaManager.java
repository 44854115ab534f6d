// Stand-in for the Quintic OTA library's otaManager, written from the app's callers (DeviceControlActivity,
// DeviceGattCallback, OtaProgressRunnable): it sends a firmware file to the band over the band's OTA service
// (BluetoothLeInterface), in packets of at most 20 bytes, one out at a time: the next goes once the last has been
// written (notifyWriteDataCompleted) and the band has answered it (otaGetResult).
//   meta   [01][image size, 4 bytes LE][sum of the image's bytes, 4 bytes LE]
//   data   [02][offset, 4 bytes LE][up to 14 bytes of the image][low byte of the sum of the packet's bytes before it]
//   answer [81 to meta | 82 to data][status][bytes the band has taken, 4 bytes LE]
// Status 0 is fine, else what the band found wrong: 1 a packet's check, 2 a packet's length or place, 3 the image's
// size, 4 the whole image's sum. Progress is the share of the image that the band has taken; the update has
// succeeded once it has taken it all. An answer that doesn't come within 5 s is a timeout.
package com.quintic.libota;

import com.quintic.libota.bleGlobalVariables.otaResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class otaManager {

    private static final long RESPONSE_TIMEOUT_MS = 5000;
    private static final int IMAGE_BYTES_PER_PACKET = 14;
    /** the band's answer statuses */
    private static final otaResult[] STATUS = {otaResult.OTA_RESULT_SUCCESS, otaResult.OTA_RESULT_PKT_CHECKSUM_ERROR,
            otaResult.OTA_RESULT_PKT_LEN_ERROR, otaResult.OTA_RESULT_FW_SIZE_ERROR, otaResult.OTA_RESULT_FW_VERIFY_ERROR};

    private BluetoothLeInterface link;
    private byte[] image;
    private int taken;
    private boolean metaTaken;
    private boolean writing;
    /** when the packet that is out was sent; 0 when none is out */
    private long sentMs;
    private long startMs;
    private otaResult result = otaResult.OTA_RESULT_SUCCESS;

    public synchronized otaResult otaStart(String firmwarePath, BluetoothLeInterface bleInterface) {
        try {
            image = read(firmwarePath);
        } catch (IOException e) {
            return otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        if (!bleInterface.otaServiceFound || bleInterface.packetCharacteristic == null) {
            return otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
        }
        if (image.length == 0) {
            return otaResult.OTA_RESULT_FW_SIZE_ERROR;
        }
        link = bleInterface;
        taken = 0;
        metaTaken = false;
        result = otaResult.OTA_RESULT_SUCCESS;
        startMs = System.currentTimeMillis();
        long sum = 0;
        for (byte b : image) {
            sum += b & 0xFF;
        }
        byte[] meta = new byte[9];
        meta[0] = 0x01;
        putLe32(meta, 1, image.length);
        putLe32(meta, 5, (int) sum);
        if (!send(meta)) {
            link = null;
            return otaResult.OTA_RESULT_SEND_META_ERROR;
        }
        return otaResult.OTA_RESULT_SUCCESS;
    }

    /** Fills [0] percent, [1] bytes/s, [2] elapsed seconds. */
    public synchronized otaResult otaGetProcess(int[] progress) {
        long elapsedMs = Math.max(1, System.currentTimeMillis() - startMs);
        progress[0] = image == null || image.length == 0 ? 0 : (int) (taken * 100L / image.length);
        progress[1] = (int) (taken * 1000L / elapsedMs);
        progress[2] = (int) (elapsedMs / 1000);
        if (link != null && sentMs != 0 && System.currentTimeMillis() - sentMs > RESPONSE_TIMEOUT_MS) {
            stop(metaTaken ? otaResult.OTA_RESULT_DATA_RESPONSE_TIMEOUT : otaResult.OTA_RESULT_META_RESPONSE_TIMEOUT);
        }
        return result;
    }

    public synchronized void otaStop() {
        link = null;
    }

    public synchronized void notifyWriteDataCompleted() {
        writing = false;
        if (link != null && sentMs == 0) {
            sendNext();
        }
    }

    /** An answer of the band. */
    public synchronized void otaGetResult(byte[] notifyValue) {
        if (link == null || sentMs == 0) {
            return;
        }
        if (notifyValue == null || notifyValue.length < 6 || (notifyValue[0] & 0xFF) != (metaTaken ? 0x82 : 0x81)
                || (notifyValue[1] & 0xFF) >= STATUS.length) {
            stop(otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET);
        } else if (notifyValue[1] != 0) {
            stop(STATUS[notifyValue[1]]);
        } else {
            metaTaken = true;
            taken = (notifyValue[2] & 0xFF) + ((notifyValue[3] & 0xFF) << 8) + ((notifyValue[4] & 0xFF) << 16)
                    + ((notifyValue[5] & 0xFF) << 24);
            sentMs = 0;
            if (!writing) {
                sendNext();
            }
        }
    }

    // the image's next bytes from where the band has got to; none when it has them all
    private void sendNext() {
        int count = Math.min(IMAGE_BYTES_PER_PACKET, image.length - taken);
        if (count <= 0) {
            return;
        }
        byte[] packet = new byte[count + 6];
        packet[0] = 0x02;
        putLe32(packet, 1, taken);
        System.arraycopy(image, taken, packet, 5, count);
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        packet[packet.length - 1] = (byte) sum;
        send(packet);
    }

    private boolean send(byte[] packet) {
        sentMs = System.currentTimeMillis();
        writing = true;
        link.packetCharacteristic.setValue(packet);
        return link.gatt.writeCharacteristic(link.packetCharacteristic);
    }

    private void stop(otaResult error) {
        result = error;
        link = null;
    }

    private static void putLe32(byte[] packet, int start, int value) {
        for (int i = 0; i < 4; i++) {
            packet[start + i] = (byte) (value >> (8 * i));
        }
    }

    private static byte[] read(String path) throws IOException {
        if (path == null) {
            throw new IOException("no firmware file");
        }
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
