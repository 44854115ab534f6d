/*
 * Opens the same invite-rule web page as HeadRuleClickListener, in WebActivityDetail_ through the
 * open_url extra, but is attached to the rule view of the search header row and holds that
 * header's holder along with the adapter.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;

class RuleClickListener implements View.OnClickListener {
    final InviteListAdapter.SearchHeaderHolder holder;
    final InviteListAdapter adapter;

    RuleClickListener(InviteListAdapter.SearchHeaderHolder holder, InviteListAdapter adapter) {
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
