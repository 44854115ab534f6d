/*
 * Builds a feedback screen through AndroidAnnotations: the layout and buttons are injected, and
 * after the views exist a conversation fragment is added and click listeners are wired up.
 * uploadInBackground runs off the main thread. It first uploads up to five local database files
 * and then posts each crash-log file to a report endpoint. Progress and results reach the user
 * through @UiThread toasts and a dialog, so these are safe to call from the background method. The
 * isUploading flag stops a second log upload from starting while one is in progress.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.update.UmengUpdateAgent;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.UploadClient;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.FileUploader;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.database.CityDatabaseFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feed_back)
public class ActivityFeedback extends FragmentActivity {
	public FeedbackFragment feedbackFragment;
	/**
	 * Set only for the length of the crash-log loop in uploadLogs.
	 */
	private boolean isUploading = false;

	@ViewById(R.id.feedback_yichang)
	public Button yichangButton;

	@ViewById(R.id.feedback_gengxin)
	public Button gengxinButton;

	@ViewById(R.id.feedback_back)
	public ImageButton backButton;

	@AfterViews
	protected void initViews() {
		Intent intent = getIntent();
		// The conversation id comes from the launching Intent's "conversation_id" extra.
		feedbackFragment = FeedbackFragment.newInstance(intent
				.getStringExtra("conversation_id"));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.feedback_container, feedbackFragment).commit();
		yichangButton.setOnClickListener(new UploadLogsClickListener(this));
		gengxinButton.setOnClickListener(new CheckUpdateClickListener(this));
		backButton.setOnClickListener(new ActivityFeedbackCloseListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new Intent to this running activity reloads the existing fragment instead of creating
		// a new one.
		feedbackFragment.refresh();
	}

	// convenient way to check app update
	public void checkAppUpdate() {
		// Allows the update check and download over mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplicationContext());
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));

	}

	@UiThread
	public void showUploadResult(int count) {
		// Negative counts are status codes and non-negative ones are upload totals: 0 or -1 mean
		// no logs, and -2 means an upload is already running. For example, uploadLogs finishing
		// with 3 sent files skips every branch and shows the thank-you dialog.
		if (count == 0 || count == -1) {
			Toast.makeText(getApplicationContext(), "没有本地日志...", Toast.LENGTH_SHORT).show();
			return;
		} else if (count == -2) {
			Toast.makeText(getApplicationContext(), "正在上传,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		} else if (count == -3) {
			Toast.makeText(getApplicationContext(), "开始上传日志,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		}

		SportsDialog dlg = new SportsDialog(this);
		try {
			// The dialog is still configured after show(), whether or not show() succeeded.
			dlg.show();
		} catch (Throwable e) {

		}
		dlg.hideTitle();
		dlg.hideLeftButton();
		dlg.setMessage("感谢您上传本地信息，我们将尽快解决这个问题");
		dlg.setRightButtonText("好的");
	}

	@Background
	public void uploadInBackground() {
		// Databases are uploaded first, then logs, one after the other on the same background
		// thread.
		uploadDatabases();

		uploadLogs();
	}

	public void uploadLogs() {
		// Backs up the databases before the busy check, so this step runs even when the upload is
		// then refused as already in progress.
		AppUtils.backupDatabases();
		if (isUploading) {
			showUploadResult(-2);
			return;
		}

		isUploading = true;
		int uploadCount = 0;
		String sdStatus = Environment.getExternalStorageState();
		// When external storage is not mounted, the loop is skipped and the count stays 0, which
		// is reported as no local logs.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			File fileDir = new File("/sdcard/sportsapp/" + "crash/");
			if (!fileDir.exists()) {
				showUploadResult(-1);
			} else {
				File[] files = fileDir.listFiles();
				// listFiles() returns null on an I/O error or when the path is not a directory, so
				// an empty array keeps the loop safe.
				if (files == null) {
					files = new File[0];
				}
				for (File cellFile : files) {
					try {
						String fileStr = FileUploader.readFileContent(cellFile
								.getPath());
						Map<String, String> params = new HashMap<String, String>();
						params.put("cmd", "logCat");
						params.put("device_id", DeviceInfo
								.getDeviceId(getApplicationContext()));
						params.put("data", fileStr);
						params.put("user_id",
								AppConfig.getInstance().getUserId() + "");
						UploadClient.postParams(
								"https://api.sportapp.example/sport/report", params,
								"utf-8");
						// Deleted only after postParams returns without an IOException. A failed
						// file stays on disk for a later attempt and is left out of uploadCount.
						cellFile.delete();
						++uploadCount;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		isUploading = false;
		showUploadResult(uploadCount);
	}

	@UiThread
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	public void uploadDatabases() {
		showToast("正在检查上传数据");

		// Each of the five named files is uploaded only if isDatabaseValid accepts it. Each goes
		// to the same endpoint, with a third argument of "Android_" plus the file name plus "_".
		CityDatabaseFile databaseFile = new CityDatabaseFile(this);
		// 上传runner_v2.db文件
		if (databaseFile.isDatabaseValid("runner_v2.db")) {
			String filePath = databaseFile
					.resolveDatabasePath("runner_v2.db");
			FileUploader
					.uploadFile(filePath,
							"https://rideapi.sportapp.example/sport/upload_file",
							"Android_" + "runner_v2.db" + "_");
		}
		// 上传yd_log文件
		if (databaseFile.isDatabaseValid("yd_log")) {
			String filePath = databaseFile.resolveDatabasePath("yd_log");
			FileUploader.uploadFile(filePath,
					"https://rideapi.sportapp.example/sport/upload_file", "Android_"
							+ "yd_log" + "_");
		}

		// 上传bracelet_step_record文件
		if (databaseFile.isDatabaseValid("bracelet_step_record")) {
			String filePath = databaseFile
					.resolveDatabasePath("bracelet_step_record");
			FileUploader
					.uploadFile(filePath,
							"https://rideapi.sportapp.example/sport/upload_file",
							"Android_" + "bracelet_step_record" + "_");
		}

		// 上传deamon_foot_record文件
		if (databaseFile.isDatabaseValid("deamon_foot_record")) {
			String filePath = databaseFile
					.resolveDatabasePath("deamon_foot_record");
			FileUploader
					.uploadFile(filePath,
							"https://rideapi.sportapp.example/sport/upload_file",
							"Android_" + "deamon_foot_record" + "_");
		}

		// 上传step文件
		if (databaseFile.isDatabaseValid("step")) {
			String filePath = databaseFile.resolveDatabasePath("step");
			FileUploader
					.uploadFile(filePath,
							"https://rideapi.sportapp.example/sport/upload_file",
							"Android_" + "step" + "_");
		}
		showToast("上传数据完成，正在检查日志信息");
	}
}
