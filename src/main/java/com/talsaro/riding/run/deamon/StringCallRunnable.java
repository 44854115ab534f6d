/*
 * Runnable that carries a text and, when run, passes it with the activity to
 * DeamonListActivity_.callSuperShowTitle.
 */
package com.talsaro.riding.run.deamon;

class StringCallRunnable implements Runnable {
	final DeamonListActivity_ activity;
	final String text;
	StringCallRunnable(DeamonListActivity_ activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	public void run() {
		DeamonListActivity_.callSuperShowTitle(activity, text);
	}
}
