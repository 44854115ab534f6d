package com.talsaro.riding.message.adaptor;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;

class SearchUserItemClickListener implements View.OnClickListener {
    final SearchUserAdapter adapter;
    final UserObject user;

    SearchUserItemClickListener(SearchUserAdapter adapter, UserObject user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, user.getUserId());
        adapter.context.startActivity(intent);
    }
}
