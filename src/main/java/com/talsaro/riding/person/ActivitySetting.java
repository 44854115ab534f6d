/*
 * Runs the settings screen as a single RecyclerView list whose rows come from buildItems: pageType
 * 0 gives the main settings rows and pageType 1 gives the account binding rows plus a login or
 * logout button. Every cell reports taps, button presses, checkbox changes and segment picks back
 * to this activity, which switches on the row's cellType or tag. The handlers mostly write to the
 * AppConfig singleton and then edit the adapter's item list in place, locating rows by cellType
 * and notifying the adapter by position. Binding rows are refreshed from EventBus events between
 * init and onDestroy, and log uploads run on a background thread that reports to the UI thread
 * through onUploadResult.
 */
package com.talsaro.riding.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.bind.PhoneBindingActivity_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.UploadClient;
import com.talsaro.riding.common.ui.ActivityLoadUrl;
import com.talsaro.riding.common.ui.BaseCell;
import com.talsaro.riding.common.ui.ButtonCell;
import com.talsaro.riding.common.ui.CellData;
import com.talsaro.riding.common.ui.CheckBoxCell;
import com.talsaro.riding.common.ui.CheckBoxSubtitleCell;
import com.talsaro.riding.common.ui.CheckableCellData;
import com.talsaro.riding.common.ui.DescCell;
import com.talsaro.riding.common.ui.JumpCell;
import com.talsaro.riding.common.ui.OnCellCheckedListener;
import com.talsaro.riding.common.ui.SegmentCell;
import com.talsaro.riding.common.ui.SingleButtonCell;
import com.talsaro.riding.common.ui.StaticListAdapter;
import com.talsaro.riding.common.ui.SubtitleCell;
import com.talsaro.riding.common.ui.TextHeaderCell;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.FileUploader;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.controller.BindPresenter;
import com.talsaro.riding.controller.QqLoginPresenter;
import com.talsaro.riding.main.RejoiceApplication;
import com.talsaro.riding.person.database.CityDatabaseFile;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.run.RubbishActivity_;
import com.talsaro.riding.run.deamon.LongSitActivity_;
import com.talsaro.riding.run.deamon.RemindType;
import com.talsaro.riding.widget.SegmentControl;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The activity implements every cell callback interface itself, so each cell made in
 * SettingAdapter.createItemView forwards its events here. A new row type therefore needs a view
 * type, a branch in createItemView and a case in the matching handler switch.
 */
