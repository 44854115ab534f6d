/*
 * Handles the outcome of a login that a WebViewHeader started. On any flag change it closes the
 * owner's loading dialog. If the owner is still logging in and the flag is true for the requested
 * id, it opens the message home; otherwise it posts an error toast to the UI thread. It then
 * clears the login state.
 */
package com.talsaro.riding.main;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.message.service.MessageService;
import com.talsaro.riding.message.service.SettingsCallback;

class LoginCallback implements SettingsCallback {
	final WebViewHeader owner;
	final int requestedId;

	LoginCallback(WebViewHeader owner, int uid) {
		super();
		this.owner = owner;
		this.requestedId = uid;
	}

	@Override
	public void onUpdated() {
	}

	@Override
	public void onFlagChanged(int uid, boolean val) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
		if (owner.loggingIn) {
			if (requestedId == uid && val) {
				owner.openMsgHome();
			} else {
				try {
					owner.activity.runOnUiThread(new ShowLoginErrorTask(this));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		owner.loggingIn = false;
		
		// Removed after the first flag change for any uid, so one callback handles exactly one
		// login attempt.
		MessageService.getInstance(AppEnvironment.getContext()).removeCallback(this);
	}

	@Override
	public void onSoundChanged(int uid, boolean val) {
	}

	@Override
	public void onVibrateChanged(int uid, boolean val) {
	}
}
