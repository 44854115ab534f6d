package com.talsaro.riding.common.widget;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final LinearListView listView;

    ListDataObserver(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.populateItems();
    }

    @Override
    public void onInvalidated() {
        listView.populateItems();
    }
}
