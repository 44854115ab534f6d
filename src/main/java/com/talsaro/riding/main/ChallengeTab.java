/*
 * Hosts up to three web-backed pages (a challenge list, a personal record, and an optional team
 * page) in a swipeable pager, with a radio group that mirrors the pager position. setUpViews
 * builds the pages from the URL fields once the layout's views are bound. PageChangeHandler and
 * TabCheckListener then keep the pager and the radio group in step. The title's right text
 * switches between opening the ranking screen and asking the visible page to refresh its data.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.RankActivity_;
import com.talsaro.riding.run.outer.RunningPagerDotsView;
import com.talsaro.riding.run.outer.RunningPagerDotsViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated and its views bound by ChallengeTabViews, which also calls setUpViews
 * once binding is done.
 */
@EViewGroup(R.layout.tab_challenge)
public class ChallengeTab extends LinearLayout
        implements SwipeRefreshLayout.OnRefreshListener{

    @ViewById(R.id.title_left_ib)
    protected ImageButton titleLeftButton;

    @ViewById(R.id.tab_chall_rg)
    protected RadioGroup tabRadioGroup;
    @ViewById(R.id.rb_challenge)
    protected RadioButton challengeRadio;
    @ViewById(R.id.rb_my_rank)
    protected RadioButton myRankRadio;
    @ViewById(R.id.rb_bicycle_rank)
    protected RadioButton bicycleRankRadio;

    @ViewById(R.id.tab_container)
    protected LinearLayout tabContainer;

    @ViewById(R.id.tab_chall_rank)
    protected TextView rankTextView;

    /**
     * Order matters: index 0 is the challenge page, 1 the record page and 2 the team page,
     * matching the pager positions used by both handlers.
     */
    protected List<View> pages = new ArrayList<View>();
    protected RunningPagerDotsView tabPager;

    /**
     * Starts at 0, where a click on rankTextView opens the ranking screen; setRightText moves it
     * to MODE_TEXT, and nothing here sets it back.
     */
    private int rightTextMode = 0;

    /** 文字模式 */
    private static final int MODE_TEXT = 1;

    /**
     * The cast requires the radio group's parent to be a RelativeLayout; any other parent throws
     * ClassCastException.
     */
    public void showRankControls() {
        this.titleLeftButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)tabRadioGroup.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tabRadioGroup.setLayoutParams(p);

        // 显示单车排行
        bicycleRankRadio.setVisibility(View.VISIBLE);
    }

    @Click(R.id.title_left_ib)
    public void closeActivity() {
        ((Activity)getContext()).finish();
    }

    /**
     * Each page reference is null-checked because teamView exists only when a team URL was given,
     * and none exist before setUpViews runs.
     */
    public void resetTabs() {
        this.challengeRadio.setText(null);
        this.challengeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_run_white, 0, 0);

        if (challengeView != null)
            challengeView.setOpenUrl(false);
        if (recordView != null)
            recordView.setOpenUrl(false);
        if (teamView != null)
            teamView.setOpenUrl(false);

        this.myRankRadio.setText(null);
        this.myRankRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_walk_white, 0, 0);

        this.bicycleRankRadio.setText(null);
        this.bicycleRankRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rank_bicycle, 0, 0);
    }

    @Click(R.id.tab_chall_rank)
    public void onRankClick() {
        // In text mode the click goes to the page shown now; the pager's current item indexes
        // straight into pages.
        if (this.rightTextMode == 0) {
            Intent i = new Intent();
            i.setClass(getContext(), RankActivity_.class);
            getContext().startActivity(i);
        }
        else {
            // 发出更新命令
            GroupRunTabView tab = (GroupRunTabView)this.pages.get(tabPager.getViewPager().getCurrentItem());
            tab.sendUpdateCommand();
        }
    }

    public void setRightText(String s) {
        this.rankTextView.setText(s);
        this.rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.rightTextMode = MODE_TEXT;
    }

    public ChallengeTab(Context context) {
        super(context);
    }

    /**
     * Field initializers run after super() and before this body, so these arguments replace the
     * default URLs rather than being overwritten by them.
     */
    public ChallengeTab(Context context, String first, String second, String third) {
        super(context);
        this.challengeUrl = first;
        this.recordUrl = second;
        this.teamUrl = third;
    }

    /**
     * The user id is read once when the view is built, so a later change of user is not reflected
     * in these URLs.
     */
    private String challengeUrl = "http://api.ridingapp.example/grouprun/challenge_list?user_id=" + AppConfig.getInstance().getUserId();
    private String recordUrl = "http://api.ridingapp.example/daychallenge/person_challenge_record?user_id="+AppConfig.getInstance().getUserId();
    /**
     * Left null by the one-argument constructor, so setUpViews then builds only two pages.
     */
    private String teamUrl = null;

    GroupRunTabView challengeView,recordView,teamView;

    /**
     * Runs after the fields are bound, because every step below uses tabContainer or
     * tabRadioGroup.
     */
    @AfterViews
    public void setUpViews() {
        challengeView = GroupRunTab.createViewForUrlFlagged((Activity)getContext(),challengeUrl,true);
        challengeView.prepare();
        challengeView.setOpenUrl(true);
        pages.add(challengeView);

        recordView = GroupRunTab.createViewForUrlFlagged((Activity)getContext(),recordUrl,true);
        recordView.setOpenUrl(true);
        recordView.prepare();
        pages.add(recordView);

        if(teamUrl != null){
            teamView = GroupRunTab.createViewForUrlFlagged((Activity)getContext(),teamUrl,true);
            teamView.setOpenUrl(true);
            teamView.prepare();
            pages.add(teamView);
        }

        // Pages must be fully added before setPages so the pager knows all of them; the page
        // listener is attached afterwards.
        tabPager = RunningPagerDotsViewHelper.build(getContext());
        tabContainer.addView(tabPager);
        tabPager.setPages(pages);
        tabPager.getViewPager().setOnPageChangeListener(new PageChangeHandler(this));
        // Checked before TabCheckListener is attached, so this first check does not move the
        // pager.
        tabRadioGroup.check(R.id.rb_challenge);

        tabRadioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        // The page handler reacts only to selection changes, so the first page is loaded here
        // explicitly.
        if (tabPager.getViewPager().getCurrentItem() == 0)
            challengeView.reloadEmbedded();
    }

    @Override
    public void onRefresh() {
        // Reloads the WebView of the visible page; the cast assumes every entry in pages is a
        // GroupRunTabView.
        final GroupRunTabView currentGroupRunTab = (GroupRunTabView)this.pages.get(this.tabPager.getViewPager().getCurrentItem());
        currentGroupRunTab.getWebView().reload();
    }

    /**
     * type is a pager position (0 to 2). Any exception is ignored, for example when tabPager is
     * still null because setUpViews has not run.
     */
    public void setCurrenType(int type) {
        try {
            tabPager.getViewPager().setCurrentItem(type);
        } catch (Exception e) {}
    }
}
