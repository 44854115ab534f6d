/*
 * Handles a contact row's follow button. Without a login it only toasts a login prompt. Otherwise
 * it reports the row position to the adapter's listener and, for a not-followed contact, switches
 * the button to the followed look and marks the contact followed in the shared list.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.common.AppConfig;

 class FollowClickListener implements View.OnClickListener {
	 final FollowListAdapter adapter;
	 FollowClickListener(FollowListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		if (!AppConfig.getInstance().isLoggedIn()) {
			Toast.makeText(adapter.context, "请登录", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The position is the tag getView put on the button. Any exception in this block,
				// such as a missing tag or a position past the list's end, is caught and ends the
				// click.
				int position = (Integer) view.getTag();
				if (null != adapter.listener) {
					adapter.listener.onFollowRequested(position);
				}
				if (adapter.contacts.get(position).getStatus().equals("STATUS_NOT_ATTENTION")) {
					adapter.showFollowedButton((TextView)view);
					adapter.contacts.get(position).setStatus("STATUS_IS_ATTENTION");
				}
			} catch (Exception e) {
				
			}

		}
	
	}

}
