package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class RefreshLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface LoadMoreView {
        void startLoading();

        void stopLoading();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    final RecyclerView recyclerView;
    final LinearLayoutManager layoutManager;
    private LoadMoreAdapter adapter;
    private LoadMoreView loadMoreView;
    private View footerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * @param loadMoreView 加载更多时的动画
     * @param footerView   列表底部显示的 View
     */
    public void setLoadMoreFooter(LoadMoreView loadMoreView, View footerView, OnLoadMoreListener listener) {
        this.loadMoreView = loadMoreView;
        this.footerView = footerView;
        this.loadMoreListener = listener;
        notifyFooterChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnabled != enable) {
            loadMoreEnabled = enable;
            notifyFooterChanged();
        }
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        if (loadMoreView != null) {
            if (loading) {
                loadMoreView.startLoading();
            } else {
                loadMoreView.stopLoading();
            }
        }
    }

    public void setRefreshable(boolean refreshable) {
        setEnabled(refreshable);
    }

    boolean isFooterShown() {
        return loadMoreEnabled && footerView != null;
    }

    View getFooterView() {
        return footerView;
    }

    private void notifyFooterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表停在底部、footer 可见时开始加载更多
     */
    void checkLoadMore() {
        if (adapter == null || !isFooterShown() || loadingMore || loadMoreListener == null) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            setLoadingMore(true);
            loadMoreListener.onLoadMore();
        }
    }
}
