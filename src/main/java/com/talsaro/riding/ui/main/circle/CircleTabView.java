/*
 * The circle tab screen: a navigation bar with a message icon and unread badge, above a
 * refreshable, load-more recycler view fed by a CircleListModel. The view listens to the model's
 * list changes to update the adapter. It also handles the model's StateCallback results, which
 * stop the refresh or load-more spinner and show errors as toasts. Pull-to-refresh calls
 * addCallback, reaching the end calls removeCallback, and each change re-enables the footer from
 * isAvailable. CircleAdapter maps each CircleRow type to a view type, builds the matching overlay
 * and binds the row into it.
 */
package com.talsaro.riding.ui.main.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.talsaro.common.d.ObservableList;
import com.talsaro.common.d.StatefulCollection;
import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.common.widget.recycleview.SimpleViewHolder;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.message.MsgHomeActivity_;
import com.talsaro.riding.ui.main.tabchallenge.LoadingFooterView;
import com.talsaro.riding.ui.widget.NavigationBar;
import com.talsaro.riding.ui.widget.a.ChallengeCellsWidget;
import com.talsaro.riding.ui.widget.a.RollBannerWidget;

public class CircleTabView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,ObservableList.Listener,
        StatefulCollection.StateCallback, RefreshLoadMoreRecyclerView.OnLoadMoreListener, NavigationBar.OnNavBnClickedListener {
    private CircleAdapter adapter;
    private CircleListModel model;
    private RefreshLoadMoreRecyclerView recyclerView;
    private TextView msgTipsView;
    private NavigationBar navigationBar;
    /**
     * Content view types; createRowHolder and getContentItemViewType must share this mapping,
     * because bindRow casts each overlay by the row's type.
     */
    private static final int typeBanner = 100;
    private static final int typeItems = 101;
    private static final int typeHot = 102;
    private static final int typeCircle = 103;
    private static final int typeHeader = 104;

    public CircleTabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.vg_tab_circle, this);
        navigationBar = (NavigationBar) this.findViewById(R.id.navigation);
        // Inflated without a parent and set as the bar's right button content; msgTipsView is the
        // badge inside it.
        View msgIcon = View.inflate(context, R.layout.nav_icon_msg, null);
        msgTipsView = (TextView) msgIcon.findViewById(R.id.label_msg_tips_num);
        navigationBar.setRightBnContent(msgIcon);
        navigationBar.setTitle(R.string.tab_main_activity);

        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view);
        model = new CircleListModel();
        model.addListener(this);
        adapter = new CircleAdapter();
        LoadingFooterView loadingView = new LoadingFooterView(context);
        recyclerView.setLoadMoreFooter(loadingView, loadingView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);
        navigationBar.setNavBnClickedListener(this);
        // The start-up load passes a null StateCallback, so it stops no spinner and shows no
        // toast.
        model.addCallback(null);
        model.loadBanner();
        model.loadTopCircles();
        // Reads hasMore as it stands now; onListChanged, onItemInserted and onStateChanged read it
        // again once loads finish.
        recyclerView.setEnableLoadMore(model.isAvailable());
    }

    public void updateMsgBadge() {
        // The badge shows only with a chat login. A count of 0 or less hides it and counts above
        // 99 read 99+, so 150 shows 99+ and 7 shows 7.
        if (AppConfig.getInstance().isHxLoggedIn()) {
            final int msgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
            if (msgsCount <= 0) {
                msgTipsView.setVisibility(GONE);
            } else {
                String text = String.valueOf(msgsCount);
                if (msgsCount > 99) {
                    text = "99+";
                }
                msgTipsView.setText(text);
                msgTipsView.setVisibility(VISIBLE);
            }
        } else {
            msgTipsView.setVisibility(GONE);
        }
    }

    @Override
    public void onListChanged(ObservableList list) {
        adapter.notifyDataSetChanged();
        recyclerView.setEnableLoadMore(model.isAvailable());
    }

    @Override
    public void onItemInserted(ObservableList list, int insertedItemCount) {
        // Treats the inserted rows as the last content rows: with 30 rows after 10 were appended,
        // positions 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(adapter.getContentItemCount() - insertedItemCount, insertedItemCount);
        recyclerView.setEnableLoadMore(model.isAvailable());
    }

    @Override
    public void onRefresh() {
        // Reloads the first page and passes this view as the callback, so onStateChanged ends the
        // refresh.
        model.addCallback(this);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page; the result reaches onStateChanged with loadMore true.
        model.removeCallback(this);
    }

    @Override
    public void onStateChanged(StatefulCollection collection, boolean success, boolean loadMore, String message) {
        // loadMore tells which spinner belongs to the finished request.
        if (loadMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }

        if (success) {
            // Only success updates the load-more footer; a failure leaves it unchanged and shows
            // the server's message.
            recyclerView.setEnableLoadMore(collection.isAvailable());
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRightButtonClick() {
        // User type 1 is refused chat outright. Other users need a saved chat password and then an
        // active chat login before the message home screen opens. Without a saved password, the
        // login prompt is shown.
        if (AppConfig.getInstance().getUserType() == 1) {
            Toast.makeText(getContext(), "广告用户不能使用聊天", Toast.LENGTH_LONG).show();
        } else {
            if (AppConfig.getInstance().isHxPasswordSaved()) {
                if (AppConfig.getInstance().isHxLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(this.getContext(), MsgHomeActivity_.class);
                    this.getContext().startActivity(intent);
                } else {
                    Toast.makeText(this.getContext().getApplicationContext(),
                            this.getContext().getString(R.string.login_hx_server_fail_tips), Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                new LoginPromptHelper(this.getContext()).showLoginDialog();
            }
        }
    }

    private class CircleAdapter extends LoadMoreAdapter {

        @Override
        protected RecyclerView.ViewHolder createFooterHolder(View itemView) {
            return wrapViewHolder(itemView);
        }

        @Override
        protected RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType) {
            return createRowHolder(parent, viewType);
        }

        @Override
        protected void bindContentHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((SimpleViewHolder)holder, position);
        }

        protected void bindRow(SimpleViewHolder holder, int position) {
            // The holder's view came from an overlay in createRowHolder; fromView recovers that
            // overlay so it can be cast to the class the row type needs.
            BaseOverlay overlay = BaseOverlay.fromView(holder.itemView);
            final CircleRow row = model.getItems().get(position);

            switch (row.rowType) {
                case kBanner:
                    ((RollBannerWidget)overlay).bindBanners(row.banner);
                    break;
                case kCircle:
                    ((CircleCell)overlay).bind(row.circle);
                    break;
                case kHeader:
                    ((HeaderCell)overlay).bindTitle(row.header);
                    break;
                case kHot:
                    ((HotCell)overlay).bind(row.hot);
                    break;
                case kItems:
                    ((ChallengeCellsWidget)overlay).bindCells(row.items);
                    break;
                default:
                    DebugAssert.assertTrueIfEnabled(false);
                    break;
            }
        }

        protected SimpleViewHolder wrapViewHolder(View v) {
            return new SimpleViewHolder(v);
        }

        protected SimpleViewHolder createRowHolder(ViewGroup parent, int viewType) {
            // An unknown view type trips the debug assertion and returns a null holder.
            SimpleViewHolder viewHolder = null;
            switch (viewType) {
                case typeBanner:
                    RollBannerWidget bannerWidget = new RollBannerWidget(parent);
                    viewHolder = new SimpleViewHolder(bannerWidget.getView());
                    break;
                case typeItems:
                    ChallengeCellsWidget challengeCellsWidget = new ChallengeCellsWidget(parent);
                    viewHolder = new SimpleViewHolder(challengeCellsWidget.getView());
                    break;
                case typeHot:
                    HotCell hotCell = new HotCell(parent);
                    viewHolder = new SimpleViewHolder(hotCell.getView());
                    break;
                case typeCircle:
                    CircleCell circleCell = new CircleCell(parent);
                    viewHolder = new SimpleViewHolder(circleCell.getView());
                    break;
                case typeHeader:
                    HeaderCell headerCell = new HeaderCell(parent);
                    viewHolder = new SimpleViewHolder(headerCell.getView());
                    break;
                default:
                        DebugAssert.assertTrueIfEnabled(false);
                        break;

            }
            return viewHolder;
        }

        @Override
        protected int getContentItemViewType(int position) {
            final CircleRow row = model.getItems().get(position);
            int type = 0;
            switch (row.rowType) {
                case kBanner:
                    type = typeBanner;
                    break;
                case kItems:
                    type = typeItems;
                    break;
                case kCircle:
                    type = typeCircle;
                    break;
                case kHeader:
                    type = typeHeader;
                    break;
                case kHot:
                    type = typeHot;
                    break;
                default:
                    DebugAssert.assertTrueIfEnabled(false);
                    break;
            }
            return type;
        }

        @Override
        protected int getContentItemCount() {
            // Reads the model's live rows list, so the count follows the model's edits.
            return model.getItems().size();
        }
    }
}
