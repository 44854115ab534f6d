/*
 * Shows a long toast with the login server error text, using the application context reached
 * through the callback's owner view; it is posted to run on the UI thread.
 */
package com.talsaro.riding.main;

import android.widget.Toast;

import com.talsaro.riding.R;

class ShowLoginErrorTask implements Runnable {
	final LoginCallback owner;

	ShowLoginErrorTask(LoginCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Toast.makeText(
				owner.owner.getContext().getApplicationContext(),
				owner.owner.getContext().getString(R.string.login_hx_server_error),
				Toast.LENGTH_LONG).show();
	}
}
