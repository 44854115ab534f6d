/*
 * Asks the REST client for the user's week count, then shows one embedded web page per week in a
 * pager with dots. setupViews adds the pager and starts loadWeekCount, which runs in the
 * background and hands the count, or 0 on failure, to showWeeks on the UI thread. showWeeks builds
 * the pages, and selectLastPage opens and reloads the last one. onRightTitleClick shares whichever
 * page is current.
 */
package com.talsaro.riding.run;

import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.GroupRunTab;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.run.outer.RunningPagerDotsView;
import com.talsaro.riding.run.outer.RunningPagerDotsViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.other_run_record_activity)
public class WeekHealthActivity extends BaseActivity {
    @RestService
    protected UserRestClient restClient;
    private RunningPagerDotsView pagerView;
    /**
     * Page k holds the URL with week_cnt equal to cnt - 1 - k, so the last page has week_cnt 0.
     */
    List<View> pageViews = new ArrayList<View>();
    @ViewById(R.id.run_recored)
    protected LinearLayout recordContainer;

    @AfterViews
    public void setupViews() {
        setTitle(R.string.person_weekly_text);
        setRightTitle("分享");
        pagerView = RunningPagerDotsViewHelper.build(this);
        recordContainer.addView(pagerView);
        // loadWeekCount returns at once, so showLoading runs before the result arrives, and
        // showWeeks later hides it.
        loadWeekCount();
        showLoading();
    }

    @Background
    public void loadWeekCount() {
        try {
            // Any failure, such as a network or parse error, is reported as 0 weeks, which leaves
            // the pager empty.
            showWeeks(restClient.getWeekReport(AppConfig.getInstance().getUserId()).getWeek_cnt());
        } catch (Exception e) {
            e.printStackTrace();
            showWeeks(0);
        }
    }

    @UiThread
    public void showWeeks(int cnt) {
        hideLoading();
        // A count of 0 only hides the loading indicator and adds no pages.
        if (cnt != 0) {
            // For example, cnt 3 builds URLs with week_cnt 2, 1 and 0 for pages 0, 1 and 2.
            for (int i = cnt - 1; i >= 0; i--) {
                String url = "http://health-circle.example/health/healthWeek?user_id=" + String.format("%s&week_cnt=%s", AppConfig.getInstance().getUserId(), i);
                GroupRunTabView view = GroupRunTab.createViewForUrlFlagged(this, url, true);
                view.hideTitle();
                pageViews.add(view);
            }
            pagerView.setPages(pageViews);
            pagerView.getViewPager().setOnPageChangeListener(new WeekHealthPageListener(this));
            selectLastPage();
        }
    }

    @Override
    public void onRightTitleClick() {
        // Errors are swallowed, such as an index failure when no pages exist yet.
        try {
            ((GroupRunTabView) pageViews.get(pagerView.getViewPager().getCurrentItem())).onShareClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectLastPage() {
        try {
            // The size check stops selection and reload on an empty list.
            if (pageViews.size() > 0) {
                // After the last page is selected, its embedded content is reloaded.
                pagerView.getViewPager().setCurrentItem(pageViews.size() - 1);
                ((GroupRunTabView)pageViews.get(pageViews.size() - 1)).reloadEmbedded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
