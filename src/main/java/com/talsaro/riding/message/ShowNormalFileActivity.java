package com.talsaro.riding.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;
import com.talsaro.riding.R;

import java.io.File;

/**
 * 打开文件消息中的文件；文件不在本机时提示下载失败
 */
public class ShowNormalFileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_file_activity);
		NormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
		((TextView) findViewById(R.id.show_file_name)).setText(body.getFileName());
		File file = new File(body.getLocalUrl());
		if (file.exists()) {
			FileUtils.openFile(file, this);
			finish();
		} else {
			((TextView) findViewById(R.id.show_file_status)).setText(R.string.message_file_download_failed);
		}
	}
}
