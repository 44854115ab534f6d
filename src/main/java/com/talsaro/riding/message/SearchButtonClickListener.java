package com.talsaro.riding.message;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchUserActivity_ activity;

    SearchButtonClickListener(SearchUserActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSearchClick();
    }
}
