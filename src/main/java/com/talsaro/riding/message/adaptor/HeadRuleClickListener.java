/*
 * Opens the invite-rule web page in WebActivityDetail_ when the rule view of a reward header row
 * is tapped, passing the page address in the open_url extra and starting the activity from the
 * adapter's context.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;

class HeadRuleClickListener implements View.OnClickListener {
    final InviteListAdapter.RewardHeadHolder holder;
    final InviteListAdapter adapter;

    HeadRuleClickListener(InviteListAdapter.RewardHeadHolder holder, InviteListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context,WebActivityDetail_.class);
        intent.putExtra("open_url","http://circle.example/inviteRule");
        adapter.context.startActivity(intent);
    }
}
