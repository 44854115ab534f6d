/*
 * Opens the user search screen when the bottom row of the invite list is tapped, passing the
 * integer extra state set to 2. The screen is started from the parent adapter's context.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.message.SearchUserActivity_;

 class SearchUserClickListener implements View.OnClickListener {
	InviteListAdapter.RewardBottomHolder owner;
	InviteListAdapter parentAdapter;
	SearchUserClickListener(InviteListAdapter.RewardBottomHolder owner,
	InviteListAdapter parentAdapter) {
	this.owner = owner;
	this.parentAdapter = parentAdapter;
	}
     @Override
     public void onClick(View v) {
    	 Intent intent = new Intent();
    	 intent.setClass(parentAdapter.context, SearchUserActivity_.class);
        // The receiving search screen reads this value under the key state.
        intent.putExtra("state", 2);
        parentAdapter.context.startActivity(intent);
     }

}
