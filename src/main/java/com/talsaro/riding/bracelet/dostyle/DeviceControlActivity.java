/*
 * Runs a firmware update for the bound wristband. updateDeviceInfo compares the stored device
 * version with the advertised one and shows the update panel. A first tap on the status view
 * downloads the firmware into the cache directory. A later tap makes the app release the band,
 * opens a separate GATT connection after a 2 s pause, and has prepareOta hand the cached file to
 * otaManager through startOta. The flags downloadComplete, isOtaRunning and otaFailed decide what
 * a tap does and whether back works. firmwareName links the download to prepareOta, and the static
 * bluetoothGatt is shared by connect, hasOtaService, startOta and closeGatt.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.bleGlobalVariables.otaResult;
import com.quintic.libota.otaManager;
import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NewApi")
@EActivity(R.layout.gatt_services_characteristics)
public class DeviceControlActivity extends BaseActivity {
    final static String TAG = DeviceControlActivity.class.getSimpleName();
    public static final String EXTRA_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRA_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String EXTRA_SELECTED_FILE_NAME = "SELETED_FILE_NAME";
    public static final int MESSAGE_PROGRESS = 1;
    public static final int MESSAGE_STATUS = 2;

    /**
     * These views are assigned in DeviceControlActivity_.onViewChanged after setContentView, so
     * they are null in any method that runs before that.
     */
    @ViewById(R.id.progressBar1)
    protected ProgressBar progressBar;

    @ViewById(R.id.current_version)
    protected TextView currentVersionView;
    @ViewById(R.id.romVerson)
    protected TextView romVersionView;
    @ViewById(R.id.romSize)
    protected TextView romSizeView;

    @ViewById(R.id.rom_status)
    protected TextView romStatusView;

    @ViewById(R.id.update_layout)
    protected LinearLayout updateLayoutView;

    static private BluetoothAdapter bluetoothAdapter;
    private static BluetoothManager bluetoothManager;
    /**
     * Static, so the GATT handle outlives a single instance; closeGatt sets it back to null after
     * closing it.
     */
    static BluetoothGatt bluetoothGatt;
    /**
     * Address of the band bound before the update. startUpdate captures it once, connect uses it
     * for the update connection, and closeGatt writes it back to AppConfig.
     */
    private String bindAddress = null;
    /**
     * Filled by updateDeviceInfo with an empty-string default, which onRomStatusClick's length
     * check rejects.
     */
    private String downloadUrl;
    /**
     * While true, connectSavedDevice skips its connect attempt.
     */
    boolean updateFinished = false;
    /**
     * One manager per activity; startOta reuses it for each start attempt.
     */
    otaManager ota = new otaManager();
    boolean isConnecting = false;


    /**
     * The manager is cached in a static field after the first successful lookup, but the adapter
     * is read again on every call. Returns false when either is unavailable, and startUpdate then
     * finishes the activity.
     */
    private boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                YDLog.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            YDLog.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as the connect request is issued. connectGatt works asynchronously, so
     * the connection outcome arrives later on gattCallback, not here. autoConnect is false, so
     * this is a direct connection attempt.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            YDLog.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            YDLog.warn(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        YDLog.info(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * Only asks the remote side to disconnect; the GATT handle stays set until closeGatt.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            YDLog.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Does nothing when no GATT is open, so the address restore and the reconnect broadcast follow
     * only a connection this screen made.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
        // 升级用的连接关了（手环重启或者离开本页）：手环交还手环服务，重连
        AppConfig.getInstance().setDeviceAddress(bindAddress);
        sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.action_ble_reconnect"));
    }

    /**
     * Maps an otaResult to the English text shown in romStatusView. For example,
     * OTA_RESULT_FW_SIZE_ERROR gives "Transmission is failed,firmware file size error", and any
     * value not listed gives "Unknown error".
     */
    static String describeOtaResult(otaResult result) {
        String desc = null;
        switch (result) {
            case OTA_RESULT_SUCCESS:
                desc = "SUCCESS";
                break;
            case OTA_RESULT_RECEIVED_INVALID_PACKET:
                desc = "Transmission is failed,received invalid packet";
                break;
            case OTA_RESULT_SEND_META_ERROR:
                desc = "Send meta data error";
                break;
            case OTA_RESULT_DATA_RESPONSE_TIMEOUT:
                desc = "Wait data packet response timeout";
                break;
            case OTA_RESULT_META_RESPONSE_TIMEOUT:
                desc = "Wait meta packet response timeout";
                break;
            case OTA_RESULT_OPEN_FIRMWAREFILE_ERROR:
                desc = "Open firmware file failed";
                break;
            case OTA_RESULT_FW_VERIFY_ERROR:
                desc = "Transmission is failed,verify failed";
                break;
            case OTA_RESULT_FW_SIZE_ERROR:
                desc = "Transmission is failed,firmware file size error";
                break;
            case OTA_RESULT_DEVICE_NOT_SUPPORT_OTA:
                desc = "The OTA function is disabled by the server";
                break;
            case OTA_RESULT_PKT_LEN_ERROR:
                desc = "Transmission is failed,packet length error";
                break;
            case OTA_RESULT_PKT_CHECKSUM_ERROR:
                desc = "Transmission is failed,firmware checksum error";
                break;
            default:
                desc = "Unknown error";
                break;
        }

        return desc;
    }

    /**
     * Built with this activity; sendIntArrayMessage and sendStringMessage deliver their messages
     * to it.
     */
    private Handler handler = new UpdateProgressHandler(this);

    /**
     * Adds nothing to BluetoothLeInterface's init. startOta creates a fresh one per attempt and
     * binds it to the current bluetoothGatt before passing it to otaManager.
     */
    private static class OtaBleInterface extends BluetoothLeInterface {
        @Override
        public boolean bleInterfaceInit(BluetoothGatt gatt) {
            return super.bleInterfaceInit(gatt);
        }
    }

    /**
     * Receives the events of every connection opened by connect, since connect passes it to
     * connectGatt.
     */
    @SuppressLint("NewApi")
    private final BluetoothGattCallback gattCallback = new DeviceGattCallback(this);

    /**
     * Sleeps 2 s, then calls prepareOta, whose subclass override posts it to the main thread. An
     * interrupt only cuts the pause short.
     */
    @Background
    protected void waitAndStartOta() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        prepareOta();
    }

    /**
     * Reads service presence on the calling thread and hands the result to a runnable posted to
     * the UI thread.
     */
    final void checkOtaService() {
        final boolean res = hasOtaService();

        runOnUiThread(new SupportResultLogRunnable(this, res));
    }

    /**
     * Precondition: bluetoothGatt is non-null. getService searches only services already
     * discovered, so this reports false until discovery has finished on the connection.
     */
    @SuppressLint("NewApi")
    private boolean hasOtaService() {
        return bluetoothGatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE) != null;
    }

    /**
     * Passes StringUtils.concat, in order, the stage, a newline, the seconds value with " s ", and
     * the bytes-per-second value with " Bps".
     */
    private static String formatTransferStatus(String stage, int mSpeedToShow, int mBpsToShow) {
        return StringUtils.concat(stage, "\n", mSpeedToShow, " s \n", mBpsToShow, " Bps");
    }


    /**
     * Binds a new interface to the shared GATT and asks otaManager to start sending filePath. If
     * the start is accepted, showStatus begins the progress runnable; otherwise the failure text
     * is shown in place of the tap prompt.
     */
    private void startOta(String filePath) {

        com.quintic.libota.BluetoothLeInterface bleInterface = new OtaBleInterface();
        bleInterface.bleInterfaceInit(bluetoothGatt);
        otaResult result = ota.otaStart(filePath, bleInterface);


        if (result == otaResult.OTA_RESULT_SUCCESS) {
            showStatus("OTA Update", formatTransferStatus("Updating...", 0, 0));
        } else {

            YDLog.error(TAG, "onListItemClick:Faild to otaStart");
            // Clearing the flag lets back close the screen again, and lets a later tap on the
            // status view restart the update while otaFailed is false.
            isOtaRunning = false;
            romStatusView.setText(describeOtaResult(result));
        }

    }

    /**
     * Clears isConnecting and starts updateRunnable on a new thread on every call.
     */
    public void showStatus(final String title, final String status) {
        isConnecting = false;
        new Thread(updateRunnable).start();
    }

    /**
     * title is used as the Bundle key for the array, so the receiving handler must read it under
     * that same key.
     */
    void sendIntArrayMessage(int what, String title, int[] progress) {
        Message msg = new Message();
        msg.what = what;
        msg.getData().putIntArray(title, progress);

        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Same as sendIntArrayMessage but carries a String under the key title.
     */
    void sendStringMessage(int what, String title, String status) {
        Message msg = new Message();
        msg.what = what;
        msg.getData().putString(title, status);

        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Started on its own thread by showStatus once otaManager has accepted the file.
     */
    Runnable updateRunnable = new OtaProgressRunnable(this);

    /**
     * Written by downloadFirmware from the response headers and read by prepareOta to rebuild the
     * cached file path.
     */
    private String firmwareName = "";
    /**
     * Switches what a tap on the status view does: false means download, true means start the
     * update. updateDownloadProgress sets it at 100 %.
     */
    private boolean downloadComplete = false;

    /**
     * Sets isOtaRunning first so back is blocked from this point. It then looks for
     * cacheDir/firmwareName and shows the progress bar. If the file is present it calls startOta;
     * if not, it clears the flag and shows "file not found".
     */
    @UiThread
    public void prepareOta() {
        try {
            isOtaRunning = true;
            String filename = firmwareName;
            String firmwareFilePath = getCacheDir().getAbsolutePath();

            File firmwareFile = new File(firmwareFilePath + "/" + filename);
            progressBar.setVisibility(View.VISIBLE);
            if (firmwareFile.exists()) {
                startOta(firmwareFilePath + "/" + filename);
            } else {
                isOtaRunning = false;
                romStatusView.setText("file not found");
            }
        } catch (Throwable th) {
        }
    }

    /**
     * True from the tap or prepareOta until startOta or prepareOta reports a failure. While it is
     * true, back is ignored and a tap cannot start a second update.
     */
    boolean isOtaRunning = false;
    /**
     * Checked with isOtaRunning in onRomStatusClick; while it is true, a tap after a finished
     * download does nothing.
     */
    boolean otaFailed = false;


    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }


    /**
     * For example, stored code 3 and advertised device_code 5 shows the panel with the new version
     * name, size and a red download prompt. Equal codes, or stored 6 against 5, hide the panel and
     * show the latest-version text. Also loads downloadUrl for onRomStatusClick.
     */
    @AfterViews
    public void updateDeviceInfo() {
        int currentVer = AppConfig.getInstance().getDeviceVersionCode();

        String newVerName = Tools.getInstance().getString("device_name", "Sample Band");
        int newVer = 0;
        try {
            // If reading fails, newVer stays 0, which hides the panel for any non-negative stored
            // version.
            newVer = Tools.getInstance().getInt("device_code", 0);
        } catch (Throwable th) {

        }
        String romSize = Tools.getInstance().getString("device_size", "");
        downloadUrl = Tools.getInstance().getString("device_url", "");

        if (currentVer < newVer) {
            updateLayoutView.setVisibility(View.VISIBLE);
            YDLog.debug(TAG, "need update");
            romVersionView.setText(newVerName);
            romSizeView.setText(romSize);
            currentVersionView.setText(getString(R.string.jd_device_update_version));
            // Opaque red in ARGB.
            romStatusView.setTextColor(0xffff0000);
            romStatusView.setText(getString(R.string.jd_device_start_down));
        } else {
            updateLayoutView.setVisibility(View.GONE);
            YDLog.debug(TAG, "not need");
            currentVersionView.setText(getString(R.string.jd_device_laster_version));
        }
    }

    /**
     * Back is swallowed while an update runs, because finishing would reach onDestroy and close
     * the GATT connection the transfer uses.
     */
    @Override
    public void onBackPressed() {
        if (!isOtaRunning) {
            super.onBackPressed();
        }
    }

    /**
     * Before the download has finished, a tap downloads: a URL shorter than 2 characters, such as
     * the empty default, only shows a toast. After the download, a tap starts the update, but only
     * when none is running and otaFailed is false. isOtaRunning is set before startUpdate, so a
     * quick second tap is ignored.
     */
    @Click(R.id.rom_status)
    public void onRomStatusClick() {
        if (!downloadComplete) {
            if (downloadUrl.length() < 2) {
                Toast.makeText(this, "download error", Toast.LENGTH_SHORT).show();

            } else {
                romStatusView.setText("loading...");
                startDownload(downloadUrl);
            }
        } else {
            if (!isOtaRunning && !otaFailed) {
                romStatusView.setText(getString(R.string.jd_device_updating));
                romStatusView.setTextColor(getResources().getColor(R.color.black_60));
                isOtaRunning = true;
                startUpdate();
            }
        }
    }

    /**
     * Shows, for example, "Loading...42%". At 100 or more it replaces that with the finished text
     * and sets downloadComplete, so the next tap starts the update. The subclass posts every call
     * to the main thread.
     */
    @UiThread
    public void updateDownloadProgress(int progress) {
        romStatusView.setTextColor(getResources().getColor(R.color.black_60));
        romStatusView.setText(getString(R.string.loading) + "..." + progress + "%");

        if (progress >= 100) {
            romStatusView.setText(getString(R.string.jd_device_down_finish));
            romStatusView.setTextColor(getResources().getColor(R.color.jd_red));
            downloadComplete = true;
        }
    }

    /**
     * Goes through the overridden downloadFirmware, so the network work runs on a background
     * executor.
     */
    public void startDownload(String url) {
        downloadFirmware(url);
    }

    /**
     * Resets downloadComplete first, so a repeat download needs its own 100 % to re-enable the
     * update tap. A non-200 response returns before any file is written.
     */
    @Background
    public void downloadFirmware(String url) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            downloadComplete = false;
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                YDLog.debug(TAG, "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                return;
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // Takes the text between the first and second '=' as the file name, so "attachment;
            // filename=band.bin" gives "band.bin".
            String contentDisposition = connection.getHeaderField("Content-Disposition");
            if (contentDisposition != null && contentDisposition.indexOf("=") != -1) {
                String[] splitResult = contentDisposition.split("=");
                // "filename=" with nothing after it splits into one element, because split drops
                // trailing empty strings. That case and a missing header both use "wx" plus the
                // clock as the name.
                if (splitResult.length > 1) {
                    firmwareName = splitResult[1];
                } else {
                    // The int cast keeps only the low 32 bits of the millisecond clock, so the
                    // number in the name can be negative.
                    firmwareName = "wx" + (int) System.currentTimeMillis() + ".bin";
                }
            } else {
                firmwareName = "wx" + (int) System.currentTimeMillis() + ".bin";
            }

            // download the file
            input = connection.getInputStream();
            String firmwareFilePath = getCacheDir().getAbsoluteFile() + "/" + firmwareName;
            File file = new File(firmwareFilePath);
            // Removes any earlier file with the same name so the new download replaces it.
            if (file.exists()) {
                file.delete();
            }
            output = new FileOutputStream(firmwareFilePath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Progress is reported once per 4096-byte read. total is a long, so total*100 does not
            // overflow: with fileLength 200000 and total 50000 it reports 25.
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) // only if total length is known
                {
                    YDLog.debug(TAG, "" + (int) (total * 100 / fileLength));
                    updateDownloadProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
            // If the server sent no length (-1), progress jumps to 100 once the stream ends, so
            // downloadComplete is still set.
            if (fileLength <= 0) {
                updateDownloadProgress(100);
            }
        } catch (Exception e) {
            YDLog.debug(TAG, "down error");
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Waits 2 s on a background thread, then connects on the main thread through the overridden
     * connectSavedDevice. The pause separates the disconnect broadcasts sent by startUpdate from
     * the new connection attempt.
     */
    @Background
    public void waitThenConnect() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        connectSavedDevice();
    }

    /**
     * Connects to the captured bindAddress unless updateFinished is set.
     */
    @UiThread
    public void connectSavedDevice() {
        if (!updateFinished) {
            connect(bindAddress);
        }
    }


    /**
     * Only the first call, while bindAddress is null, captures the bound address. It then
     * broadcasts the disconnect and clears the connected flag, the stored address and the device
     * info so the app's regular link gives up the band. Later calls reuse bindAddress. Each call
     * then readies Bluetooth and starts the delayed connect.
     */
    public void startUpdate() {
        if (bindAddress == null) {
            bindAddress = AppConfig.getInstance().getDeviceAddress();
            sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED"));
            AppConfig.getInstance().setDeviceConnected(false);
            // The blank address is replaced by bindAddress again in closeGatt.
            AppConfig.getInstance().setDeviceAddress("");
            AppConfig.getInstance().clearDeviceInfo();
            sendBroadcast(new Intent("action_device_disconnect"));
            if (DostyleSetting.instance != null) {
            }
        }

        if (!initBluetooth()) {
            YDLog.error(TAG, "Unable to initialize Bluetooth");
            DeviceControlActivity.this.finish();
        }
        waitThenConnect();
    }


    /**
     * Closes the update connection before teardown, which restores the bound address and
     * broadcasts the reconnect request.
     */
    @Override
    protected void onDestroy() {
        closeGatt();
        super.onDestroy();
    }
}
