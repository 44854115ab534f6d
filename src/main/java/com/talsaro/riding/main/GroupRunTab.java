/*
 * Extends GroupRunTabView to bind its layout's views and to move each base action onto the right
 * thread. The constructors create the four API clients. The layout is then inflated once, after
 * which onViewChanged looks up the views, wires the share and back buttons and calls initWebView.
 * UI actions are overridden to post a small Runnable to a main-looper Handler, and the other
 * actions queue a BackgroundExecutor task, some of them delayed. Each Runnable or task then calls
 * a matching superX bridge, which runs the base implementation; calling the override again would
 * only queue the work once more.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.ScrollSwipeRefreshLayout;
import com.talsaro.riding.main.api.CircleApiImpl;
import com.talsaro.riding.person.api.RewardRestApiImpl;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.run.outer.rest.RunApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view acts as both the HasViews source and the OnViewChangedListener, so the lookups in
 * onViewChanged search this view's own inflated children.
 */
public final class GroupRunTab extends GroupRunTabView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so later calls skip inflation and notification. Without it,
     * each call would inflate the layout again into this view and add a second set of children.
     */
    private boolean inflated = false;
    /**
     * A notifier owned by this instance. initServices registers this view on it, and
     * onFinishInflate fires it once the layout exists.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread called
     * the public method.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Each constructor calls initServices right after super, so the listener is registered and the
     * service fields are set before any factory calls onFinishInflate.
     */
    public GroupRunTab(Activity activity) {
        super(activity);
        this.initServices();
    }

    public GroupRunTab(Activity activity, String targetUrl) {
        super(activity, targetUrl);
        this.initServices();
    }

    public GroupRunTab(Activity activity, String targetUrl, boolean showShareButton) {
        super(activity, targetUrl, showShareButton);
        this.initServices();
    }

    /**
     * The framework does not call onFinishInflate for views built in code, so the factory calls it
     * to inflate and bind the views before returning.
     */
    public static GroupRunTabView createView(Activity activity) {
        GroupRunTab instance_ = new GroupRunTab(activity);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; super.onFinishInflate still runs on every
        // call.
        if(!this.inflated) {
            this.inflated = true;
            // Inflates tab_main_group_run with this view as the root, so the layout's views become
            // children of this view.
            inflate(this.getContext(), R.layout.tab_main_group_run, this);
            // Calls onViewChanged on the listener registered in initServices, so the view fields
            // are bound as soon as the layout exists.
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    /**
     * This must run before onFinishInflate, because it registers the listener that
     * notifyViewChanged will call.
     */
    private void initServices() {
        // Makes this view's notifier the current one, so registerOnViewChangedListener adds this
        // listener to it rather than to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each API client is built from this view's Context.
        this.runService = new RunApiClient(this.getContext());
        this.rewardService = new RewardRestApiImpl(this.getContext());
        this.personService = new UserApiClient(this.getContext());
        this.mainService = new CircleApiImpl(this.getContext());
        // Restores the earlier notifier, so later registrations by other code do not land on this
        // view's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Same as createView, but targetUrl is passed to the base constructor.
     */
    public static GroupRunTabView createViewForUrl(Activity activity, String targetUrl) {
        GroupRunTab instance_ = new GroupRunTab(activity, targetUrl);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Same as createViewForUrl, and also passes showShareButton to the base constructor.
     */
    public static GroupRunTabView createViewForUrlFlagged(Activity activity, String targetUrl, boolean showShareButton) {
        GroupRunTab instance_ = new GroupRunTab(activity, targetUrl, showShareButton);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the layout. The click wiring below
        // therefore checks for null before use.
        this.swipeRefresh = (ScrollSwipeRefreshLayout)hasViews.findViewById(R.id.swipe_refresh);
        this.titleStrip = (ImageView)hasViews.findViewById(R.id.title_strip);
        this.shareButton = (TextView)hasViews.findViewById(R.id.title_group_run_share);
        this.loadingFailedImage = (ImageView)hasViews.findViewById(R.id.loading_failed);
        this.webView = (WebView)hasViews.findViewById(R.id.group_run_wb);
        this.titleImage = (ImageView)hasViews.findViewById(R.id.title_image_text);
        this.webViewTitle = (RelativeLayout)hasViews.findViewById(R.id.tab_web_view_title);
        this.titleBackButton = (ImageButton)hasViews.findViewById(R.id.title_group_run_left);
        this.tipText = (TextView)hasViews.findViewById(R.id.text1);
        this.flowerLayout = (RelativeLayout)hasViews.findViewById(R.id.rlt_flower_layout);
        this.netControlLayout = (RelativeLayout)hasViews.findViewById(R.id.group_run_net_control);
        this.loadingFailedText = (TextView)hasViews.findViewById(R.id.loading_failed_text);
        this.progressBar = hasViews.findViewById(R.id.progressBar);
        this.loadingFailedLayout = (RelativeLayout)hasViews.findViewById(R.id.loading_failed_layout);
        this.titleText = (TextView)hasViews.findViewById(R.id.title_text_content);
        if(this.shareButton != null) {
            this.shareButton.setOnClickListener(new ShareClickListener(this));
        }

        if(this.titleBackButton != null) {
            this.titleBackButton.setOnClickListener(new TitleBackClickListener(this));
        }

        // Called last, after every field above is assigned, so the web view setup can reach
        // webView and the state views.
        this.initWebView();
    }

    @Override
    public void showJoinSuccess() {
        // Posting puts the base showJoinSuccess on a later main-thread message, even when called
        // on the UI thread, so the caller returns before the UI changes.
        this.uiHandler.post(new ShowJoinSuccessRunnable(this));
    }

    @Override
    public void emptyUiHook() {
        this.uiHandler.post(new EmptyUiHookRunnable(this));
    }

    @Override
    public void hideShareButtonIfNoTitle() {
        this.uiHandler.post(new HideShareButtonRunnable(this));
    }

    @Override
    public void showLoadingState() {
        this.uiHandler.post(new ShowLoadingStateRunnable(this));
    }

    @Override
    public void share(String url, String title) {
        // url and title are held in the Runnable until the main thread runs it.
        this.uiHandler.post(new ShareRunnable(this, url, title));
    }

    @Override
    public void showErrorState() {
        this.uiHandler.post(new ShowErrorStateRunnable(this));
    }

    @Override
    public void showRedPacketDialog() {
        this.uiHandler.post(new ShowRedPacketDialogRunnable(this));
    }

    @Override
    public void loadCircleIntro() {
        this.uiHandler.post(new LoadCircleIntroRunnable(this));
    }

    @Override
    public void shareText(String shareBtnText, String contextKeyword) {
        this.uiHandler.post(new ShareTextRunnable(this, shareBtnText, contextKeyword));
    }

    @Override
    public void shareTextOnly(String text, String textKeyword) {
        this.uiHandler.post(new ShareTextOnlyRunnable(this, text, textKeyword));
    }

    @Override
    public void showShareDialog() {
        this.uiHandler.post(new ShowShareDialogRunnable(this));
    }

    @Override
    public void enableRefresh() {
        this.uiHandler.post(new EnableRefreshRunnable(this));
    }

    @Override
    public void showLongToast(String message) {
        this.uiHandler.post(new ShowLongToastRunnable(this, message));
    }

    @Override
    public void startWxPay(String productId, int price, int distance, String productName, int index, String weekRank) {
        // All six payment arguments are copied into the Runnable and reach the base startWxPay
        // unchanged, on the main thread.
        this.uiHandler.post(new StartWxPayRunnable(this, productId, price, distance, productName, index, weekRank));
    }

    @Override
    public void getSuccess() {
        this.uiHandler.post(new GetSuccessRunnable(this));
    }

    @Override
    public void showPrizeResult(int distance, int index) {
        this.uiHandler.post(new ShowPrizeResultRunnable(this, distance, index));
    }

    @Override
    public void showRewardClaimed(int stepCount, int distance) {
        this.uiHandler.post(new ShowRewardClaimedRunnable(this, stepCount, distance));
    }

    @Override
    public void drawOverlay(Bitmap bitmap) {
        // The Runnable keeps the Bitmap reference until the main thread hands it to the base
        // drawOverlay.
        this.uiHandler.post(new DrawOverlayRunnable(this, bitmap));
    }

    @Override
    public void hideAllState() {
        this.uiHandler.post(new HideAllStateRunnable(this));
    }

    @Override
    public void shareWithPic(String text, String shareKeyword) {
        this.uiHandler.post(new ShareWithPicRunnable(this, text, shareKeyword));
    }

    @Override
    public void showLoginDialog() {
        this.uiHandler.post(new ShowLoginDialogRunnable(this));
    }

    @Override
    public void showShortToast(String message) {
        this.uiHandler.post(new ShowShortToastRunnable(this, message));
    }

    @Override
    public void showVerifyPhoneDialog() {
        this.uiHandler.post(new ShowVerifyPhoneDialogRunnable(this));
    }

    @Override
    public void showShareRewardPopup() {
        this.uiHandler.post(new ShowShareRewardPopupRunnable(this));
    }

    @Override
    public void disableRefresh() {
        this.uiHandler.post(new DisableRefreshRunnable(this));
    }

    @Override
    public void shareFromUrl(String text, String shareKeyword) {
        // Runs the base shareFromUrl on a BackgroundExecutor thread instead of the caller's
        // thread; this method returns at once.
        BackgroundExecutor.execute(new ShareFromUrlTask(this, "", 0, "", text, shareKeyword));
    }

    @Override
    public void shareMarathon(String url) {
        BackgroundExecutor.execute(new ShareMarathonTask(this, "", 0, "", url));
    }

    @Override
    public void joinGroupRun(int shareContent) {
        // The shareContent int travels through JoinGroupRunTask to the base joinGroupRun on a
        // background thread.
        BackgroundExecutor.execute(new JoinGroupRunTask(this, "", 0, "", shareContent));
    }

    @Override
    public void getReward() {
        BackgroundExecutor.execute(new GetRewardTask(this, "", 0, ""));
    }

    @Override
    public void shareCircleTopic(String extraTitle, String staticUrl) {
        BackgroundExecutor.execute(new ShareCircleTopicTask(this, "", 0, "", extraTitle, staticUrl));
    }

    @Override
    public void drawRewardDelayed(int stepCount, int progressListWidth) {
        // 1000 ms pass before the base drawRewardDelayed runs. stepCount and progressListWidth
        // reach it as the task's x and y.
        BackgroundExecutor.execute(new DrawRewardDelayedTask(this, "", 1000, "", stepCount, progressListWidth));
    }

    @Override
    public void drawReward(int stepCount, int progressListWidth) {
        // Same path as drawRewardDelayed, but queued with a 0 ms delay.
        BackgroundExecutor.execute(new DrawRewardTask(this, "", 0, "", stepCount, progressListWidth));
    }

    @Override
    public void downloadAndDrawPic(String headUrl) {
        // The base downloadAndDrawPic runs off the calling thread and receives headUrl unchanged.
        BackgroundExecutor.execute(new DownloadAndDrawPicTask(this, "", 0, "", headUrl));
    }

    @Override
    public void shareRank(String shareUrl) {
        BackgroundExecutor.execute(new ShareRankTask(this, "", 0, "", shareUrl));
    }

    @Override
    public void fetchShareReward() {
        // Waits 1000 ms before the base fetchShareReward runs on a background thread.
        BackgroundExecutor.execute(new FetchShareRewardTask(this, "", 1000, ""));
    }

    @Override
    public void delayedShowRedPacketDialog() {
        // Waits 2000 ms before the base delayedShowRedPacketDialog runs. showRedPacketDialog,
        // which posts to the Handler, has no such wait.
        BackgroundExecutor.execute(new DelayedRedPacketDialogTask(this, "", 2000, ""));
    }

    // Direct calls to the base implementations, used by the posted runnables and background tasks.
    void superShowJoinSuccess() {
        // super.X skips this class's override. Calling showJoinSuccess here would post a new
        // Runnable that calls back here, and it would repost without end.
        super.showJoinSuccess();
    }

    void superJoinGroupRun(int shareContent) {
        // Reached on a BackgroundExecutor worker through JoinGroupRunTask.
        super.joinGroupRun(shareContent);
    }

    void superShowPrizeResult(int distance, int index) {
        super.showPrizeResult(distance, index);
    }

    void superDrawOverlay(Bitmap bitmap) {
        super.drawOverlay(bitmap);
    }

    void superShowLongToast(String message) {
        super.showLongToast(message);
    }

    void superStartWxPay(String productId, int price, int distance, String productName, int index, String weekRank) {
        // Called on the main thread by StartWxPayRunnable, with the arguments in their original
        // order.
        super.startWxPay(productId, price, distance, productName, index, weekRank);
    }

    void superShare(String url, String title) {
        super.share(url, title);
    }

    void superEmptyUiHook() {
        super.emptyUiHook();
    }

    void superShowRewardClaimed(int stepCount, int distance) {
        super.showRewardClaimed(stepCount, distance);
    }

    void superShowShortToast(String message) {
        super.showShortToast(message);
    }

    void superShareText(String shareBtnText, String contextKeyword) {
        super.shareText(shareBtnText, contextKeyword);
    }

    void superHideShareButtonIfNoTitle() {
        super.hideShareButtonIfNoTitle();
    }

    void superDrawRewardDelayed(int stepCount, int progressListWidth) {
        // When scheduled through drawRewardDelayed, this is reached only after the task's 1000 ms
        // delay.
        super.drawRewardDelayed(stepCount, progressListWidth);
    }

    void superShareMarathon(String url) {
        super.shareMarathon(url);
    }

    void superShareTextOnly(String text, String textKeyword) {
        super.shareTextOnly(text, textKeyword);
    }

    void superShowLoadingState() {
        super.showLoadingState();
    }

    void superDrawReward(int stepCount, int progressListWidth) {
        super.drawReward(stepCount, progressListWidth);
    }

    void superDownloadAndDrawPic(String headUrl) {
        // Runs on a worker thread through DownloadAndDrawPicTask, not on the UI thread.
        super.downloadAndDrawPic(headUrl);
    }

    void superShareWithPic(String text, String shareKeyword) {
        super.shareWithPic(text, shareKeyword);
    }

    void superShowErrorState() {
        super.showErrorState();
    }

    void superShareRank(String shareUrl) {
        super.shareRank(shareUrl);
    }

    void superShareFromUrl(String text, String shareKeyword) {
        super.shareFromUrl(text, shareKeyword);
    }

    void superShowRedPacketDialog() {
        super.showRedPacketDialog();
    }

    void superShareCircleTopic(String extraTitle, String staticUrl) {
        super.shareCircleTopic(extraTitle, staticUrl);
    }

    void superLoadCircleIntro() {
        super.loadCircleIntro();
    }

    void superShowShareDialog() {
        super.showShareDialog();
    }

    void superEnableRefresh() {
        // Called on the main thread by EnableRefreshRunnable; superDisableRefresh follows the same
        // path.
        super.enableRefresh();
    }

    void superGetSuccess() {
        super.getSuccess();
    }

    void superHideAllState() {
        super.hideAllState();
    }

    void superShowLoginDialog() {
        super.showLoginDialog();
    }

    void superShowVerifyPhoneDialog() {
        super.showVerifyPhoneDialog();
    }

    void superShowShareRewardPopup() {
        super.showShareRewardPopup();
    }

    void superDisableRefresh() {
        super.disableRefresh();
    }

    void superGetReward() {
        // Called on a BackgroundExecutor thread by GetRewardTask.
        super.getReward();
    }

    void superFetchShareReward() {
        // Reached after the 1000 ms delay set in fetchShareReward.
        super.fetchShareReward();
    }

    void superDelayedShowRedPacketDialog() {
        // Reached after the 2000 ms delay set in delayedShowRedPacketDialog.
        super.delayedShowRedPacketDialog();
    }

}
