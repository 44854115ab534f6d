package com.talsaro.riding.common;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时读出最新一条里的验证码，填进输入框
 */
public class SmsContentObserver extends ContentObserver {

	private static final String TAG = "SmsContentObserver";
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private final Activity activity;
	private final Handler handler;
	private final EditText codeEdit;

	public SmsContentObserver(Activity activity, Handler handler, EditText codeEdit) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.codeEdit = codeEdit;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null,
					"date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				Matcher matcher = CODE.matcher(body == null ? "" : body);
				if (matcher.find()) {
					handler.post(new FillCodeRunnable(codeEdit, matcher.group(1)));
				}
			}
		} catch (Exception e) {
			// 没有读短信的权限
			YDLog.warn(TAG, "read sms: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