@EActivity(R.layout.activity_static_list)
public class ActivitySetting extends BaseActivity implements BaseCell.OnCellClickListener, ButtonCell.OnCellButtonClickListener,
        SingleButtonCell.OnSingleButtonClickListener, OnCellCheckedListener, SegmentControl.OnSegmentClickListener {
    /**
     * ITEM_* values are cellType ids stored in CellData and matched by findItem, onCellClick and
     * onButtonClick. Some rows use bare literals instead (0, 1, 3, 4, 5, 6), so a new id must
     * avoid those too. ITEM_UPLOAD_LOG and ITEM_23 are both 23: onCellClick reads 23 as the upload
     * row, while onCellChecked reads it as a checkbox tag.
     */
    private static final int ITEM_REMIND = 7;
    private static final int ITEM_OFFLINE_MAP = 8;
    private static final int ITEM_BODY_INFO = 9;
    private static final int ITEM_CHECK_UPDATE = 10;
    private static final int ITEM_11 = 11;
    private static final int ITEM_RUBBISH = 12;
    private static final int ITEM_FAQ = 13;
    private static final int ITEM_ABOUT = 14;
    private static final int ITEM_LOGIN_OUT = 15;
    private static final int ITEM_QQ_BIND = 16;
    private static final int ITEM_WECHAT_BIND = 17;
    private static final int ITEM_PHONE_BIND = 18;
    private static final int ITEM_19 = 19;
    private static final int ITEM_20 = 20;
    private static final int ITEM_21 = 21;
    /**
     * This is a view type, not a row id: createItemView maps it to a CheckBoxSubtitleCell. It is
     * separate from VIEW_TYPE_SEGMENT_CELL (7), which builds the SegmentCell.
     */
    private static final int VIEW_TYPE_SEGMENT = 22;
    private static final int ITEM_UPLOAD_LOG = 23;
    private static final int ITEM_23 = 23;
    private static final int ITEM_SHEALTH = 24;
    private static final int ITEM_25 = 25;
    /**
     * These are subtitles for the binding rows. When bound, the phone row shows BOUND_LABEL, while
     * the QQ and WeChat rows show UNBIND_LABEL because onButtonClick lets those two be unbound.
     */
    public static final String BIND_LABEL = "绑定";
    public static final String BOUND_LABEL = "已绑定";
    public static final String UNBIND_LABEL = "解绑";
    /**
     * Read from the "type" intent extra in init. It selects which rows buildItems creates and
     * whether refreshBindStatus does anything.
     */
    int pageType = 0;//0--主设置界面 1--账号管理页
    /**
     * These are ListItem types dispatched in createItemView and bindItemView. Their values overlap
     * the ITEM_* ids, but the two sets are never compared with each other.
     */
    private static final int VIEW_TYPE_EMPTY = -1;
    private static final int VIEW_TYPE_LINK = 1;
    private static final int VIEW_TYPE_SWITCH = 2;
    private static final int VIEW_TYPE_BN = 3;
    private static final int VIEW_TYPE_SINGLE_BN = 4;
    private static final int VIEW_TYPE_ARROW = 5;
    private static final int VIEW_TYPE_TEXT = 6;
    private static final int VIEW_TYPE_SEGMENT_CELL = 7;
    /**
     * The voice ids follow the cases of voiceNameFromType and the results of voiceTypeFromName.
     * CHECK_CHANGE_5 and CHECK_CHANGE_6 are checkbox tags delivered to onCellChecked.
     */
    private static final int VOICE_CANTONESE_MALE = 0;
    private static final int VOICE_CANTONESE_FEMALE = 1;
    private static final int VOICE_MANDARIN_MALE = 2;
    private static final int VOICE_MANDARIN_FEMALE = 3;
    private static final int MAP_BAIDU = 4;
    private static final int CHECK_CHANGE_5 = 5;
    private static final int CHECK_CHANGE_6 = 6;
    /**
     * The WeChat presenter is created on first use and then reused. The QQ presenter is replaced
     * on every startQqBinding call.
     */
    private BindPresenter wechatBindController;
    private QqLoginPresenter qqBindController;
    private FeedbackAgent feedbackAgent = null;
    @ViewById(R.id.list)
    protected RecyclerView recyclerView;
    @RestService
    protected UserRestClient restClient;
    private SettingAdapter adapter;
    /**
     * These request codes let onActivityResult tell the reminder screen and the phone binding
     * screen apart from other results.
     */
    private final int longSitRequestCode = 27;
    private final int phoneBindRequestCode = 28;
    private String pendingText;
    private String unusedText;
    int pending = 0;

    /**
     * pageType must be read before the adapter is created, because the adapter's rows come from
     * buildItems, which branches on it.
     */
    @AfterViews
    protected void init() {
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == 0) {
            setTitle("设置");
            setRightTitle("反馈");
        } else {
            setTitle("账户管理");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingAdapter();
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        recyclerView.setAdapter(adapter);
        // This registration is paired with the unregister in onDestroy. While registered,
        // onEventMainThread receives BindInfoEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRightTitleClick() {
        super.onRightTitleClick();
        if (pageType == 0) {
            feedbackAgent = new FeedbackAgent(this);
            UserInfo info = feedbackAgent.getUserInfo();
            if (info == null) {
                info = new UserInfo();
            }
            // A missing user info or contact map is replaced with a fresh one, so the current user
            // id is always attached before the user info is saved back.
            Map<String, String> contact = info.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            contact.put("talsaro_id", Integer.toString(AppConfig.getInstance().getUserId()));
            info.setRemark(contact);
            feedbackAgent.setUserInfo(info);
            feedbackAgent.openAudioFeedback();
            Intent intent = new Intent();
            intent.setClass(this, ActivityFeedback_.class);
            // A second FeedbackAgent supplies the default conversation id, which is passed to the
            // feedback activity as "conversation_id".
            intent.putExtra("conversation_id", new FeedbackAgent(this).getDefaultConversation().getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(BindManager.BindInfoEvent event) {
        refreshBindStatus();
    }

    /**
     * This rewrites the subtitles of the three binding rows from BindManager's current state and
     * redraws each one. The rows exist only when pageType is 1, and findItem's result is cast
     * without a null check, so the early return is required.
     */
    private void refreshBindStatus() {
        // 绑定状态的几项只在账户管理页(type 1)上
        if (pageType != 1) {
            return;
        }
        StaticListAdapter.ListItem item = findItem(ITEM_PHONE_BIND);
        CellData data = (CellData) item.getData();
        data.subtitle = BindManager.getInstance().isPhoneBound() ? BOUND_LABEL : BIND_LABEL;
        refreshItem(item);
        item = findItem(ITEM_QQ_BIND);
        data = (CellData) item.getData();
        data.subtitle = BindManager.getInstance().isQqBound() ? UNBIND_LABEL : BIND_LABEL;
        refreshItem(item);
        item = findItem(ITEM_WECHAT_BIND);
        data = (CellData) item.getData();
        data.subtitle = BindManager.getInstance().isWeixinBound() ? UNBIND_LABEL : BIND_LABEL;
        refreshItem(item);
    }

    /**
     * This routes a row tap by cellType. The bare cases match literal ids given in buildItems: 0
     * is new-message settings, 1 is chat settings, 3 is voice type and 4 is the map segment row,
     * whose row tap opens the map type dialog. Unknown ids are ignored.
     */
    @Override
    public void onCellClick(CellData data) {
        switch (data.cellType) {
            case 0:
                openNewMsgSetting();
                break;
            case 1:
                openChatSetting();
                break;
            case 3:
                showVoiceTypeDialog();
                break;
            case 4:
                showMapTypeDialog();
                break;
            case ITEM_REMIND:
                startLongSit();
                break;
            //offline map
            case ITEM_OFFLINE_MAP:
                openOfflineMap();
                break;
            case ITEM_BODY_INFO:
                openBodyInfo();
                break;
            case ITEM_CHECK_UPDATE:
                showLatestVersion();
                break;
            case ITEM_RUBBISH:
                openRubbish();
                break;
            case ITEM_FAQ:
                openFaq();
                break;
            case ITEM_ABOUT:
                openAbout();
                break;
            case ITEM_QQ_BIND:
                bindQq();
                break;
            case ITEM_WECHAT_BIND:
                bindWechat();
                break;
            case ITEM_PHONE_BIND:
                bindPhone();
                break;
            case ITEM_UPLOAD_LOG:
                uploadLogs();
                break;
            case ITEM_SHEALTH:
                Intent intent = new Intent(this, ActivityShealth.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void openRubbish() {
        Intent intent = new Intent();
        intent.setClass(this, RubbishActivity_.class);
        startActivity(intent);
    }

    /**
     * The guards run in order: not logged in shows the login dialog, already bound does nothing,
     * otherwise the presenter is created once and asked to start binding.
     */
    private void bindWechat() {
        if (!BindManager.getInstance().isLoggedIn()) {
            SportsDialog.showLoginRequiredDialog(this);
            return;
        }
        if (BindManager.getInstance().isWeixinBound()) {
            return;
        }
        if (wechatBindController == null) {
            wechatBindController = new BindPresenter(this, new WechatBindListener(this));
        }
        wechatBindController.startBind();
    }

    /**
     * The binding screen's result comes back through onActivityResult under phoneBindRequestCode.
     * That path calls refreshPhoneItem only when the result is RESULT_OK.
     */
    private void bindPhone() {
        if (!BindManager.getInstance().isLoggedIn()) {
            SportsDialog.showLoginRequiredDialog(this);
            return;
        }
        if (BindManager.getInstance().isPhoneBound()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PhoneBindingActivity_.class);
        startActivityForResult(intent, phoneBindRequestCode);
    }

    /**
     * This is reached from the row button when QQ is not bound. If logged in and unbound it starts
     * binding; if bound it opens the QQ binding status screen.
     */
    private void onQqBindClicked() {
        if (BindManager.getInstance().isLoggedIn()) {
            if (!BindManager.getInstance().isQqBound()) {
                bindQq();
            } else {
                startActivity(new Intent(this, ActivityQQHelathBindStatus.class));
            }
        } else {
            SportsDialog.showLoginRequiredDialog(this);
        }
    }

    /**
     * This requires a login. When QQ is already bound the call does nothing.
     */
    private void bindQq() {
        if (BindManager.getInstance().isLoggedIn()) {
            if (!BindManager.getInstance().isQqBound()) {
                startQqLogin();
            }
        } else {
            SportsDialog.showLoginRequiredDialog(this);
        }
    }

    private void startQqLogin() {
        // A null account key means the session is unusable, so a LoginExpiredEvent is posted
        // instead of opening the login page in ActivityLoadUrl.
        String accountKey = BindManager.getInstance().getAccountKey();
        if (accountKey == null) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
            return;
        }
        String url = "http://circle.sport.example/bind/qqLogin";
        ActivityLoadUrl.start(this, url);
    }

    /**
     * This uses the same account key guard as startQqLogin, but drives binding through a
     * QqLoginPresenter instead of a web page.
     */
    private void startQqBinding() {
        String accountKey = BindManager.getInstance().getAccountKey();
        if (accountKey == null) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
            return;
        }
        qqBindController = new QqLoginPresenter(this, new QqBindListener(this));
        qqBindController.startQqBind();
    }

    /**
     * Both known request codes are handled here without calling super, and only on RESULT_OK. Any
     * other code goes to super and then recomputes mapStatus. The visible row is updated
     * afterwards by onResume, which calls refreshOfflineMapItem.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == longSitRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshRemindItem();
            }
        } else if (requestCode == phoneBindRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshPhoneItem();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            updateOfflineMapStatus();
        }
    }

    public void startLongSit() {
        Intent intent = new Intent(this, LongSitActivity_.class);
        startActivityForResult(intent, longSitRequestCode);
    }

    /**
     * This is the cached offline map status text. updateOfflineMapStatus writes it, and buildItems
     * and refreshOfflineMapItem read it, so it must be updated before it is read.
     */
    private String mapStatus;//地图状态

    final void refreshMapItem() {
        // Row 4 is the map segment row created in buildItems. Its subtitle becomes the name of the
        // current map provider.
        StaticListAdapter.ListItem item = findItem(4);
        CellData data = (CellData) item.getData();
        data.subtitle = getMapName();
        refreshItem(item);
    }

    private void refreshItem(StaticListAdapter.ListItem item) {
        // The position is found by list lookup, so an item that is no longer in the list gives -1.
        int pos = adapter.getItems().indexOf(item);
        adapter.notifyItemChanged(pos);
    }

    /**
     * This is a linear scan that returns the first row whose cellType matches, or null. Callers
     * that cast the result without a check rely on that row existing for the current pageType.
     */
    private StaticListAdapter.ListItem findItem(int cellType) {
        ArrayList<StaticListAdapter.ListItem> items = adapter.getItems();
        for (int i = 0; i != items.size(); ++i) {
            StaticListAdapter.ListItem item = items.get(i);
            if (((CellData) item.getData()).cellType == cellType) {
                return item;
            }
        }
        return null;
    }

    public void showMapTypeDialog() {
        // The listener receives the same string array as the dialog, so a click index can be
        // mapped back to its text.
        String[] sportTypes = getResources().getStringArray(R.array.map_type);
        new AlertDialog.Builder(this).setTitle("地图类型").setItems(sportTypes, new SettingSportTypeDialogListener(this, sportTypes)).show();

    }

    /**
     * This maps a voice display name to its id, ignoring case. Any unrecognised name falls back to
     * 2, the same id as the first name checked. For example, a name that matches none of the four
     * gives 2.
     */
    int voiceTypeFromName(String name) {
        int selectId;
        if (name.equalsIgnoreCase("国语男声")) {
            selectId = 2;
        } else if (name.equalsIgnoreCase("国语女声")) {
            selectId = 3;
        } else if (name.equalsIgnoreCase("粤语男声")) {
            selectId = 0;
        } else if (name.equalsIgnoreCase("粤语女声")) {
            selectId = 1;
        } else {
            selectId = 2;
        }
        return selectId;
    }

    /**
     * This is the inverse of voiceTypeFromName for ids 0 to 3. Any other id shows a placeholder
     * label instead of failing.
     */
    private String voiceNameFromType(int type) {
        String typeName;
        switch (type) {
            case 0:
                typeName = "粤语男声";
                break;
            case 1:
                typeName = "粤语女声";
                break;
            case 2:
                typeName = "国语男声";
                break;
            case 3:
                typeName = "国语女声";
                break;
            default:
                typeName = "未知";
                break;
        }
        return typeName;
    }

    /**
     * Both title and subtitle are recomputed, so the row reflects a binding that just finished on
     * the phone binding screen.
     */
    private void refreshPhoneItem() {
        StaticListAdapter.ListItem item = findItem(ITEM_PHONE_BIND);
        CellData data = (CellData) item.getData();
        data.title = getPhoneLabel();
        data.subtitle = BindManager.getInstance().isPhoneBound() ? BOUND_LABEL : BIND_LABEL;
        refreshItem(item);
    }

    final void refreshWechatItem() {
        StaticListAdapter.ListItem item = findItem(ITEM_WECHAT_BIND);
        CellData data = (CellData) item.getData();
        data.title = getWechatLabel();
        data.subtitle = BindManager.getInstance().isWeixinBound() ? UNBIND_LABEL: BIND_LABEL;
        refreshItem(item);
    }

    final void refreshQqItem() {
        StaticListAdapter.ListItem item = findItem(ITEM_QQ_BIND);
        CellData data = (CellData) item.getData();
        data.title = getQqLabel();
        data.subtitle = BindManager.getInstance().isQqBound() ? UNBIND_LABEL: BIND_LABEL;
        refreshItem(item);
    }

    /**
     * Row 3 is the voice type row. Its subtitle is rebuilt from the stored voice id through
     * voiceNameFromType.
     */
    final void refreshVoiceItem() {
        StaticListAdapter.ListItem item = findItem(3);
        CellData data = (CellData) item.getData();
        int voiceType = AppConfig.getInstance().getVoiceType();
        data.subtitle = voiceNameFromType(voiceType);
        refreshItem(item);
    }

    public void showVoiceTypeDialog() {
        String[] voiceTypes = getResources().getStringArray(R.array.voice_type);
        new AlertDialog.Builder(this).setTitle("语音类型").setItems(voiceTypes, new SettingSportTypeSelectListener(this, voiceTypes)).show();
    }

    public void openChatSetting() {
        // Both chat-related screens require isHxLoggedIn. Without it only a toast is shown.
        if (AppConfig.getInstance().isHxLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SettingChatActivity_.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_login_hx_set), Toast.LENGTH_SHORT).show();
        }
    }

    public void openNewMsgSetting() {
        if (AppConfig.getInstance().isHxLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SettingNewMsgActivity_.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_login_hx_set), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This uses positions relative to row 5. When auto step is off, it removes the row right after
     * row 5, then checks the row that has shifted into that slot. For example, with row 5 at p,
     * another row at p+1 and the remind row at p+2, the first removal moves the remind row to p+1;
     * it is removed too and notifyItemRangeRemoved(p+1, 2) covers both. This needs row 5 to exist
     * with at least two rows after it.
     */
    private void removeRemindItem() {
        boolean enabled = AppConfig.getInstance().isAutoStepOn();
        ArrayList<StaticListAdapter.ListItem> items = adapter.getItems();
        StaticListAdapter.ListItem item = findItem(5);
        int pos = items.indexOf(item);
        if (!enabled) {
            items.remove(pos + 1);
            item = items.get(pos + 1);
            CellData data = (CellData) item.getData();
            if (data.cellType == ITEM_REMIND) {
                items.remove(pos + 1);
                adapter.notifyItemRangeRemoved(pos + 1, 2);
            } else {
                adapter.notifyItemRemoved(pos + 1);
            }
        }
    }

    /**
     * This is called after the reminder screen returns RESULT_OK, so the subtitle shows the
     * reminder type chosen there.
     */
    private void refreshRemindItem() {
        StaticListAdapter.ListItem item = findItem(ITEM_REMIND);
        CellData data = (CellData) item.getData();
        if (data != null) {
            data.subtitle = getRemindText();
        }
        refreshItem(item);
    }

    /**
     * This keeps the remind row in step with the stored RemindType. With None, the row is removed
     * if present. Otherwise the subtitle is updated in place, or the row is inserted just below
     * row 6, which matches where buildItems places it.
     */
    private void updateRemindItem() {
        RemindType type = AppConfig.getInstance().getRemindType();
        if (type == RemindType.None) {
            StaticListAdapter.ListItem item = findItem(ITEM_REMIND);
            if (item != null) {
                int pos = adapter.getItems().indexOf(item);
                adapter.getItems().remove(pos);
                adapter.notifyItemRemoved(pos);
            }
        } else {
            StaticListAdapter.ListItem item = findItem(ITEM_REMIND);
            if (item != null) {
                CellData data = (CellData) item.getData();
                data.subtitle = getRemindText();
            } else {
                // Row 6 is the CHECK_CHANGE_6 reminder switch, so pos + 1 is the slot directly
                // under it.
                item = findItem(6);
                int pos = adapter.getItems().indexOf(item);
                adapter.getItems().add(pos + 1, new StaticListAdapter.ListItem(VIEW_TYPE_TEXT,
                        new CellData.Builder(ITEM_REMIND, "提示方式", CellData.FLAG_SHOW_BOTTOM_LINE).setSubtitle(getRemindText()).build()));
                adapter.notifyItemInserted(pos + 1);
            }
        }
    }

    /**
     * The status is recomputed first so the subtitle reflects the provider that is currently
     * selected.
     */
    private void refreshOfflineMapItem() {
        updateOfflineMapStatus();
        StaticListAdapter.ListItem item = findItem(ITEM_OFFLINE_MAP);
        if (item != null) {
            CellData data = (CellData) item.getData();
            if (data != null) {
                data.subtitle = mapStatus;
                refreshItem(item);
            }
        }
    }

    /**
     * Each map provider has its own pair of keys. The status is "downloaded" if the "_gaiyao" flag
     * is true or the stored count is above 0. For example, a false flag and a count of 0 give the
     * not-downloaded text, while a count of 3 gives the downloaded text.
     */
    private void updateOfflineMapStatus() {
        if (AppConfig.getInstance().isGaodeMap()) {
            boolean all = AppConfig.getInstance().getBoolean("gaode_map_gaiyao", false);
            if (all) {
                mapStatus = "已下载";
            } else {
                int count = AppConfig.getInstance().getInt("gaode_map_count", 0);
                if (count == 0) {
                    mapStatus = "未下载";
                } else {
                    mapStatus = "已下载";
                }
            }
        } else {
            boolean all = AppConfig.getInstance().getBoolean("baidu_map_gaiyao", false);
            if (all) {
                mapStatus = "已下载";
            } else {
                int count = AppConfig.getInstance().getInt("baidu_map_count", 0);
                if (count == 0) {
                    mapStatus = "未下载";
                } else {
                    mapStatus = "已下载";
                }
            }
        }
    }

    /**
     * Turning the switch on stores Popup, which getRemindText reports with its non-Notify label.
     * Turning it off stores None. The remind row is then inserted, updated or removed to match.
     */
    private void setRemindEnabled(boolean remindEnabled) {
        if (remindEnabled) {
            AppConfig.getInstance().setRemindType(RemindType.Popup);
        } else {
            AppConfig.getInstance().setRemindType(RemindType.None);
        }
        updateRemindItem();
    }

    private void setAutoUpload(boolean autoUpload) {
        // The upload cache is cleared before the new auto-upload setting is stored.
        AppConfig.getInstance().clearUploadCache();
        AppConfig.getInstance().setAutoUpload(autoUpload);
    }

    private void setStepNotify(boolean stepNotify) {
        if (stepNotify) {
            AppConfig.getInstance().setStepNotify(true);
        } else {
            AppConfig.getInstance().setStepNotify(false);
        }
    }

    //settting&login out
    @Override
    public void onSingleButtonClick(CellData data) {
        if (AppConfig.getInstance().isLoggedIn()) {
            RejoiceApplication.getInstance().logout();
        } else {
            ActivityBase.start(this, LoginActivity.class);
        }
        finish();
    }

    /**
     * This handles the buttons on the binding rows. QQ and WeChat switch between unbind
     * confirmation and binding based on their current state, while the phone row only offers
     * binding.
     */
    @Override
    public void onButtonClick(CellData data) {
        switch (data.cellType) {
            case ITEM_QQ_BIND:
                if (BindManager.getInstance().isQqBound()) {
                    confirmUnbindQq();
                } else {
                    onQqBindClicked();
                }
                break;
            case ITEM_WECHAT_BIND:
                if (BindManager.getInstance().isWeixinBound()) {
                    confirmUnbindWechat();
                } else {
                    bindWechat();
                }
                break;
            case ITEM_PHONE_BIND:
                if (!BindManager.getInstance().isPhoneBound()) {
                    bindPhone();
                }
                break;
            default:
                break;
        }
    }

    private void confirmUnbindQq() {
        // Unbinding QQ is refused when neither WeChat nor phone is bound, so the account always
        // keeps at least one login method.
        if (!BindManager.getInstance().isWeixinBound()
                && !BindManager.getInstance().isPhoneBound()) {
            Toast.makeText(this, "只有一种登录方式无法解除绑定", Toast.LENGTH_SHORT).show();
            return;
        }
        SportsDialog dialog = new SportsDialog(this);
        // The dialog is shown before its texts and listener are set. Making it non-cancelable
        // forces a choice between the two buttons, which SettingFirstUnbindListener handles.
        dialog.show();
        dialog.setTitle("确认解除绑定？");
        dialog.setMessage("解除绑定之后就无法继续使用该登录方式登录");
        dialog.setRightButtonText("解绑");
        dialog.setLeftButtonText("取消");
        dialog.setCancelable(false);
        dialog.setClickListener(new SettingFirstUnbindListener(this));
    }

    private void confirmUnbindWechat() {
        // This applies the same last-login-method rule to WeChat: it needs QQ or phone to stay
        // bound.
        if (!BindManager.getInstance().isQqBound()
                && !BindManager.getInstance().isPhoneBound()) {
            Toast.makeText(this, "只有一种登录方式无法解除绑定", Toast.LENGTH_SHORT).show();
            return;
        }
        SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle("确认解除绑定？");
        dialog.setMessage("解除绑定之后就无法继续使用该登录方式登录");
        dialog.setRightButtonText("解绑");
        dialog.setLeftButtonText("取消");
        dialog.setCancelable(false);
        dialog.setClickListener(new SettingSecondUnbindListener(this));
    }

    /**
     * This matches onSingleButtonClick: it logs out or opens login, then finishes the screen.
     */
    public void logout2() {
        if (AppConfig.getInstance().isLoggedIn()) {
            RejoiceApplication.getInstance().logout();
        } else {
            ActivityBase.start(this, LoginActivity.class);
        }
        finish();
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as not on Wi-Fi.
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private String getRemindText() {
        RemindType type = AppConfig.getInstance().getRemindType();
        // None yields a null subtitle. Notify has its own label, and every other type, including
        // Popup, gets the lock screen label.
        if (type == RemindType.None) {
            return null;
        }
        return type == RemindType.Notify ? "通知栏提醒" : "锁屏提醒";
    }

    private String getMapName() {
        return AppConfig.getInstance().isGaodeMap() ? "高德地图" : "百度地图";
    }

    private String getWechatLabel() {
        // Both branches return the same text, so these titles stay fixed and the binding state
        // appears only in the subtitles.
        return BindManager.getInstance().isWeixinBound() ? "微信帐号" : "微信帐号";
    }

    private String getQqLabel() {
        return BindManager.getInstance().isQqBound() ? "QQ帐号" : "QQ帐号";
    }

    private String getPhoneLabel() {
        return BindManager.getInstance().isPhoneBound() ? "手机号" : "手机号";
    }

    //
    // items
    //
    public void buildItems(ArrayList<StaticListAdapter.ListItem> items) {
        int groupSpace = getResources().getDimensionPixelSize(R.dimen.common_list_group_space);
        BindManager bindManager = BindManager.getInstance();
        if (pageType == 1) {//account mangement
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_BN, new CellData
                    .Builder(ITEM_PHONE_BIND, getPhoneLabel())
                    .setSubtitle(bindManager.isPhoneBound() ? BOUND_LABEL : BIND_LABEL).build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_BN, new CellData
                    .Builder(ITEM_WECHAT_BIND, getWechatLabel())
                    .setSubtitle(bindManager.isWeixinBound() ? UNBIND_LABEL : BIND_LABEL).build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_BN, new CellData
                    .Builder(ITEM_QQ_BIND, getQqLabel())
                    .setSubtitle(bindManager.isQqBound() ? UNBIND_LABEL : BIND_LABEL).build()));
            // The single button reads as logout when logged in and as a login prompt otherwise,
            // matching what onSingleButtonClick does.
            String logoutLabel = AppConfig.getInstance().isLoggedIn() ?
                    getString(R.string.login_out_hint) : getString(R.string.auto_run_hint_go_login);
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_SINGLE_BN,
                    new CellData.Builder(ITEM_LOGIN_OUT, logoutLabel, 0).build()
                    , groupSpace, groupSpace));

        } else if (pageType == 0) {
            AppConfig.getInstance();
            // The version label prefix depends on whether the constant URL contains "test". For
            // this URL indexOf returns -1, so the non-test prefix is used.
            String version = "http://api.sport.example/sport/".indexOf("test") != -1 ? "测试版本:" + AppConfig.getInstance()
                    .getVersionName() : "当前版本:" + AppConfig.getInstance().getVersionName();
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_TEXT, new CellData.Builder(ITEM_CHECK_UPDATE, "检查更新",
                    CellData.FLAG_SHOW_BOTTOM_LINE).setSubtitle(version).build()));
            // Row 4 starts with an empty subtitle. Picking a segment goes to onSegmentSelected,
            // while tapping the row goes to onCellClick case 4.
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_SEGMENT_CELL, new CellData.Builder(4, "地图",
                    CellData.FLAG_SHOW_BOTTOM_LINE).setSubtitle("").build()));
            // mapStatus is filled here because the next row reads it immediately.
            updateOfflineMapStatus();
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_OFFLINE_MAP, getString(R.string.jd_offline_map)).setSubtitle(mapStatus).build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_TEXT, new CellData.Builder(3, "语音类型",
                    CellData.FLAG_SHOW_BOTTOM_LINE).setSubtitle(voiceNameFromType(AppConfig.getInstance().getVoiceType())).build()));

            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(0, "新消息提醒").build(), groupSpace, 0));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(1, "聊天设置").build()));

            // The remind row is added only while a reminder type is set, directly after the
            // CHECK_CHANGE_6 switch, which is the slot updateRemindItem also uses.
            boolean remindOn = AppConfig.getInstance().getRemindType() != RemindType.None;
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_SWITCH, new CheckableCellData.CheckableBuilder(CHECK_CHANGE_6, "久坐提醒",
                    CellData.FLAG_SHOW_BOTTOM_LINE, remindOn).buildCheckable(), groupSpace, 0));
            if (remindOn) {
                items.add(new StaticListAdapter.ListItem(VIEW_TYPE_TEXT, new CellData.Builder(ITEM_REMIND, "提示方式",
                        CellData.FLAG_SHOW_BOTTOM_LINE).setSubtitle(getRemindText()).build()));
            }
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_BODY_INFO, "身高体重").build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_SHEALTH, "S Health").build()));

            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_RUBBISH, "回收站").build(), groupSpace, 0));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_UPLOAD_LOG, "上传日志").build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_FAQ, "常见问题").build()));
            items.add(new StaticListAdapter.ListItem(VIEW_TYPE_LINK, new CellData.Builder(ITEM_ABOUT, "关于").build(), 0, groupSpace));
        }
    }

    /**
     * This is an inner class so it can call buildItems and register the enclosing activity as each
     * cell's listener.
     */
    private class SettingAdapter extends StaticListAdapter {
        @Override
        protected void initItems(ArrayList<ListItem> items) {
            buildItems(items);
        }

        @Override
        protected View createItemView(int viewType) {
            // Any view type without a case leaves view null and returns it.
            BaseCell view = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    view = new TextHeaderCell(ActivitySetting.this);
                    break;
                case VIEW_TYPE_LINK:
                    view = new JumpCell(ActivitySetting.this);
                    ((JumpCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_SWITCH:
                    view = new CheckBoxCell(ActivitySetting.this);
                    ((CheckBoxCell) view).setOnCellCheckedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_BN:
                    view = new ButtonCell(ActivitySetting.this);
                    ((ButtonCell) view).setOnCellBnClickedListener(ActivitySetting.this);
                    ((ButtonCell) view).setOnClickListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_SINGLE_BN:
                    view = new SingleButtonCell(ActivitySetting.this);
                    ((SingleButtonCell) view).setOnCellSingleBnClickedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_ARROW:
                    view = new DescCell(ActivitySetting.this);
                    ((DescCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_TEXT:
                    view = new SubtitleCell(ActivitySetting.this);
                    ((SubtitleCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_SEGMENT_CELL:
                    view = new SegmentCell(ActivitySetting.this);
                    ((SegmentCell) view).setOnSegmentClickedListener(ActivitySetting.this);
                    ((SegmentCell) view).setOnCellClickedListener(ActivitySetting.this);
                    break;
                case VIEW_TYPE_SEGMENT:
                    view = new CheckBoxSubtitleCell(ActivitySetting.this);
                    ((CheckBoxSubtitleCell) view).setOnCellCheckedListener(ActivitySetting.this);
                    break;
                default:
                    assert false;
                    break;
            }
            return view;
        }

        @Override
        protected void bindItemView(View view, ListItem item) {
            // Checkable view types must carry CheckableCellData, or the casts fail. On text rows,
            // the phone and WeChat rows are made non-clickable once bound; every other row is set
            // clickable again, since views are reused across rows.
            switch (item.getType()) {
                case VIEW_TYPE_SWITCH:
                    ((CheckBoxCell) view).setItemData((CheckableCellData) item.getData());
                    break;
                case VIEW_TYPE_SEGMENT:
                    ((CheckBoxSubtitleCell) view).setItemData((CheckableCellData) item.getData());
                    break;
                case VIEW_TYPE_TEXT: {
                    ((BaseCell) view).setItemData((CellData) item.getData());
                    int cellType = ((CellData) item.getData()).cellType;
                    if (cellType == ITEM_PHONE_BIND) {
                        view.setClickable(!BindManager.getInstance().isPhoneBound());
                    } else if (cellType == ITEM_WECHAT_BIND) {
                        view.setClickable(!BindManager.getInstance().isWeixinBound());
                    } else {
                        view.setClickable(true);
                    }
                    break;
                }
                default:
                    ((BaseCell) view).setItemData((CellData) item.getData());
                    view.setClickable(true);
                    break;
            }
        }
    }

    @Override
    public void onCellChecked(int tag, boolean isChecked) {
        switch (tag) {
            case CHECK_CHANGE_5:
                setAutoUpload(isChecked);
                break;
            case CHECK_CHANGE_6:
                setRemindEnabled(isChecked);
                break;
            case ITEM_21:
                AppConfig.getInstance().setNotifyEnabled(isChecked);
                break;
            case 2:
                setStepNotify(isChecked);
                break;
            case ITEM_23:
                AppConfig.getInstance().setCustomNotify(isChecked);
                break;
            case ITEM_20:
                AppConfig.getInstance().setStepNotify(isChecked);
                Intent intent2;
                // The broadcast action follows the new state, so a listener can open or close the
                // notification right away.
                if (isChecked) {
                    intent2 = new Intent("action_open_step_notification");
                } else {
                    intent2 = new Intent("action_close_custom_notification");
                }
                sendBroadcast(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSegmentSelected(int index) {
        if (index == 0) {
            AppConfig.getInstance().setMapType(2);
        } else {
            AppConfig.getInstance().setMapType(1);
        }
        refreshOfflineMapItem();
    }

    public void openBodyInfo() {
        startActivity(new Intent(this, BodyInfoActivity_.class));
    }

    public void openAbout() {
        Intent intent = new Intent(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://pages.sport.example/about.html?");
        startActivity(intent);
    }

    public void openFaq() {
        Intent intent = new Intent(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://pages.sport.example/faq.html?");
        startActivity(intent);
    }

    /**
     * This runs uploadCrashLogs on the calling thread, not through the background uploadLogs path.
     */
    public void retryUpload() {
        uploadCrashLogs();
    }

    /**
     * This shows the same toast every time, without checking anything first.
     */
    public void showLatestVersion() {
        Toast.makeText(getApplicationContext(), "已是最新", Toast.LENGTH_SHORT).show();
    }

    private void openOfflineMap() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityOffLineMap.class);
        startActivity(intent);
    }

    /**
     * This flag is set and cleared inside uploadCrashLogs, so an overlapping call reports -2
     * instead of starting a second upload.
     */
    private boolean uploading = false;

    /**
     * This is posted to the UI thread. 0 and -1 stay silent, -2 means an upload is already
     * running, -3 shows a start message, and any positive count of uploaded files shows the
     * thank-you dialog.
     */
    @UiThread
    public void onUploadResult(int n) {
        switch (n) {
            case 0:
            case -1:
                break;
            case -2:
                Toast.makeText(getApplicationContext(), "正在上传,请稍后...", Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(getApplicationContext(), "开始上传日志,请稍后...", Toast.LENGTH_SHORT).show();
                break;
            default: {
                SportsDialog dialog = new SportsDialog(this);
                // A failing show() is swallowed so the setters below still run.
                try {
                    dialog.show();
                } catch (Throwable ignored) {
                }
                dialog.hideTitle();
                dialog.hideLeftButton();
                dialog.setMessage("感谢您上传本地信息，我们将尽快解决这个问题");
                dialog.setRightButtonText("好的");
                break;
            }
        }
    }

    /**
     * This runs on a background thread: the databases are uploaded first, then the crash logs.
     */
    @Background
    public void uploadLogs() {
        uploadDatabases();
        uploadCrashLogs();
    }

    /**
     * Databases are backed up before anything else. If the crash directory is missing, -1 is
     * reported and the method still finishes, reporting 0. Each file is sent as a form post and
     * deleted only if no IOException occurs; a failed file stays and is not counted. For example,
     * with 3 files of which 1 fails, n is 2 and the dialog appears.
     */
    public void uploadCrashLogs() {
        AppUtils.backupDatabases();
        if (uploading) { // 正在上传
            onUploadResult(-2);
            return;
        }
        uploading = true;
        int n = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File("/sdcard/sportsapp/crash/");
            if (!file.exists()) {
                onUploadResult(-1);
            } else {
                File files[] = file.listFiles();
                // listFiles can return null, for instance if the path is not a readable directory,
                // so it is replaced by an empty array and the loop simply does not run.
                if (files == null) {
                    files = new File[0];
                }
                for (File f : files) {
                    try {
                        String content = FileUploader.readFileContent(f.getPath());
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("cmd", "logCat");
                        params.put("device_id", DeviceInfo.getDeviceId(getApplicationContext()));
                        params.put("data", content);
                        params.put("user_id", "" + AppConfig.getInstance().getUserId());
                        UploadClient.postParams("https://api.sport.example/sport/report",
                                params, "utf-8");
                        f.delete();
                        n++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The flag is cleared before reporting, so an upload triggered from the result can start.
        uploading = false;
        onUploadResult(n);
    }

    @UiThread
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * This uploads each of five fixed database names that isDatabaseValid accepts, one after
     * another on the calling background thread. The upload name is "Android_" + name + "_", so
     * runner_v2.db is sent as "Android_runner_v2.db_". The final toast appears whether or not any
     * file was sent.
     */
    public void uploadDatabases() {
        showToast("正在检查上传数据");
        CityDatabaseFile databaseFile;
        databaseFile = new CityDatabaseFile(this);
        if (databaseFile.isDatabaseValid("runner_v2.db")) {
            FileUploader.uploadFile(databaseFile.resolveDatabasePath(
                    "runner_v2.db"), "https://ride.sport.example/sport/upload_file",
                    "Android_" + "runner_v2.db" + "_");
        }
        if (databaseFile.isDatabaseValid("yd_log")) {
            FileUploader.uploadFile(databaseFile.resolveDatabasePath(
                    "yd_log"), "https://ride.sport.example/sport/upload_file",
                    "Android_" + "yd_log" + "_");
        }
        if (databaseFile.isDatabaseValid("bracelet_step_record")) {
            FileUploader.uploadFile(databaseFile.resolveDatabasePath(
                    "bracelet_step_record"), "https://ride.sport.example/sport/upload_file",
                    "Android_" + "bracelet_step_record" + "_");
        }
        if (databaseFile.isDatabaseValid("deamon_foot_record")) {
            FileUploader.uploadFile(databaseFile.resolveDatabasePath(
                    "deamon_foot_record"), "https://ride.sport.example/sport/upload_file",
                    "Android_" + "deamon_foot_record" + "_");
        }
        if (databaseFile.isDatabaseValid("step")) {
            FileUploader.uploadFile(databaseFile.resolveDatabasePath(
                    "step"), "https://ride.sport.example/sport/upload_file",
                    "Android_" + "step" + "_");
        }
        showToast("上传完成");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ITEM_21 switch is flipped only when it differs from the stored notify flag, so a
        // change made on another screen shows here without an extra redraw.
        StaticListAdapter.ListItem item = findItem(ITEM_21);
        if (item != null) {
            CheckableCellData data = (CheckableCellData) item.getData();
            boolean notifyEnabled = AppConfig.getInstance().isNotifyEnabled();
            if (data.isChecked() != notifyEnabled) {
                data.setChecked(!data.isChecked());
                refreshItem(item);
            }
        }
        // Refreshing here also covers returning from the offline map screen, after
        // onActivityResult has already recomputed mapStatus.
        refreshOfflineMapItem();
    }
}
