/*
 * Builds and shows a payment-failure dialog from the pay_fail_dialog layout, replacing its hint
 * text when one was given. Its button is wired to PayFailDismissListener, which closes the dialog.
 */
package com.talsaro.riding.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.riding.R;

public class PayFailDialogHelper {

	Context context;
	private String hintText = null;
	/**
	 * Set by show and read by the click listeners. It is null until show runs and replaced on
	 * every call.
	 */
	public CustomDialog dialog;
	
	public PayFailDialogHelper(Context context, String hint) {
		this.context = context;
		this.hintText = hint;
	}

	public void show(){
		 dialog = new CustomDialog(context);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.pay_fail_dialog, null);
		// With a null hint, the layout's own text stays.
		if (hintText != null) {
			TextView text = (TextView)dialogView.findViewById(R.id.txt_dialog_hint);
			text.setText(hintText);
		}
		Button tryBtn = (Button)dialogView.findViewById(R.id.btn_dialog);
		tryBtn.setOnClickListener(new PayFailDismissListener(this)); 
		dialog.setContentView(dialogView);
		dialog.show();
	}
}
