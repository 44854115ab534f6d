/*
 * Runs the team-ride screen. A leader sees the six-digit team password, and a member enters it to
 * join; then both wait for the ride to start. init reads the leader flag and the team from the
 * intent. Leaders go straight to showTeamInfo, while joiners get the input box and reach
 * showTeamInfo only after joinTeam gets a success reply. showTeamInfo starts pollTeamStatus, which
 * every three seconds fetches the members and status for showTeamStatus and showTip. onPause
 * clears the shared polling flag to stop that loop and onRestart sets it to restart it, while
 * launched decides in onDestroy whether this user quits the team.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.main.adapter.TeamMembersAdapter;
import com.talsaro.riding.main.api.TeamRunApi;
import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.main.domain.TeamStatus;
import com.talsaro.riding.main.jewelbox.ErrorPopup;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.outer.RunningActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.team_password_layout)
public class TeamPasswordActivity extends BaseActivity {

    @ViewById
    protected TextView pwd1, pwd2, pwd3, pwd4, pwd5, pwd6;

    @ViewById
    protected EditText pwdInput;

    @ViewById
    protected TextView membersCount, personName;

    @ViewById
    protected ImageView personHead;

    @ViewById
    protected View membersContainer;
    @ViewById
    protected RecyclerView membersList;
    @RestService
    TeamRunApi restClient;

    @ViewById(R.id.team_password_root)
    View rootView;

    /**
     * Must run after the views are bound, since it builds pwdViews from the six box fields and
     * sets up membersList as an eight-column grid. A leader (is_header true) already has the team,
     * so it is shown with the keyboard hidden; anyone else gets the password input.
     */
    @AfterViews
    public void init() {
        setTitle("组队");
        isHeader = getIntent().getBooleanExtra("is_header", false);
        Bundle bundle = getIntent().getBundleExtra("extra_bundle");
        // Without the bundle, team stays null, which keeps the password prompt in
        // onWindowFocusChanged active and stops onRestart from polling.
        if (bundle != null) {
            team = (TeamObject)bundle.get("team_object");
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        membersList.setLayoutManager(new StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL));
        pwdViews = new TextView[]{pwd1, pwd2, pwd3, pwd4, pwd5, pwd6};

        if (isHeader) {
            showTeamInfo(team);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            setupInput();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (team != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Puts one decimal digit of the password in each box and locks the boxes against focus; for
     * example, 482913 puts 4 in pwd1 through 3 in pwd6. It then hides the input field, shows the
     * leader's name and avatar, stores the team id in AppConfig and starts polling. All of this is
     * skipped once the activity is finishing.
     */
    @UiThread
    public void showTeamInfo(TeamObject team) {
        if(!isFinishing()){
            inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
            leaderId = team.getUserId();
            YDLog.debug(TAG, "updateTeamInfo:" + team);
            this.team = team;
            char[] pwds = Integer.toString(team.getPassword()).toCharArray();
            for (int i = 0; i < pwdViews.length; i++) {
                pwdViews[i].setText("" + pwds[i]);
                pwdViews[i].setFocusable(false);
            }
            personName.setVisibility(View.VISIBLE);
            personName.setText(team.getNick());
            pwdInput.setVisibility(View.GONE);
            membersContainer.setVisibility(View.VISIBLE);
            AppConfig.getInstance().setTeamId(this.team.getTeamId());
            ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(team.getUserId()), personHead);
            polling = true;
            pollTeamStatus();
        }
    }

    /**
     * Null or empty messages are ignored, and so is every call on the leader's device. The popup
     * is built once and reused until onPause drops it.
     */
    @UiThread
    public void showTip(String message) {
        if (!TextUtils.isEmpty(message) && !isHeader) {
            if (tipPopup == null) {
                tipPopup = new ErrorPopup(this);
            }
            tipPopup.setMessage(message);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(
                    rect);
            // The top of the visible frame equals the status bar height, so the popup appears just
            // below the status bar.
            int statusBarHeight = rect.top;

            if(!isFinishing()){
                tipPopup.showAtLocation(rootView, Gravity.TOP, 0 ,statusBarHeight);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Until a team is joined, the member is reminded to ask the leader each time the window
        // regains focus.
        if (hasFocus && team == null) {
            showTip("请询问队长密码");
        }
    }


    private void setupInput() {
        membersContainer.setVisibility(View.INVISIBLE);
        personName.setVisibility(View.INVISIBLE);
        pwdInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    /**
     * On delete with digits buffered, this drops the last digit and blanks the box at the new
     * length. For example, with 3 digits it removes index 2 and clears pwd3. The event is still
     * passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int len = pwdBuffer.length();
        if (keyCode == KeyEvent.KEYCODE_DEL && len > 0) {
            pwdBuffer.deleteCharAt(len - 1);
            pwdViews[pwdBuffer.length()].setText("");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // pollTeamStatus reads team's id, so the loop that onPause stopped restarts only once a
        // team is joined.
        if (team != null) {
            polling = true;
            pollTeamStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the background loop exit after its current sleep. The popup
        // reference is dropped so a later showTip builds a new one.
        polling = false;
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLog.debug(TAG, "onDestroy");
        // Leaving the screen without starting the ride quits the team; once beginRide sets
        // launched, the team is kept.
        if (!launched) {
            quitTeam();
        }
    }

    @Background
    public void quitTeam() {
        try {
            if (team != null) {
                restClient.finishTeamRun("quit", team.getTeamId(), AppConfig.getInstance().getUserId());
                // This line is reached only if the quit request did not throw, so a failed request
                // is logged and the stored id stays set.
                AppConfig.getInstance().setTeamId(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered password with the user id. Code 1 carries an error text for the tip; any
     * other code carries the team object, and displaying it starts polling. Network errors are
     * only logged.
     */
    @Background
    public void joinTeam(int pwd) {
        try {
            CommonResult result = restClient.addTeamRun(pwd, AppConfig.getInstance().getUserId());
            YDLog.debug(TAG, "addTeamRun:" + result.toString());
            if (result.getCode() == 1) {
                showTip(result.getMsg());
            } else {
                showTeamInfo((TeamObject) result.getInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops on a background thread until polling is cleared, with a three-second pause between
     * queries. A failed request leaves resp null and that round is skipped. Code 1 shows the
     * server message, and anything else goes to showTeamStatus. team must already be set.
     */
    @Background
    public void pollTeamStatus() {
        while (polling) {
            YDLog.debug(TAG, "检查队伍状态");
            TeamStatus resp = null;
            try {
                resp = restClient.getTeamUser(team.getTeamId(), AppConfig.getInstance().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resp != null) {
                if (resp.getCode() == 1) {
                    showTip(resp.getMsg());
                } else {
                    showTeamStatus(resp);
                }
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    public void showTeamStatus(TeamStatus resp) {
        // Redraws only when the reply differs by equals from the last one, so identical polls do
        // not reset the list. The first reply creates the adapter, and later replies update it.
        if (teamStatus == null || !teamStatus.equals(resp)) {
            YDLog.debug(TAG, "new=" + resp + "\n old=" + teamStatus);
            teamStatus = resp;
            List<Integer> users = new ArrayList<Integer>();
            for (int id : resp.getUserIds()) {
                users.add(id);
            }
            if (memberAdapter == null) {
                memberAdapter = new TeamMembersAdapter(this, users);
                membersList.setAdapter(memberAdapter);
            } else {
                memberAdapter.updateMembers(users);
            }
            membersCount.setText(Html.fromHtml("已有<font color='#40BBFF'>" + users.size() + "</font>人加入"));
            // A non-zero status also shows its message, e.g. status 2 tells members the leader has
            // ended the team.
            if (resp.getTeamStatus() != 0) {
                showTip(statusMessage(resp));
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to the waiting, started and ended texts. Any other status returns null,
     * which showTip ignores.
     */
    private String statusMessage(TeamStatus resp) {
        String message = null;
        switch (resp.getTeamStatus()) {
            case 0:
                message = "队长尚未开始，请稍后";
                break;
            case 1:
                message = "组队开始，可以开始骑行了";
                break;
            case 2:
                message = "队长已结束组队，请返回重新选择队伍";
                break;
        }
        return message;
    }

    @Click(R.id.team_riding_begin)
    public void onBeginClicked() {
        showLoading();
        beginRide();
    }

    @Background
    public void beginRide() {
        TeamStatus resp = null;
        try {
            // The last argument is 1 when AppConfig's map setting is on and 0 otherwise. On
            // failure, a toast is shown, resp stays null and nothing more happens; the finally
            // block hides the loading indicator in both cases.
            resp = restClient.startRun(team.getTeamId(), AppConfig.getInstance().getUserId(), AppConfig.getInstance().isGaodeMap() ? 1 : 0);
        } catch (Exception e) {
            toast("网络不给力，请检查网络设置！");
            e.printStackTrace();
        } finally {
            hideLoading();
        }
        if (resp != null) {
            YDLog.debug(TAG, "begin:" + resp);
            // Status 1 means the ride has begun. The ride screen then opens with type 3, the
            // member ids if known, the leader id (0 on the leader's own device) and the server's
            // map type.
            if (resp.getTeamStatus() == 1) {
                AppConfig.getInstance().setTeamMode(1);
                Intent i = new Intent();
                i.setClass(this, RunningActivity_.class);
                i.putExtra(RunningActivity_.currentTypeKey, 3);
                i.putExtra("runSource", "normal");
                if (teamStatus != null) {
                    YDLog.debug(TAG, "有userid 启动:"+ Arrays.toString(teamStatus.getUserIds()));
                    i.putExtra(EXTRA_MEMBERS, teamStatus.getUserIds());
                }
                i.putExtra(EXTRA_LEADER_ID, isHeader ? 0 : leaderId);
                i.putExtra(EXTRA_MAP_TYPE, resp.getMapType());
                // Set before finishing so that onDestroy does not quit the team that is now
                // riding.
                launched = true;
                startActivity(i);
                this.finish();
            } else {
                showTip(statusMessage(resp));
            }
        }
    }

    @UiThread
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static final String EXTRA_MEMBERS = "extra_members";
    public static final String EXTRA_LEADER_ID = "extra_leader_id";

    public static final String EXTRA_MAP_TYPE = "extra_map_type";

    private static final String TAG = "TeamPasswordActivity";
    /**
     * The six password boxes in order, filled in by init after the views are bound; onKeyDown
     * indexes this array by buffer length.
     */
    TextView pwdViews[] = null;

    StringBuffer pwdBuffer = new StringBuffer();

    private TeamObject team;

    private TeamMembersAdapter memberAdapter = null;
    /**
     * The last status shown; showTeamStatus compares each new reply against it to skip unchanged
     * replies.
     */
    private TeamStatus teamStatus = null;

    private ErrorPopup tipPopup = null;

    /**
     * True on the leader's device. It suppresses tips and sends leader id 0 to the ride screen.
     */
    private boolean isHeader = false;

    //true:返回就不再退出
    private boolean launched = false;
    //标识团队是否在接受轮询的状态
    private boolean polling = false;

    private int leaderId = 0;

    private InputMethodManager inputMethodManager;
}
