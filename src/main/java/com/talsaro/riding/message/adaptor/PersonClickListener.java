/*
 * Opens PersonInfoDisplayActivity_ for the user whose id is the tapped view's tag, passing it
 * under USER_ID_EXTRA.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.person.PersonInfoDisplayActivity_;

class PersonClickListener implements View.OnClickListener {
    final InviteListAdapter adapter;

    PersonClickListener(InviteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, as set when binding a type 1 row; anything else fails here.
        int userId = (Integer)v.getTag();
        Intent intent = new Intent();
        intent.setClass(adapter.context, PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA,userId);
        adapter.context.startActivity(intent);
    }
}
