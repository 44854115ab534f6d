/*
 * Lists one user's run records. On creation it reads the target user id from the launching intent.
 * A background step then decides whether the viewer is a friend, sets the title from the user's
 * nickname and fetches the records. It hands the results back to UI-thread methods that fill the
 * adapter and list. The viewer counts as a friend when the id is their own, or when the fetched
 * user's friend ids contain the viewer's id.
 */
package com.talsaro.riding.run.deamon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.run.outer.rest.RunApi;
import com.talsaro.riding.run.outer.domain.RunInfoResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.deamon_list_layout)
public class DeamonListActivity extends BaseActivity {
    /**
     * Intent extra key for the target user's id, read in initViews.
     */
    public static final String USER_ID_EXTRA = "user_id";

    @RestService
    protected RunApi runService = null;

    /**
     * Target user from USER_ID_EXTRA; 0 when the extra is missing.
     */
    private int userId = 0;

    @ViewById(R.id.deamon_listView)
    protected ListView listView;

    @RestService
    protected UserRestClient userService = null;

    /**
     * Set in loadRuns before showRuns reads it; it picks the row limit and whether the footer
     * appears.
     */
    private boolean isFriend = false;

    /**
     * Row limit used for friends.
     */
    private int pageSize = 50;

    private RunObjectAdapter adapter = null;

    @AfterViews
    public void initViews() {
        userId = getIntent().getIntExtra(USER_ID_EXTRA, 0);
        adapter = new RunObjectAdapter(this);

        loadRuns();
    }

    @Background
    public void loadRuns() {
        try {
            if (userId == AppConfig.getInstance().getUserId()) {
                isFriend = true;
                showTitle(AppConfig.getInstance().getNick());
            } else {
                // Fetches the profile by the id as a string and picks the matching user object,
                // whose nickname becomes the title.
                UserObject object = userService.getUserInfos("" + userId).getUserObjectById(userId);
                isFriend = object.getFriendUserIds().contains(AppConfig.getInstance().getUserId())
                ;
                showTitle(object.getNick());
            }

            // Non-friends only get the latest 7 records
            int cntPerPage = isFriend ? pageSize : 7;
            // Asks for kind 2 from offset 0, with cntPerPage as the row limit.
            RunInfoResult result = runService.getRunnerInfoByKind("" + userId, 2, 0, cntPerPage);
            showRuns(result);
        } catch (Exception e) {

        }

    }

    @UiThread
    public void showTitle(String nick) {
        setTitle(nick + "的步行记录");
    }

    @UiThread
    public void showRuns(RunInfoResult result) {
        adapter.setRunObjects(result.getInfos());
        // The footer is added only when a non-friend has more records than the 7 shown: a total of
        // 12 adds it, a total of 7 does not.
        if (!isFriend && result.getTotal_cnt() > 7) {
            View view = LayoutInflater.from(this).inflate(R.layout.no_friends_list_bottom, listView, false);
            listView.addFooterView(view);
        }

        listView.setAdapter(adapter);
    }
}
