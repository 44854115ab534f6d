/*
 * Closes the helper's current dialog on click, and does nothing if show has not run yet.
 */
package com.talsaro.riding.common;

import android.view.View;

class PayFailDismissListener implements View.OnClickListener {
	
	final PayFailDialogHelper owner;

	PayFailDismissListener(PayFailDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
