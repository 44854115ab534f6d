package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 内容项之后、可加载更多时多出一项：RefreshLoadMoreRecyclerView 的加载更多 footer
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    RefreshLoadMoreRecyclerView recyclerView;

    protected abstract RecyclerView.ViewHolder createFooterHolder(View footerView);

    protected abstract RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType);

    protected abstract void bindContentHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getContentItemViewType(int position);

    protected abstract int getContentItemCount();

    private boolean hasFooter() {
        return recyclerView != null && recyclerView.isFooterShown();
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = recyclerView.getFooterView();
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return createFooterHolder(footerView);
        }
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getContentItemCount()) {
            bindContentHolder(holder, position);
        }
    }
}
