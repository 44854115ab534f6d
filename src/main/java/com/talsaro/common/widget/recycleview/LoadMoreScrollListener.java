package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final RefreshLoadMoreRecyclerView owner;

    LoadMoreScrollListener(RefreshLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        owner.checkLoadMore();
    }
}
