package com.talsaro.riding.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.talsaro.riding.R;

/**
 * 没有标题栏、内容由调用方给出的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.sports_dialog_theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
