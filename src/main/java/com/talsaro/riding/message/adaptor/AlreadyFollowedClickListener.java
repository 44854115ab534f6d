/*
 * A do-nothing click handler that showFollowedButton installs, so tapping a row that is already
 * followed no longer starts a follow.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;

 class AlreadyFollowedClickListener implements View.OnClickListener {
	final FollowListAdapter adapter;
	AlreadyFollowedClickListener(FollowListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		// do nothing
	}

}
