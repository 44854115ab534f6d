package com.talsaro.riding.common;

import android.widget.EditText;

class FillCodeRunnable implements Runnable {
	final EditText codeEdit;
	final String code;

	FillCodeRunnable(EditText codeEdit, String code) {
		this.codeEdit = codeEdit;
		this.code = code;
	}

	@Override
	public void run() {
		codeEdit.setText(code);
		codeEdit.setSelection(code.length());
	}
}
