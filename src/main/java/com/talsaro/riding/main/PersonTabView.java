/*
 * Builds the profile tab: a RecyclerView with a header view and a fixed list of action cells,
 * whose clicks all arrive in onCellClick and are dispatched by cellType to methods that open
 * activities or web pages, start account-binding flows or upload diagnostics. The adapter creates
 * the header and message-badge views on demand and stores them in fields, so code that updates
 * them checks for null or runs only after the list is shown. Header data reaches the view through
 * EventBus events from BindManager, so initView registers this view and unregisterBus must be
 * called to detach it. The log-upload path runs on a background thread and reports back through
 * UI-thread toasts and a dialog.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.alipay.PayAliActivity;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.ui.BaseCell;
import com.talsaro.riding.common.ui.ButtonCell;
import com.talsaro.riding.common.ui.CellData;
import com.talsaro.riding.common.ui.JumpCell;
import com.talsaro.riding.common.ui.NotifyCell;
import com.talsaro.riding.common.ui.StaticListAdapter;
import com.talsaro.riding.common.ui.SubtitleCell;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.FileUploader;
import com.talsaro.riding.common.UploadClient;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.BindPresenter;
import com.talsaro.riding.controller.QqLoginPresenter;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.device.DeviceActivity;
import com.talsaro.riding.main.jewelbox.ActivityJewelBox;
import com.talsaro.riding.message.MsgHomeActivity_;
import com.talsaro.riding.message.SearchUserActivity_;
import com.talsaro.riding.message.service.MessageService;
import com.talsaro.riding.person.ActivityMessage;
import com.talsaro.riding.person.ActivityQQHelathBindStatus;
import com.talsaro.riding.person.ActivityRideRecord;
import com.talsaro.riding.person.ActivitySetting_;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.person.database.CityDatabaseFile;
import com.talsaro.riding.person.domain.SysMessage;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.run.NewWeekHealthActivity_;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.tab_person_view)
public class PersonTabView extends LinearLayout implements LifecycleListener, BaseCell.OnCellClickListener  {
    /**
     * Passed through startQqTarget into QqBindCallback, recording which page the user asked for
     * when a bind flow had to start first.
     */
    enum QqTarget {
        kToQQPk,
        kToQQRank,
        kToQQHealth,
    }

    /**
     * Request code for startActivityForResult on the hosting Activity, so the result arrives in
     * that Activity's onActivityResult, not in this view.
     */
    public static final int REQUEST_QQ_AUTH = 5331;
    private static final String WEEK_REPORT_TAG = "week_report";

    /**
     * Each constant is a CellData.cellType value; the legacy names reuse values 1 to 4, and
     * because switch labels must be distinct only one name per value can appear in onCellClick.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_LEGACY_EXCHANGE = 1;
    private static final int ACTION_LEGACY_WEEK = 2;
    private static final int ACTION_LEGACY_HONOR = 3;
    private static final int ACTION_LEGACY_SEARCH = 4;
    /**
     * These values must stay unique, since onCellClick dispatches on them and a duplicate would
     * not compile as a case label.
     */
    private static final int ACTION_EXCHANGE = 1;
    private static final int ACTION_WEEK_REPORT = 2;
    private static final int ACTION_HONOR = 3;
    private static final int ACTION_SEARCH_USER = 4;
    private static final int ACTION_DEVICE = 5;
    private static final int ACTION_WALLET = 6;
    private static final int ACTION_QQ_HEALTH = 7;
    private static final int ACTION_SETTING = 8;
    private static final int ACTION_FAQ = 9;
    private static final int ACTION_QQ_RANK = 10;
    private static final int ACTION_QQ_PK = 11;
    private static final int ACTION_UPLOAD_STEPS = 12;
    private static final int ACTION_QQ_AUTH = 13;
    private static final int ACTION_HONOR_PAGE = 14;
    private static final int ACTION_UPLOAD_LOGS = 15;
    private static final int ACTION_MESSAGES = 16;
    private static final int ACTION_RIDE_RECORD = 17;
    private static final int ACTION_JEWEL_BOX = 18;

    private List<SysMessage> messages;

    /**
     * Created lazily by openChat and dismissed and set to null by openMsgHome, so each chat
     * attempt after a successful open builds a fresh dialog.
     */
    protected LoadingDialog loadingDialog;
    @ViewById(R.id.listPerson)
    protected RecyclerView recyclerView;
    protected GroupAdapter adapter;

    /**
     * True while a chat login started by openChat is pending through ChatLoginCallback.
     */
    protected boolean loggingIn = false;

    /**
     * Event id for MobclickAgent.onEvent; the third argument distinguishes which click is counted.
     */
    private String eventTag = "personView";
    /**
     * Set by refreshHeader only while logged in; onModifyInfoClick compares it with the current
     * user id, so the edit screen opens only when the header was bound for that same user.
     */
    private int userId = 0;

    @ViewById(R.id.person_info_add)
    protected Button addButton = null;

    /**
     * Exists only after the adapter has created the type-4 view; refreshBadge and setBadgeVisible
     * dereference it directly, so they must run only after that point.
     */
    private NotifyCell messageBadge;
    /**
     * Seeded from TabSlimActivity.instance in initView, replaced by setMessage and zeroed by
     * openMessages.
     */
    private int unreadCount;
    private Context context;
    /**
     * Null until createItemView builds the type-0 view, which is why the event handlers check it
     * first.
     */
    private HeaderView headerView;
    /**
     * Created once by startQqAuth and then reused, unlike qqRankController, which is replaced on
     * every startQqTarget call.
     */
    private BindPresenter qqHealthController;
    private QqLoginPresenter qqRankController;

    /**
     * Guards uploadCrashLogs; while it is set, a second call reports -2 instead of uploading.
     */
    private boolean uploading = false;

    public PersonTabView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Cells of types 1, 3 and 4 register this view as their listener in createItemView; a cellType
     * with no case below is ignored.
     */
    @Override
    public void onCellClick(final CellData data) {
        switch (data.cellType) {
            case ACTION_EXCHANGE:
                openExchange();
                break;
            case ACTION_WEEK_REPORT:
                openWeekReport();
                break;
            case ACTION_HONOR:
                openHonor();
                break;
            case ACTION_SEARCH_USER:
                openSearchUser();
                break;
            case ACTION_DEVICE:
                openDevice();
                break;
            case ACTION_WALLET:
                openWallet();
                break;
            case ACTION_QQ_HEALTH:
                onQqHealthClick();
                break;
            case ACTION_SETTING:
                openSetting();
                break;
            case ACTION_FAQ:
                openFaq();
                break;
            case ACTION_QQ_RANK:
                onQqRankClick();
                break;
            case ACTION_QQ_PK:
                onQqPkClick();
                break;
            case ACTION_UPLOAD_STEPS:
                uploadSteps();
                break;
            case ACTION_QQ_AUTH:
                startQqAuthDialog();
                break;
            case ACTION_HONOR_PAGE:
                openHonorPage();
                break;
            case ACTION_UPLOAD_LOGS:
                uploadLogsInBackground();
                break;
            case ACTION_MESSAGES:
                openMessages();
                break;

            case ACTION_RIDE_RECORD: {
                openRideRecord();
                break;
            }
            case ACTION_JEWEL_BOX: {
                openJewelBox();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The badge is hidden both here and on the host tab before the message screen opens; zeroing
     * unreadCount before refreshBadge makes the badge end in the hidden state too.
     */
    private void openMessages() {
        setBadgeVisible(false);
        TabSlimActivity.instance.hideUnreadBadge();
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityMessage.class);
        getContext().startActivity(intent);
        markMessagesRead();
        unreadCount = 0;
        refreshBadge();
    }

    /**
     * Builds a SysMessage on the stored constructor context and makes two calls on it, in this
     * order.
     */
    private void markMessagesRead() {
        SysMessage sysMessage = new SysMessage(context);
        sysMessage.msgAlreadyRead();
        sysMessage.flagMsgStatus();
    }

    /**
     * View types are 0 for the header, 1 for JumpCell, 2 for ButtonCell, 3 for SubtitleCell and 4
     * for the NotifyCell that carries the message badge; initItems adds only types 0, 1 and 4.
     */
    private class GroupAdapter extends StaticListAdapter {
        @Override
        protected void initItems(ArrayList<ListItem> items) {
            // The four-argument ListItem form with this height is used on the first cell of each
            // group, which splits the list into three groups starting at ride record, setting and
            // messages.
            int spaceHeight = getResources().getDimensionPixelSize(R.dimen.common_list_group_space);

            // create header item
            items.add(new ListItem(0, null));

            items.add(new ListItem(1, new CellData(ACTION_RIDE_RECORD, "骑行记录", R.drawable.ride_record, CellData.FLAG_SHOW_BOTTOM_LINE), spaceHeight, 0));
            items.add(new ListItem(1, new CellData(ACTION_WALLET, "钱包", R.drawable.walet_icon,  CellData.FLAG_SHOW_BOTTOM_LINE)));
            items.add(new ListItem(1, new CellData(ACTION_SEARCH_USER, "邀请好友", R.drawable.invite_icon, CellData.FLAG_SHOW_BOTTOM_LINE)));
            items.add(new ListItem(1, new CellData(ACTION_JEWEL_BOX, "我的宝箱", R.drawable.icon_my_mybox,CellData.FLAG_SHOW_BOTTOM_LINE)));
            items.add(new ListItem(1, new CellData(ACTION_DEVICE, "我的设备", R.drawable.icon_steps, CellData.FLAG_SHOW_BOTTOM_LINE)));

            // Starts the second group, holding setting and the log-upload cell.
            items.add(new ListItem(1, new CellData(ACTION_SETTING, "设置", R.drawable.setting_icon,CellData.FLAG_SHOW_BOTTOM_LINE), spaceHeight, 0));
            items.add(new ListItem(1, new CellData(ACTION_UPLOAD_LOGS, "异常上报", R.drawable.exption_up, CellData.FLAG_SHOW_BOTTOM_LINE)));
            // Uses type 4 rather than 1 so the cell is a NotifyCell that can show the unread
            // badge.
            items.add(new ListItem(4, new CellData(ACTION_MESSAGES, "消息", R.drawable.my_msg_icon, CellData.FLAG_SHOW_BOTTOM_LINE), spaceHeight, 0));
        }

        @Override
        protected View createItemView(int type) {
            View itemView = null;
            if (type == 0) {
                headerView = new HeaderView(getContext());
                itemView = headerView;
            } else if (type == 1) {
                JumpCell cell = new JumpCell(getContext());
                // Type-1 cells hide their arrow and forward clicks to onCellClick; type-2 cells
                // get no click listener.
                cell.arrowView.setVisibility(GONE);
                cell.setOnCellClickedListener(PersonTabView.this);
                itemView = cell;
            } else if (type == 2) {
                itemView = new ButtonCell(getContext());
            } else if (type == 3) {
                SubtitleCell cell = new SubtitleCell(getContext());
                cell.setOnCellClickedListener(PersonTabView.this);
                itemView = cell;
            } else if (type == 4) {
                messageBadge = new NotifyCell(getContext());
                // setMessage skips refreshing while messageBadge is null, so a count that arrived
                // before this view existed is applied here, right after creation.
                refreshBadge();
                messageBadge.setOnCellClickedListener(PersonTabView.this);
                itemView = messageBadge;
            }

            return itemView;
        }

        @Override
        protected void bindItemView(View itemView, ListItem item) {
            int type = item.getType();
            switch (type) {
                case 0:
                    refreshHeader();
                    break;
                case 1:
                    ((JumpCell)itemView).setItemData((CellData)(item.getData()));
                    break;
                case 4:
                    ((NotifyCell) itemView).setItemData((CellData) item.getData());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Users of type 1 are stopped with a toast before any dialog appears. When the chat layer is
     * already logged in, openMsgHome is called at once and dismisses the dialog; otherwise
     * ChatLoginCallback is added before login is called, so it is registered before the login
     * starts. Read time is reported up front only when needLogin returns false for this user.
     */
    public void openChat() {
        if (AppConfig.getInstance().getUserType() == 1) {
            Toast.makeText(getContext(),"广告用户不能使用聊天", Toast.LENGTH_LONG).show();
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMessage(getContext().getString(R.string.logining_server));
        loadingDialog.show();
        if (AppConfig.getInstance().isLoggedIn()) {
            int uid = AppConfig.getInstance().getUserId();
            if (!MessageService.getInstance(getContext()).needLogin(uid)) {
                MessageService.getInstance(getContext()).reportReadTime(uid);
            }

            if (AppConfig.getInstance().isHxLoggedIn()) {
                loggingIn = false;
                openMsgHome();
            } else {
                loggingIn = true;
                MessageService.getInstance(AppEnvironment.getContext()).addCallback(new ChatLoginCallback(this, uid));
                MessageService.getInstance(AppEnvironment.getContext()).reportReadTime(uid);
                MessageService.getInstance(AppEnvironment.getContext()).login(uid);
            }
        } else {
            LoginPromptHelper helper = new LoginPromptHelper(getContext());
            helper.showLoginDialog();
        }
    }

    /**
     * Setting the field to null after dismiss makes the next openChat create a new dialog instead
     * of reusing a dismissed one.
     */
    protected void openMsgHome() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), MsgHomeActivity_.class);
        getContext().startActivity(intent);
    }

    /**
     * Opens a web page in WebActivityDetail_, which reads the page address from the "open_url"
     * extra.
     */
    private void openHonorPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "http://circle.example/html/honor_info.html");
        getContext().startActivity(intent);
    }

    /**
     * When logged in, an upload request with empty params is always sent first; the step-upload
     * screen opens if a Weixin account is bound, otherwise the auth bind flow starts. Logged-out
     * users get only the login prompt.
     */
    public void uploadSteps() {
        if (BindManager.getInstance().isLoggedIn()) {
            // notify sever
            Map<String, String> params = new HashMap<>();
            UploadClient.uploadRunnerDataAsync(params, "http://u-api.example/upload_step_info_wx/");

            if (BindManager.getInstance().isWeixinBound()) {
                BindPresenter.openStepUpload(getContext());
            } else {
                startQqAuth();
            }
        } else {
            SportsDialog.showLoginRequiredDialog(getContext());
        }
    }

    /**
     * The presenter and its StepSyncCallback are built on the first call and reused, with
     * startBind run on every call.
     */
    private void startQqAuth() {
        if (qqHealthController == null) {
            qqHealthController = new BindPresenter(getContext(), new StepSyncCallback(this));
        }
        qqHealthController.startBind();
    }

    final void openQqHealthBind() {
        Intent intent = new Intent(getContext(), ActivityQQHelathBindStatus.class);
        getContext().startActivity(intent);
    }

    /**
     * Returns at once when isQqLogin is set and no auth is needed. Otherwise: logged out shows the
     * login prompt, not bound starts binding with kToQQHealth, and bound either starts the auth
     * dialog or, if none is needed, opens the bind-status screen.
     */
    private void onQqHealthClick() {
        if (AppConfig.getInstance().isQqLogin() && !AppConfig.getInstance().needQqAuth()) {
            return;
        }

        if (BindManager.getInstance().isLoggedIn()) {
            if (!BindManager.getInstance().isQqBound()) {
                startQqTarget(QqTarget.kToQQHealth);
            } else {
                if (!ensureQqAuth()) {
                    openQqHealthBind();
                }
            }
        } else {
            SportsDialog.showLoginRequiredDialog(getContext());
        }
    }

    /**
     * Unlike ensureQqAuth, this sets the "qqHealth" extra; the cast requires this view's context
     * to be an Activity, or it throws ClassCastException.
     */
    private void startQqAuthDialog() {
        Intent intent = new Intent();
        intent.setClass(getContext(), QqAuthDialogActivity_.class);
        intent.putExtra("qqHealth", true);
        ((Activity)getContext()).startActivityForResult(intent, REQUEST_QQ_AUTH);
    }

    // returns true when the QQ auth dialog had to be started
    private boolean ensureQqAuth() {
        boolean needAuth = false;
        // Callers go on to their target page only on false; on true they stop, because the
        // dialog's result goes to the hosting Activity.
        if (AppConfig.getInstance().needQqAuth()) {
            needAuth = true;
            Intent intent = new Intent();
            intent.setClass(getContext(), QqAuthDialogActivity_.class);
            ((Activity)getContext()).startActivityForResult(intent, REQUEST_QQ_AUTH);
        }
        return needAuth;
    }

    @Override
    public void release() {
    }

    /**
     * A new presenter replaces the previous reference each time, and the callback carries the
     * requested target.
     */
    private void startQqTarget(QqTarget action) {
        qqRankController = new QqLoginPresenter(getContext(), new QqBindCallback(this, action));
        qqRankController.startQqBind();
    }


    /**
     * Same decision order as onQqPkClick: logged out prompts login, not bound starts binding with
     * kToQQRank, and bound opens the rank page unless the auth dialog had to start.
     */
    private void onQqRankClick() {
        if (BindManager.getInstance().isLoggedIn()) {
            if (BindManager.getInstance().isQqBound()) {
                if (!ensureQqAuth()) {
                    QqLoginPresenter.openRankPage(getContext());
                }
            } else {
                startQqTarget(QqTarget.kToQQRank);
            }
        } else {
            SportsDialog.showLoginRequiredDialog(getContext());
        }
    }

    /**
     * Mirrors onQqRankClick, but the target is kToQQPk and the page opened is the PK page.
     */
    private void onQqPkClick() {
        if (BindManager.getInstance().isLoggedIn()) {
            if (BindManager.getInstance().isQqBound()) {
                if (!ensureQqAuth()) {
                    QqLoginPresenter.openPkPage(getContext());
                }
            } else {
                startQqTarget(QqTarget.kToQQPk);
            }
        } else {
            SportsDialog.showLoginRequiredDialog(getContext());
        }
    }

    public void openRideRecord(){
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityRideRecord.class);
        getContext().startActivity(intent);
    }

    public void openJewelBox(){
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityJewelBox.class);
        getContext().startActivity(intent);
    }

    /**
     * Stores the count even when the badge view does not exist yet; createItemView applies it
     * later.
     */
    public void setMessage(int msg) {
        this.unreadCount = msg;
        if (messageBadge != null) {
            refreshBadge();
        }
    }

    /**
     * 5 shows "5" and 99 shows "99"; 100 or more shows "99+"; 0 or a negative count hides the
     * badge.
     */
    private void refreshBadge() {
        if (unreadCount >0 && unreadCount < 100) {
            setBadgeVisible(true);
            messageBadge.badgeView.setText(String.valueOf(unreadCount));
        } else if(unreadCount > 99) {
            setBadgeVisible(true);
            messageBadge.badgeView.setText(String.valueOf("99+"));
        } else {
            setBadgeVisible(false);
        }
    }

    /**
     * INVISIBLE keeps the badge's layout space, so the rest of the cell does not shift when it
     * toggles.
     */
    private void setBadgeVisible(boolean visible) {
        if (visible) {
            messageBadge.badgeView.setVisibility(View.VISIBLE);
        } else {
            messageBadge.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires headerView, which bindItemView guarantees because type-0 binding follows its
     * creation. When logged out, userId keeps its previous value.
     */
    private void refreshHeader() {
        if (AppConfig.getInstance().isLoggedIn()) {
            userId = AppConfig.getInstance().getUserId();
            headerView.setUserObject(BindManager.getInstance().getUserObject());
            headerView.setRelativeNum(BindManager.getInstance().getRelativeNum());
        } else {
            headerView.setUserObject((UserObject) null);
        }
    }

    /**
     * Runs after view injection. The adapter is attached only after the layout manager and
     * decoration are set. User info is fetched only when none is cached, and its result arrives
     * later as a UserInfoEvent. Reading TabSlimActivity.instance requires that activity to exist
     * already.
     */
    @AfterViews
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupAdapter();
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        recyclerView.setAdapter(adapter);

        if (BindManager.getInstance().getUserObject() == null) {
            BindManager.getInstance().fetchUserInfo();
        }

        AppConfig.getInstance().setPersonDirty(false);
        // Must be paired with unregisterBus, since the bus keeps a reference to this view until
        // then.
        EventBus.getDefault().register(this);

        unreadCount = TabSlimActivity.instance.unreadCount;
    }

    /**
     * The result arrives as a RelativeNumEvent in onEventMainThread.
     */
    public void refreshUser() {
        BindManager.getInstance().fetchRelativeNum();
    }

    @Click(R.id.top_bar_left_button)
    public void  onLoginClick() {
        ActivityBase.start(getContext(), LoginActivity.class);
    }

    public void openWallet() {
        MobclickAgent.onEvent(getContext(), eventTag, "moneyClick");
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "https://sslcircle.example/wallet/ride_index?");
        getContext().startActivity(intent);
    }

    /**
     * The new adapter recreates its views, so headerView and messageBadge are reassigned when
     * those items are created again.
     */
    public void rebuildAdapter() {
        adapter = new GroupAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void openWeekReport() {
        // The report is sent with a null callback, and the week screen starts without waiting for
        // it.
        SportReport.reportWithCallback(WEEK_REPORT_TAG, "enter_week_report=" + "onclick", null);
        NewWeekHealthActivity_.intent(getContext()).start();
    }

    /**
     * Appends the current user id as a query parameter to the page address.
     */
    public void openHonor() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "http://u-circle.example/userHonor?user_id=" + AppConfig.getInstance().getUserId());
        getContext().startActivity(intent);
    }

    /**
     * Logged-out users are sent to the login screen instead of the device screen.
     */
    public void openDevice() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            ActivityBase.start(getContext(), LoginActivity.class);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), DeviceActivity.class);
            getContext().startActivity(intent);
        }
    }

    public void openExchange() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "http://mall.example/exchange/index");
        getContext().startActivity(intent);
    }

    private void openSetting() {
        MobclickAgent.onEvent(getContext(), eventTag, "setting");
        Intent intent = new Intent(getContext(), ActivitySetting_.class);
        intent.putExtra("type", 0);
        getContext().startActivity(intent);
    }

    private void openPayAli() {
        PayAliActivity.startPay(getContext(), 1, "coach_run", "" + (System.currentTimeMillis() / 1000), "");
    }

    private void openFaq() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url", "http://d.example/faq.html?");
        getContext().startActivity(intent);
    }

    public void openSearchUser() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchUserActivity_.class);
        getContext().startActivity(intent);
    }

    @Click(R.id.person_info_add)
    public void onModifyInfoClick() {
        MobclickAgent.onEvent(getContext(), eventTag, "modifyInfo");
        if(userId == AppConfig.getInstance().getUserId()) {
            Intent intent = new Intent(getContext(), PersonInfoDisplayActivity_.class);
            ((Activity) getContext()).startActivityForResult(intent, 1);
        }
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread;
     * the null check covers events that arrive before the header view is created.
     */
    public void onEventMainThread(BindManager.UserInfoEvent event) {
        if (headerView != null) {
            headerView.setUserObject(event.getUserObject());
        }
    }

    public void onEventMainThread(BindManager.RelativeNumEvent event) {
        if (headerView != null) {
            headerView.setRelativeNum(event.getRelativeNum());
        }
    }

    @Background
    public void uploadLogsInBackground() {
        uploadLocalDb();
        uploadCrashLogs();
    }

    /**
     * Databases are backed up before the guard check, so this happens even when another upload is
     * running. Each file is deleted and counted only after postParams returns without IOException,
     * so a failed file stays for a later try. For example, three files with one read failure give
     * count 2 and the thanks dialog. Unmounted storage leaves count 0, and nothing is shown.
     */
    public void uploadCrashLogs() {
        AppUtils.backupDatabases();
        if (uploading) {
            showUploadResult(-2);
            return;
        }
        uploading = true;
        int count = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File("/sdcard/sportsapp/crash/");
            if (!path.exists()) {
                showUploadResult(-1);
            } else {
                File files[] = path.listFiles();
                // listFiles returns null on failure, which is replaced by an empty array so the
                // loop runs zero times.
                for (File file : files != null ? files : new File[0]) {
                    try {
                        String data = FileUploader.readFileContent(file.getPath());
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("cmd", "logCat");
                        param.put("device_id", DeviceInfo.getDeviceId(AppEnvironment.getContext()));
                        param.put("data", data);
                        param.put("user_id", AppConfig.getInstance().getUserId() + "");
                        UploadClient.postParams("https://u-api.example/sport/report", param, "utf-8");
                        file.delete();
                        count++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        uploading = false;
        showUploadResult(count);
    }

    @UiThread
    public void showToast(String message) {
        Toast.makeText(AppEnvironment.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Each of the five databases is uploaded only when isDatabaseValid accepts it, named with the
     * "Android_" prefix and a trailing underscore, so "step" becomes "Android_step_". The final
     * toast shows even if nothing was uploaded.
     */
    public void uploadLocalDb() {
        showToast("正在检查上传数据");
        String suffix = "Android_";
        CityDatabaseFile cityDatabaseFile = new CityDatabaseFile(AppEnvironment.getContext());
        if (cityDatabaseFile.isDatabaseValid("runner_v2.db")) {
            FileUploader.uploadFile(cityDatabaseFile.resolveDatabasePath("runner_v2.db"), "https://rideapi.example/sport/upload_file", suffix + "runner_v2.db" + "_");
        }

        if(cityDatabaseFile.isDatabaseValid("yd_log")) {
            FileUploader.uploadFile(cityDatabaseFile.resolveDatabasePath("yd_log"), "https://rideapi.example/sport/upload_file", suffix + "yd_log" + "_");
        }

        if(cityDatabaseFile.isDatabaseValid("bracelet_step_record")) {
            FileUploader.uploadFile(cityDatabaseFile.resolveDatabasePath("bracelet_step_record"), "https://rideapi.example/sport/upload_file", suffix + "bracelet_step_record" + "_");
        }

        if(cityDatabaseFile.isDatabaseValid("deamon_foot_record")) {
            FileUploader.uploadFile(cityDatabaseFile.resolveDatabasePath("deamon_foot_record"), "https://rideapi.example/sport/upload_file", suffix + "deamon_foot_record" + "_");
        }

        if(cityDatabaseFile.isDatabaseValid("step")) {
            FileUploader.uploadFile(cityDatabaseFile.resolveDatabasePath("step"), "https://rideapi.example/sport/upload_file", suffix + "step" + "_");
        }
        showToast("上传完成");
    }

    /**
     * Counts -1 (no crash directory) and 0 (nothing uploaded) show nothing, -2 means an upload is
     * already running, and any other count shows the thanks dialog.
     */
    @UiThread
    public void showUploadResult(int count) {
        switch (count) {
            case -1:
                // no logs
                break;
            case -2:
                //uploading
                Toast.makeText(AppEnvironment.getContext(), "正在上传,请稍后...", Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(AppEnvironment.getContext(), "开始上传日志,请稍后...", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                // no file
                break;
            default: {
                SportsDialog dialog = new SportsDialog(AppEnvironment.getContext());
                // Failures from show are caught, so the setters below still run on the dialog
                // object.
                try {
                    dialog.show();
                } catch (Throwable ignore) {

                }
                dialog.hideTitle();
                dialog.hideLeftButton();
                dialog.setMessage("感谢您上传本地信息，我们将尽快解决这个问题");
                dialog.setRightButtonText("好的");
                break;
            }
        }
    }
}
