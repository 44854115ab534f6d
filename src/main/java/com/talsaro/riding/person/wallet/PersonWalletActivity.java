/*
 * Shows the user's reward balance above a paged list of reward entries, and opens the cash-out
 * screen. initViews builds the header and footer, shows the cached balance and calls loadRewards.
 * loadRewards runs off the UI thread: on the first page it also fetches the balance, then it
 * fetches a range of entries, merges them into rewardDetail and saves both results to
 * PreferenceStore caches. It then hands off to setFooterState and refreshRewardView, which run on
 * the UI thread. Amounts are divided by 100 only for display, and onActivityResult reacts to what
 * the cash-out flow returns.
 */
package com.talsaro.riding.person.wallet;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.PayRestApi;
import com.talsaro.riding.person.api.RewardRestApi;
import com.talsaro.riding.person.domain.RewardDetailResult;
import com.talsaro.riding.person.domain.RewardItem;
import com.talsaro.riding.person.domain.UserReward;
import com.talsaro.riding.storage.PreferenceStore;
import com.talsaro.riding.widget.LoadMoreFooter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.person_wallet_activity)
public class PersonWalletActivity extends BaseActivity {
    /**
     * Page key passed to SportReport.reportMessage by logEvent.
     */
    private static final String PAGE_NAME = "person_wallet";
    /**
     * Assigned in the subclass's init_ before the base onCreate runs, so it is set by the time
     * loadRewards uses it.
     */
    @RestService
    protected RewardRestApi rewardRestApi = null;

    private LinearLayout headerView;
    private TextView rewardText;
    private Button hongbaoButton;

