/*
 * Hosts the challenge tab: a radio group switches one RefreshLoadMoreRecyclerView between the
 * challenge list, optionally headed by a banner row, and the user's challenge history. The
 * showingHistory flag is the shared state that the adapter, the spacing decoration and the data
 * listeners consult, so switching tabs flips it and calls notifyDataSetChanged. Data comes from
 * two collections obtained at construction, which report list changes through
 * ObservableList.Listener and load results through StateCallback. Pull-to-refresh and load-more
 * are routed to whichever collection is shown. The banner is seeded from a cache and replaced when
 * fetchBanner reports back.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talsaro.common.d.ObservableList;
import com.talsaro.common.d.StatefulCollection;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.common.widget.recycleview.SimpleViewHolder;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.account.LoginController;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.controller.model.RollBanner;
import com.talsaro.riding.controller.SyncManager;
import com.talsaro.riding.ui.widget.a.RollBannerWidget;
import com.talsaro.riding.ui.widget.a.SingleBannerWidget;

public class TabChallengeView extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener,
        RadioGroup.OnCheckedChangeListener,
        ObservableList.Listener,
        StatefulCollection.StateCallback,
        RefreshLoadMoreRecyclerView.OnLoadMoreListener,
        RollBanner.BannerCallback {


    /**
     * Adapter view types. History rows and challenge rows never share a list, and
     * TYPE_BANNER_SINGLE replaces TYPE_BANNER when the banner has exactly one entry.
     */
    private static final int TYPE_CHALLENGE = 100;
    private static final int TYPE_BANNER = 101;
    private static final int TYPE_HISTORY = 102;
    private static final int TYPE_BANNER_SINGLE = 103;


    private RadioGroup headerRadioGroup;

    private RefreshLoadMoreRecyclerView recyclerView;
    private ChallengeAdapter adapter;

    private ChallengeList challengeManager;
    private UserChallengeHistory userHisManager;
    private View emptyView;
    /**
     * Null means no banner row. When set, the banner occupies content position 0 of the challenge
     * list and every challenge item shifts down by one.
     */
    private RollBanner rollBanner;

    /**
     * True while the history tab is checked. It starts false, so the challenge list is shown
     * first.
     */
    private boolean showingHistory = false;

    private View.OnClickListener challengeClickListener = new ChallengeClickListener(this);

    private View.OnClickListener historyClickListener = new HistoryClickListener(this);

    /**
     * Stays true until userHisManager reports a successful load. While it is true, each switch to
     * the history tab calls addCallback on that collection again.
     */
    private boolean firstLoad = true;

    /**
     * Only a Context constructor exists, so this view is built in code rather than inflated from
     * XML.
     */
    public TabChallengeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.vg_tab_challenge, this);
        headerRadioGroup = (RadioGroup) this.findViewById(R.id.rbg_header);
        headerRadioGroup.setOnCheckedChangeListener(this);

        emptyView = findViewById(R.id.label_empty_user_his);

        challengeManager = LoginController.getChallengeList();

        userHisManager = SyncManager.getChallengeManager();

        // The banner starts from the cache, so its row can appear before the fetchBanner call at
        // the end of this method answers.
        rollBanner = RollBanner.loadCachedBanner(RollBanner.BannerLoc.kLocTabChallenge);

        LoadingFooterView loadingFooter = new LoadingFooterView(context);

        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_view);

        // The four dimensions are, in order, the spacing between challenge rows, above the first
        // row, below the last row, and between history rows.
        recyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_cell_space),
                getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_top),
                getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_bottom),
                getResources().getDimensionPixelSize(R.dimen.tab_recycler_challenge_his_cell_space)));

        adapter = new ChallengeAdapter();

        recyclerView.setLoadMoreFooter(loadingFooter, loadingFooter, this);

        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(this);

        recyclerView.setRefreshable(true);

        // Both collections are listened to at once; the handlers drop notifications from the one
        // not on screen.
        challengeManager.addListener(this);
        userHisManager.addListener(this);

        // The initial challenge request passes null, whereas onRefresh passes this view as the
        // callback.
        challengeManager.addCallback(null);

        recyclerView.setEnableLoadMore(challengeManager.isAvailable());

        RollBanner.fetchBanner(RollBanner.BannerLoc.kLocTabChallenge, this);

        //get rank
        this.findViewById(R.id.bn_challenge_rank).setOnClickListener(new RankClickListener(this));

    }

    /**
     * Spaces rows differently per tab. In history mode every row gets historySpacing below it, and
     * onDrawOver paints a separator-colored strip in that gap. In challenge mode the first row
     * gets extra top space and the last row gets its own bottom space.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int cellSpacing;

        private int topSpacing;

        private int bottomSpacing;

        private ColorDrawable divider;

        private int historySpacing;

        public SpacingDecoration(int cellSpacing,
                                 int topSpacing, int bottom, int his) {
            this.cellSpacing = cellSpacing;
            this.topSpacing = topSpacing;

            this.bottomSpacing = bottom;

            this.historySpacing = his;

            divider = new ColorDrawable(TabChallengeView.this.getResources().getColor(R.color.separator));
        }


        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (showingHistory == false) {
                super.onDrawOver(canvas, parent, state);
                return;
            }

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {

                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) view.getLayoutParams();

                int top = view.getTop();
                int bottom = view.getBottom();

                int left = 0;

                int right = view.getRight();

                // The strip spans from the parent's left edge to the child's right edge and covers
                // exactly the offset added by getItemOffsets.
                divider.setBounds(left, bottom - historySpacing, right, bottom);
                divider.draw(canvas);
            }

            super.onDrawOver(canvas, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            if (showingHistory) {
                outRect.set(0, 0, 0, historySpacing);
                return;
            }

            // Position 0 is checked before the last position, so a one-row list gets topSpacing
            // above and cellSpacing below rather than bottomSpacing.
            if (position == 0) {
                outRect.set(0, topSpacing, 0, cellSpacing);
                return;
            }

            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, bottomSpacing);
                return;
            }

            outRect.set(0, 0, 0, cellSpacing);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_my_rank is treated as the challenge tab.
        if (checkedId == R.id.rb_my_rank) {
            recyclerView.setEnableLoadMore(userHisManager.isAvailable());

            showingHistory = true;

            if (firstLoad) {
                userHisManager.addCallback(null);
            }
            
            // The empty label is decided from the current history items. onListChanged updates it
            // later as items arrive.
            if (userHisManager.getItems().isEmpty()) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(INVISIBLE);
            }
        } else {
            showingHistory = false;
            emptyView.setVisibility(INVISIBLE);
            recyclerView.setEnableLoadMore(challengeManager.isAvailable());

        }
        // A full rebind is needed because the view types, the item count and the decoration
        // offsets all depend on showingHistory.
        adapter.notifyDataSetChanged();
    }

    /**
     * Load-more and refresh both act only on the collection currently shown, passing this view as
     * the StateCallback.
     */
    @Override
    public void onLoadMore() {
        if (showingHistory) {
            userHisManager.removeCallback(this);
        } else {
            challengeManager.removeCallback(this);
        }
    }

    @Override
    public void onRefresh() {
        if (showingHistory) {
            userHisManager.addCallback(this);
        } else {
            challengeManager.addCallback(this);
        }
    }

    @Override
    public void onStateChanged(StatefulCollection collection, boolean succ, boolean loadmore, String msg) {

        // The loadmore flag picks which indicator to stop: the footer for load-more, and the
        // pull-to-refresh indicator otherwise.
        if (loadmore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }

        // On failure the message is toasted and load-more enabling is left unchanged. On success,
        // load-more follows the collection's availability.
        if (succ == false) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            if (collection == userHisManager) {
                firstLoad = false;
            }
            recyclerView.setEnableLoadMore(collection.isAvailable());
        }
    }

    @Override
    public void onBannersLoaded(RollBanner banners, NetResult result) {
        // Failed fetches are ignored, keeping the cached or previous banner.
        if (result.ok()) {
            // On the history tab the banner is only stored. Switching back calls
            // notifyDataSetChanged, which picks up the new row.
            if (showingHistory) {
                rollBanner = banners;
            } else if (rollBanner == null) {
                rollBanner = banners;
                if (banners != null) {
                    rollBanner = banners;
                    adapter.notifyItemInserted(0);
                }
            } else {
                rollBanner = banners;
                if (rollBanner == null) {
                    adapter.notifyItemRemoved(0);
                } else {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void onListChanged(ObservableList list) {
        // Notifications from the collection not on screen are dropped, because the tab switch
        // rebinds everything anyway.
        if (showingHistory == false && list == challengeManager) {
            recyclerView.setEnableLoadMore(challengeManager.isAvailable());

            adapter.notifyDataSetChanged();
        } else if (showingHistory && list == userHisManager) {
            if (userHisManager.getItems().isEmpty()) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(INVISIBLE);
            }
            recyclerView.setEnableLoadMore(userHisManager.isAvailable());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemInserted(ObservableList list, int pos) {
        if (showingHistory == false && list == challengeManager) {
            // The last pos content positions are reported as inserted. With 12 content rows and
            // pos 2, positions 10 and 11 are reported.
            adapter.notifyItemRangeInserted(adapter.getContentItemCount() - pos, pos);
            recyclerView.setEnableLoadMore(challengeManager.isAvailable());
        } else if (showingHistory && list == userHisManager) {
            adapter.notifyItemRangeInserted(adapter.getContentItemCount() - pos, pos);
            recyclerView.setEnableLoadMore(userHisManager.isAvailable());
        }
    }

    /**
     * Maps content positions to rows for the current tab. The footer view passed to
     * setLoadMoreFooter is wrapped in a plain holder.
     */
    private class ChallengeAdapter extends LoadMoreAdapter {
        @Override
        protected RecyclerView.ViewHolder createFooterHolder(View footerView) {
            return wrapView(footerView);
        }

        @Override
        protected RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        protected void bindContentHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SimpleViewHolder) holder, position);
        }

        /**
         * Cells are found from the holder's view through BaseOverlay.fromView, so the holder
         * itself carries no reference to the cell.
         */
        protected void bindItem(SimpleViewHolder holder, int position) {
            if (showingHistory) {
                UserChallengeHisCell hisCell =
                        (UserChallengeHisCell) BaseOverlay.fromView(holder.itemView);

                hisCell.bind((UserChallengeHisItem) userHisManager.getItems().get(position));
            } else {
                BaseOverlay overlay = BaseOverlay.fromView(holder.itemView);
                if (overlay instanceof ChallengeCell) {
                    // With a banner present, position 3 binds challenge item 2, because row 0 is
                    // the banner.
                    if (rollBanner == null) {
                        ((ChallengeCell) overlay).bind((ChallengeItem) challengeManager.getItems().get(position));
                    } else {
                        ((ChallengeCell) overlay).bind((ChallengeItem) challengeManager.getItems().get(position - 1));
                    }
                } else if (overlay instanceof RollBannerWidget) {
                    ((RollBannerWidget) overlay).bindBanners(rollBanner);
                } else if (overlay instanceof SingleBannerWidget) {
                    ((SingleBannerWidget) overlay).bindBanner(rollBanner);
                } else {
                    DebugAssert.assertTrueIfEnabled(false);
                }
            }
        }

        protected SimpleViewHolder wrapView(View itemView) {
            return new SimpleViewHolder(itemView);
        }

        /**
         * Click listeners are attached here once per created cell, not in bind, so recycled rows
         * keep them.
         */
        protected SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            SimpleViewHolder holder = null;
            if (viewType == TYPE_HISTORY) {
                UserChallengeHisCell hisCell = new UserChallengeHisCell(parent);
                hisCell.getView().setOnClickListener(historyClickListener);
                holder = new SimpleViewHolder(hisCell.getView());
            } else if (viewType == TYPE_CHALLENGE) {
                ChallengeCell challengeCell = new ChallengeCell(parent);
                challengeCell.getView().setOnClickListener(challengeClickListener);
                holder = new SimpleViewHolder(challengeCell.getView());
            } else if (viewType == TYPE_BANNER) {
                RollBannerWidget bannerldr = new RollBannerWidget(parent);
                bannerldr.setHorizontalMargin(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                holder = new SimpleViewHolder(bannerldr.getView());
            } else if (viewType == TYPE_BANNER_SINGLE) {
                SingleBannerWidget bannerldr = new SingleBannerWidget(parent);
                bannerldr.setHorizontalMargin(getResources().getDimensionPixelSize(R.dimen.cell_challenge_margin_left_right));
                holder = new SimpleViewHolder(bannerldr.getView());
            } else {
                DebugAssert.assertTrueIfEnabled(false);
            }

            return holder;
        }

        @Override
        protected int getContentItemViewType(int position) {
            if (showingHistory) {
                return TYPE_HISTORY;
            }

            // Only position 0 can be a banner, and only while rollBanner is non-null. History mode
            // never shows one.
            if (rollBanner != null && position == 0) {
                if (rollBanner.banners.size() == 1) {
                    return TYPE_BANNER_SINGLE;
                }
                return TYPE_BANNER;
            }
            return TYPE_CHALLENGE;
        }

        @Override
        protected int getContentItemCount() {
            // The challenge count adds one for the banner row, so 10 challenges plus a banner give
            // 11 content rows.
            if (showingHistory) {
                return userHisManager.getItems() == null ? 0 :
                        userHisManager.getItems().size();
            } else {
                return challengeManager == null ? 0 :
                        challengeManager.getItems().size() + (rollBanner == null ? 0 : 1);
            }
        }
    }
}
