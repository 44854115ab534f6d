/*
 * Shows the team screen with two tabs: leader mode creates a new team on the server, and member
 * mode goes straight to entering a team password. Both paths end by opening TeamPasswordActivity_.
 * Tab clicks flip headerMode, restyle the two overlapping tab images and relabel the create
 * button, and the agreement toggle enables or disables that button. createTeam runs on a
 * background thread and reports back through showDialog and showToast on the UI thread, while
 * onResume calls loadTeamInfo in the background. TeamCreateActivity_ honours the annotations here:
 * it binds the views, wires the clicks and does the thread switching.
 */
package com.talsaro.riding.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.main.api.TeamRunApi;
import com.talsaro.riding.main.api.TeamRunApiImpl;
import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.team_layout)
public class TeamCreateActivity extends BaseActivity {
    public static final String EXTRA_IS_HEADER = "is_header";
    public static final String EXTRA_TEAM_OBJECT = "team_object";
    public static final String EXTRA_BUNDLE = "extra_bundle";

    /**
     * Left-margin offsets in dp for the member tab image, converted to pixels by AppUtils.dpToPx
     * in setMemberMargin.
     */
    private static final int HEADER_OFFSET = 35;
    private static final int MEMBER_OFFSET = 0;

    /**
     * False means the member tab is selected; the flag decides what the create button does and is
     * sent on as EXTRA_IS_HEADER.
     */
    private boolean headerMode = false;
    /**
     * Each toggle sets the create button's enabled state to this flag, so creating or joining
     * needs the agreement checked.
     */
    private boolean agreed = true;

    @ViewById(R.id.person_head)
    protected ImageView personHead = null;
    @ViewById(R.id.person_name)
    protected TextView personName = null;
    @ViewById(R.id.header_button)
    protected ImageView headerButton = null;
    @ViewById(R.id.member_button)
    protected ImageView memberButton = null;
    @ViewById(R.id.team_create_button)
    protected Button createButton = null;
    @ViewById(R.id.statement_button)
    protected ImageView statementButton = null;
    @RestService
    protected TeamRunApi teamService = null;

    @AfterViews
    protected void setupViews() {
        setTitle("组队");
        // Both the avatar URL and the displayed nick come from the stored AppConfig values.
        int userId = AppConfig.getInstance().getUserId();
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(userId), personHead);
        personName.setText(AppConfig.getInstance().getNick());
        // setupViews runs after view binding, so this instance, built on the base context,
        // replaces the one assigned earlier and is the one later calls use.
        teamService = new TeamRunApiImpl(getBaseContext());
        // The member tab starts on top, matching headerMode starting false.
        memberButton.bringToFront();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTeamInfo();
    }

    @Background
    public void loadTeamInfo() {
        // -1 marks no current team, in which case nothing is sent.
        int teamId = AppConfig.getInstance().getTeamId();
        if (teamId != -1)
            try {
                // Failures are only printed; the screen does not report them to the user.
                teamService.finishTeamRun("finish", teamId, AppConfig.getInstance().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Click(R.id.header_button)
    public void showHeaderTab() {
        headerMode = true;
        // The member tab moves by HEADER_OFFSET dp and the leader tab is raised above it, so the
        // selected tab is the one drawn on top.
        setMemberMargin(HEADER_OFFSET);
        headerButton.bringToFront();
        headerButton.setBackgroundResource(R.drawable.group_header);
        memberButton.setBackgroundResource(R.drawable.group_member_s);
        createButton.setText("获取组队密码");
    }

    private void setMemberMargin(int offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) memberButton.getLayoutParams();
        // Only the left margin is set; the other three are forced to 0.
        params.setMargins(AppUtils.dpToPx(this, offset), 0, 0, 0);
        // Editing the params object in place does not by itself lay the view out again, so a
        // layout pass is requested.
        memberButton.requestLayout();
    }

    @Click(R.id.member_button)
    public void showMemberTab() {
        headerMode = false;
        setMemberMargin(MEMBER_OFFSET);
        memberButton.bringToFront();
        headerButton.setBackgroundResource(R.drawable.group_header_s);
        memberButton.setBackgroundResource(R.drawable.group_member);
        createButton.setText("输入组队密码");
    }

    @Click(R.id.statement_textview)
    public void openTerms() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://d.riding-app.example/ride_terms_of_service.html");
        startActivity(intent);
        MobclickAgent.onEvent(this, "protocolClick");
    }

    @Click(R.id.statement_button)
    public void toggleAgreement() {
        // Restyles from the old value first, then flips the flag, then applies it to the button,
        // so the visuals and enabled state always agree after each tap.
        if (agreed) {
            statementButton.setBackgroundResource(R.drawable.un_select_icon);
            createButton.setBackgroundResource(R.drawable.button_team_create_un);
            createButton.setTextColor(getResources().getColor(R.color.gray));
        } else {
            statementButton.setBackgroundResource(R.drawable.select_icon);
            createButton.setBackgroundResource(R.drawable.button_team_create_en);
            createButton.setTextColor(getResources().getColor(R.color.green));
        }
        agreed = !agreed;
        createButton.setEnabled(agreed);
    }

    @Click(R.id.team_create_button)
    public void onCreateClick() {
        if (headerMode) {
            // The loading indicator is cleared in createTeam's finally block whatever the outcome.
            showLoading();
            createTeam();
        } else {
            // Members get no team object, so the next screen sees only EXTRA_IS_HEADER set to
            // false.
            startPasswordActivity(null);
        }
    }

    private void startPasswordActivity(TeamObject team) {
        Intent intent = new Intent();
        // The team travels as a Serializable inside a nested bundle under EXTRA_BUNDLE, and only
        // when one exists.
        if (team != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_TEAM_OBJECT, team);
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        intent.putExtra(EXTRA_IS_HEADER, headerMode);
        intent.setClass(this, TeamPasswordActivity_.class);
        startActivity(intent);
    }

    @Background
    public void createTeam() {
        try {
            int userId = AppConfig.getInstance().getUserId();
            CommonResult<TeamObject> result = teamService.createTeam(userId);
            // Code 0 is success and carries the new team; any other code shows the server's
            // message in a dialog.
            if (result.getCode() == 0)
                startPasswordActivity(result.getInfo());
            else
                showDialog(result.getMsg());
        } catch (Exception e) {
            // Any exception, including one from a null result, lands here and shows a
            // network-error toast.
            showToast("网络不给力，请检查网路设置！");
            e.printStackTrace();
        } finally {
            // Runs after success, failure and exception alike.
            hideLoading();
        }
    }

    @UiThread
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showDialog(String failed) {
        // Skips the dialog if the activity is already finishing, since a background result can
        // arrive after the user has left.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(failed);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
            builder.create().show();
        }
    }
}
