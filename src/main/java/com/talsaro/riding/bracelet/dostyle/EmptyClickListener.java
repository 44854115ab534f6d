/*
 * Click listener whose onClick has no effect, so setting it makes a click do nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final AlarmListAdapter adapter;

	EmptyClickListener(AlarmListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// Do nothing
	}
}