    /**
     * Each store keeps the last successful network result, so the screen has data when a
     * first-page request fails; load takes a default object to return.
     */
    private PreferenceStore<UserReward> userRewardCache = new PreferenceStore<UserReward>(this);
    private PreferenceStore<RewardDetailResult> rewardDetailCache = new PreferenceStore<RewardDetailResult>(this);
    /**
     * Counts pages fetched so far; a request covers entries pageIndex*pageSize up to
     * (pageIndex+1)*pageSize.
     */
    private int pageIndex = 0;
    private int pageSize = 50;
    LoadMoreFooter loadMoreFooter;
    private RewardAdapter adapter;
    private UserReward userReward;
    private RewardDetailResult rewardDetail;
    /**
     * True means a fetch may start; loadRewards clears it while it works and sets it again at the
     * end.
     */
    boolean loading = true;
    /**
     * Raw balance from the last refresh; openDrawCashWithTotal passes it on unscaled.
     */
    private float totalReward = 0;
    /**
     * Always two decimals and at least one integer digit: 1234/100f gives "12.34", 5/100f gives
     * "0.05".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @ViewById(R.id.person_wallet_listview)
    protected ListView walletListView;
    @RestService
    protected PayRestApi walletRestApi;

    /**
     * Month-day label shown on the first row of each day in the list.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * Reads the balance from AppConfig, where refreshRewardView stores it. It also sets both
     * SubmitModeActivity flags, and onActivityResult handles the outcome of request code 1.
     */
    public void openDrawCash() {
        Intent intent = new Intent();
        intent.setClass(this, SubmitModeActivity_.class);
        float reward = AppConfig.getInstance().getTotalReward();
        intent.putExtra("MONEY", (float) reward);
        intent.putExtra(SubmitModeActivity.EXTRA_WALLET_GIFTS_EXCHANGE, true);
        intent.putExtra(SubmitModeActivity.EXTRA_DRAW_CASH_TYPE, true);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onRightButtonClick() {
        // Stops the first-visit blink started in initViews before the info dialog opens.
        clearRightButtonAnimation();

        final SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.show();
        // The dialog has only a right button; this code attaches no handler to it.
        dialog.setTitle(getString(R.string.person_wallet_dialog_title));
        dialog.setMessage(getString(R.string.person_wallet_dialog_msg));
        dialog.hideLeftButton();
        dialog.setRightButtonText(getString(R.string.person_wallet_dialog_ensure));
    }

    /**
     * Runs once the content view is bound, and again from onActivityResult for one result type.
     */
    @AfterViews
    public void initViews() {
        // Inflated without a parent; the ListView attaches it as a header row below.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.person_wallet_header, null, false);
        loadMoreFooter = new LoadMoreFooter(this);
        rewardText = (TextView) headerView.findViewById(R.id.hongbao_tx);
        hongbaoButton = (Button) headerView.findViewById(R.id.hongbao_but);
        RunUtils.applyBoldFont(getApplicationContext(), rewardText);
        setTitle(getString(R.string.person_wallet_title));
        setRightButtonImage(R.drawable.out_run_info);
        // The first-visit flag defaults to true and is written false right after, so the blink
        // plays only on the first visit.
        boolean firstWalletIn = AppConfig.getInstance().getBoolean("first_wallet_in", true);
        if (firstWalletIn) {
            // Three 800 ms passes (fade out, back in, out again), since two repeats in REVERSE
            // mode follow the first run.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(800);//设置动画持续时间
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(2);//设置重复次数
            animation.setRepeatMode(Animation.REVERSE);
            startRightButtonAnimation(animation);
        }
        AppConfig.getInstance().putBoolean("first_wallet_in", false);
        // The cached balance shows at once; the network value replaces it in refreshRewardView.
        userReward = userRewardCache.load(new UserReward());

        if (userReward != null)
            rewardText.setText(moneyFormat.format(userReward.getTotal_reward() / 100.0f));
        hongbaoButton.setOnClickListener(new HongbaoClickListener(this));
        // Starts with no details, so getCount is 0 and only the header and footer show until the
        // first refresh.
        adapter = new RewardAdapter(null);
        // Header and footer are added before setAdapter because older Android versions only accept
        // headers added before an adapter is set.
        walletListView.addHeaderView(headerView);
        walletListView.addFooterView(loadMoreFooter.getView());
        walletListView.setAdapter(adapter);
        // The subclass routes this call to a background thread.
        loadRewards();
        walletListView.setOnScrollListener(new ListScrollListener(this));
        loadMoreFooter.setOnRetryListener(new RetryClickListener(this));
    }

    /**
     * Fetches the next page and updates state; every outcome ends in setFooterState and, on
     * success or a first-page failure, refreshRewardView.
     */
    @Background
    public void loadRewards() {
        // A call made while a fetch is in progress returns at once.
        if (!loading) {
            return;
        }
        loading = false;
        try {
            RewardDetailResult detailResult = null;
            // The balance is fetched only with the first page; if the request throws, userReward
            // keeps its cached value.
            if (pageIndex == 0) {
                try {
                    userReward = rewardRestApi.getUserReward(AppConfig.getInstance().getUserId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (userReward != null) {
                    userRewardCache.save(userReward);
                }
            }
            try {
                // For example, pageIndex 1 asks for 50 to 100.
                detailResult = rewardRestApi.getRewardDetailRange(AppConfig.getInstance().getUserId(), pageIndex * pageSize, (pageIndex + 1) * pageSize);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Code 0 counts as success; a null result or any other code goes to the failure
            // branch.
            if (detailResult != null && detailResult.getCode() == 0) {
                // Counted before the merge, so it is the size of the new page only.
                int pageCount = detailResult.getInfos().size();
                pageIndex++;
                // On the first page the result replaces anything shown before, including the
                // cached fallback. Later pages get the earlier entries prepended, so the list
                // stays in fetch order.
                if (rewardDetail == null || pageIndex == 1) {
                    rewardDetail = detailResult;
                } else {
                    detailResult.getInfos().addAll(0, rewardDetail.getInfos());
                    rewardDetail = detailResult;
                }
                // The cache holds the whole merged list, not just the last page.
                rewardDetailCache.save(rewardDetail);
                // A short page means the list is complete. For example, 37 entries gives state 1
                // (finished); exactly 50 gives state 0 and the next page can be requested.
                if (pageCount < pageSize) {
                    setFooterState(1);
                } else {
                    setFooterState(0);
                }
                refreshRewardView();
            } else {
                // pageIndex stays 0 here, so the next call retries the first page and the balance
                // as well.
                if (pageIndex == 0) {
                    // first page failed: fall back to the cached details
                    setFooterState(1);
                    rewardDetail = rewardDetailCache.load(new RewardDetailResult());
                    refreshRewardView();
                } else {
                    // pageIndex is unchanged, so a retry requests the same range again.
                    setFooterState(2);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on every path because the outer catch swallows errors, so a failure never leaves
        // loading stuck at false.
        loading = true;
    }

    /**
     * Because the list has header and footer rows, getAdapter returns a wrapper whose count
     * includes them. The result is true when the footer row is the last one visible.
     */
    final boolean isListAtEnd() {
        return walletListView != null && walletListView.getAdapter() != null && walletListView.getLastVisiblePosition() == walletListView.getAdapter().getCount() - 1;
    }

    /**
     * 0 shows the loading spinner, 1 marks the list finished, 2 shows the error/retry state; other
     * values do nothing.
     */
    @UiThread
    public void setFooterState(int state) {
        switch (state) {
            case 0:
                loadMoreFooter.showLoading();
                break;
            case 1:
                loadMoreFooter.finishLoading();
                break;
            case 2:
                loadMoreFooter.showError();
                break;
        }
    }

    /**
     * Copies the balance into AppConfig before updating the text and the list, so openDrawCash
     * reads the value shown here.
     */
    @UiThread
    public void refreshRewardView() {
        try {
            totalReward = userReward.getTotal_reward();
            AppConfig.getInstance().setTotalReward(userReward.getTotal_reward());
            AppConfig.getInstance().setTotalCash(userReward.getTotal_cash());
            rewardText.setText(moneyFormat.format(totalReward / 100.0f));

            if (userReward.getExpire_str() != null && !userReward.getExpire_str().isEmpty()) {
            }
            if (walletListView != null && adapter != null) {
                // The adapter takes the whole merged result; notifyDataSetChanged redraws all
                // rows.
                adapter.setDetails(rewardDetail);
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per reward entry from details.getInfos(); setDetails swaps the whole list.
     */
    public class RewardAdapter extends BaseAdapter {
        public RewardDetailResult details;

        public RewardAdapter(RewardDetailResult details) {
            this.details = details;
        }

        @Override
        public int getCount() {
            // Returns 0 while details or its list is null, so the ListView never calls getView
            // with no data.
            return details != null && details.getInfos() != null ? details.getInfos().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return details.getInfos().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setDetails(RewardDetailResult details) {
            this.details = details;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag, so findViewById runs only when a row is
            // first inflated.
            ItemHolder holder = null;
            RewardItem rewardItem = details.getInfos().get(position);
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(PersonWalletActivity.this).inflate(R.layout.wallet_money_detail_item, null, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.wallet_item_time);
                holder.titleText = (TextView) convertView.findViewById(R.id.wallet_item_title);
                holder.moneyText = (TextView) convertView.findViewById(R.id.wallet_item_money);
                holder.divider = convertView.findViewById(R.id.wallet_item_line);
                holder.failedText = (TextView) convertView.findViewById(R.id.wallet_item_failed);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Entry times are in seconds, so they are scaled to milliseconds; 1000 s becomes
            // 1,000,000 ms.
            Date date = new Date(rewardItem.getTime() * 1000L);
            holder.timeText.setText(dateFormat.format(date));
            holder.titleText.setText(rewardItem.getTitle());
            String adapterName = "";
            // Positive amounts get "+" and orange, and others get green; DecimalFormat adds the
            // "-" itself. So 250 shows "+2.50元" and -100 shows "-1.00元". The type switch below may
            // override this color.
            if (rewardItem.getReward() > 0) {
                adapterName += "+";
                holder.moneyText.setTextColor(getResources().getColor(R.color.wallet_orange));
            } else
                holder.moneyText.setTextColor(getResources().getColor(R.color.green_new));
            holder.moneyText.setText(adapterName + moneyFormat.format(rewardItem.getReward() / 100.0f) + "元");
            // the divider and the date are only shown at day boundaries
            if (position + 1 < details.getInfos().size()) {
                // Compares with the next row: same day hides the divider. The last row always
                // keeps its divider.
                if (isSameDay(rewardItem.getTime() * 1000L, details.getInfos().get(position + 1).getTime() * 1000L)) {
                    holder.divider.setVisibility(View.GONE);
                } else
                    holder.divider.setVisibility(View.VISIBLE);
            } else
                holder.divider.setVisibility(View.VISIBLE);
            if (position > 0) {
                // Compares with the previous row: same day hides the date. The first row always
                // shows it.
                if (isSameDay(rewardItem.getTime() * 1000L, details.getInfos().get(position - 1).getTime() * 1000L)) {
                    holder.timeText.setVisibility(View.GONE);
                } else
                    holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
            }
            // Type 1 forces the money green, and type 2 makes it white and shows the failed label.
            // Any other type keeps the sign-based color and hides the label.
            switch (rewardItem.getType()) {
                case 1:
                    holder.titleText.setTextColor(getResources().getColor(R.color.white));
                    holder.moneyText.setTextColor(getResources().getColor(R.color.green_new));
                    holder.failedText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.titleText.setTextColor(getResources().getColor(R.color.white));
                    holder.moneyText.setTextColor(getResources().getColor(R.color.white));
                    holder.failedText.setVisibility(View.VISIBLE);
                    // A new listener is set on every bind, so a recycled row never keeps one from
                    // an earlier entry.
                    holder.failedText.setOnClickListener(new RewardFailedClickListener(this));
                    break;
                default:
                    holder.titleText.setTextColor(getResources().getColor(R.color.white));
                    holder.failedText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Stored as the row's tag so a recycled row keeps its child views.
     */
    public static class ItemHolder {
        TextView timeText;
        TextView titleText;
        TextView moneyText;
        TextView failedText;
        View divider;
    }

    /**
     * Compares the year-month-day strings in the default time zone. Two times 30 minutes apart on
     * either side of midnight count as different days.
     */
    public boolean isSameDay(long time1, long time2) {
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return dateformat1.format(new Date(time1)).equalsIgnoreCase(dateformat1.format(new Date(time2)));
    }

    /**
     * Passes the field instead of AppConfig and sets neither flag, so SubmitModeActivity reads
     * both as false.
     */
    public void openDrawCashWithTotal() {
        Intent intent = new Intent();
        intent.setClass(this, SubmitModeActivity_.class);
        intent.putExtra("MONEY", totalReward);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Acts only on RESULT_OK. sportTypeA closes the wallet, and sportTypeB re-runs initViews,
     * which reloads the rewards. Any exception, such as a null data intent, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                int type = data.getIntExtra(AppConfig.typeKey, -1);
                if (type == AppConfig.sportTypeA) {
                    finish();
                } else if (type == AppConfig.sportTypeB) {
                    initViews();
                }
            }
        } catch (Throwable e) {
        }
    }

    private void logEvent(String label) {
        SportReport.reportMessage(PAGE_NAME, label);
    }

}
