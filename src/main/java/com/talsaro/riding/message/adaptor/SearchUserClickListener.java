package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.message.SearchUserActivity_;

 class SearchUserClickListener implements View.OnClickListener {
	RewardBottomHolder owner;
	InviteListAdapter parentAdapter;
	SearchUserClickListener(RewardBottomHolder owner,
	InviteListAdapter parentAdapter) {
	this.owner = owner;
	this.parentAdapter = parentAdapter;
	}
     @Override
     public void onClick(View v) {
    	 Intent intent = new Intent();
    	 intent.setClass(owner.outer.context, SearchUserActivity_.class);
        intent.putExtra("state", 2);
        owner.outer.context.startActivity(intent);
     }

}
