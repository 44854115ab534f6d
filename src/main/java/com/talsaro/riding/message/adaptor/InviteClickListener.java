/*
 * Handles the invite button of an unregistered contact. When logged in, it hands the contact's
 * phone number for the tapped row to the adapter's listener; otherwise it toasts a login prompt.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;
import android.widget.Toast;

import com.talsaro.riding.common.AppConfig;

 class InviteClickListener implements View.OnClickListener {
	 final FollowListAdapter adapter;
	 InviteClickListener(FollowListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		if (AppConfig.getInstance().isLoggedIn()) {
			// The position is the tag getView set on the button; it indexes the adapter's contacts
			// list directly.
			int position = (Integer) view.getTag();
			if (null != adapter.listener) {
				adapter.listener.onInviteRequested(adapter.contacts.get(position).getNumber());
			}

		} else {
			Toast.makeText(adapter.context, "请登录在邀请", Toast.LENGTH_SHORT).show();
		}
	}
}
