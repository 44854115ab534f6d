/*
 * Tab view that shows either the user's conversation list or a login prompt, depending on
 * AppConfig's login state. initViews chooses the mode, builds a fresh MsgAdapter and at once shows
 * any list cached in PreferenceStore. fetchMessages then reloads the list from MessageRestService
 * in the background and saves it to that cache. It passes the result through showMessages, which
 * splits friend rows from the rest before showList hands them to the adapter on the UI thread. If
 * a load fails while nothing is shown, the spinner becomes a tappable hint that reruns
 * initialization and the fetch.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.message.AddFriendActivity_;
import com.talsaro.riding.message.NewFriendActivity_;
import com.talsaro.riding.message.adaptor.MsgAdapter;
import com.talsaro.riding.message.domain.MessageUserIdList;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.run.domain.RunAim;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 消息
 */ 
@EViewGroup(R.layout.message_tab)
public class MessageTabView extends LinearLayout {

	private LoadingDialog deleteDialog;
	@ViewById(R.id.msgListView)
	protected ListView messageList;

	@ViewById(R.id.tab_msg_view_progress)
	protected RelativeLayout progressContainer = null;

	@ViewById(R.id.progress)
	protected ProgressBar progressBar = null;
	@ViewById(R.id.text_hint)
	protected TextView hintText = null;

	/**
	 * Event page name reported to MobclickAgent by every click handler in this view.
	 */
	private String pageName = "msg";

	@ViewById(R.id.msg_not_login)
	protected LinearLayout loginPrompt = null;

	@ViewById(R.id.tab_msg_go_delay_login)
	protected Button loginButton = null;

	@ViewById(R.id.left_add_friend_btn)
	protected TextView addFriendButton = null;

	@ViewById(R.id.right_contact_btn)
	protected ImageButton contactButton = null;

	@RestService
	MessageRestService messageService;
	@RestService
	UserRestClient personService;
	MsgAdapter adapter;
	private Context context;

	public MessageTabView(Context context) {
		super(context);
		// Kept because onLoginClick casts it to Activity, so this view must be built with an
		// Activity context.
		this.context= context;
	}

	@Click(R.id.tab_msg_go_delay_login)
	public void onLoginClick() {
		MobclickAgent.onEvent(getContext(), pageName, "login");
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		((Activity)context).startActivityForResult(intent,102);
	}

	@Click(R.id.right_contact_btn)
	protected void onContactClick() {
		MobclickAgent.onEvent(getContext(), pageName, "contact");
		Intent intent = new Intent();
		intent.setClass(getContext(), NewFriendActivity_.class);
		getContext().startActivity(intent);
	}

	/**
	 * Show the message list.
	 */
	public void showContent() {
		addFriendButton.setVisibility(VISIBLE);
		contactButton.setVisibility(VISIBLE);
		messageList.setVisibility(VISIBLE);

		loginPrompt.setVisibility(GONE);
		// The spinner stays visible until showList or showHint replaces it.
		showLoading();
	}

	/**
	 * Show login prompt.
	 */
	public void showLoginPrompt() {
		addFriendButton.setVisibility(GONE);
		contactButton.setVisibility(GONE);
		messageList.setVisibility(GONE);

		loginPrompt.setVisibility(VISIBLE);
	}

	@Click(R.id.left_add_friend_btn)
	protected void onAddFriendClick() {
		MobclickAgent.onEvent(getContext(), pageName, "addFriend");
		Intent intent = new Intent();
		intent.setClass(getContext(), AddFriendActivity_.class);
		getContext().startActivity(intent);
	}

	@ItemClick
	protected void onItemClick(int position) {
		adapter.onItemClick(position);
	}

	/**
	 * Kept in a field so the confirm listener can read it later; a second long press before
	 * confirming overwrites it.
	 */
	int selectedPosition;

	@ItemLongClick
	protected void onItemLongClick(int position) {
		MobclickAgent.onEvent(getContext(), pageName, "itemLongClick");
		selectedPosition = position;
		// Header rows, those below getHeaderCount(), are never deletable. With one header,
		// position 0 is ignored and position 1 opens the dialog.
		if (selectedPosition < adapter.getHeaderCount()) {
		} else {
			SportsDialog confirm = new SportsDialog(context);
			confirm.show();
			confirm.hideTitle();
			confirm.setMessage("是否删除对话?");
			confirm.setLeftButtonText("取消");
			confirm.setRightButtonText("删除");
			confirm.setClickListener(new SportsDialog.SportsDialogListener() {
				@Override
				public void onRightClick() {
					// The adapter row is removed at once, without waiting for the background
					// delete to finish.
					MessageObject msg = (MessageObject) adapter
							.getItem(selectedPosition);
					deleteMessage(msg.getFromUserId());
					adapter.removeMessage(selectedPosition);
				}

				@Override
				public void onLeftClick() {

				}
			});
		}
	}

	/**
	 * 分享领奖励的 requestCode，结果由 TabSlimActivity 交回
	 */
	public static final int REQUEST_SHARE_REWARD = 10087;

	boolean rewardGranted = false;
	RunAim rewardInfo = new RunAim();

	/**
	 * Snapshot taken in initViews, so isLoggedIn reports the state as of the last initViews call,
	 * not AppConfig's current state.
	 */
	private boolean loggedIn = false;
	private int currentType = 0;

	/**
	 * 当前显示的是否登录后的内容
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setCurrentType(int type) {
		currentType = type;
	}

	public void refreshReward(RunAim info) {
		rewardInfo = info;
	}

	/**
	 * 登录状态变了：重新决定显示消息还是登录提示，并刷新
	 */
	public void reloadData() {
		// Rebuilding through initViews drops the old adapter, so the list falls back to cached
		// data until the fetch returns.
		initViews();
		refreshIfLoggedIn();
	}

	public void refreshOnLogin() {
		reloadData();
	}

	public void refreshOnResume() {
		refreshIfLoggedIn();
	}

	public void refreshContent() {
		refreshIfLoggedIn();
	}

	@AfterViews
	protected void initViews() {
		loggedIn = AppConfig.getInstance().isLoggedIn();
		if (AppConfig.getInstance().isLoggedIn()) {
			showContent();
		} else {
			showLoginPrompt();
		}
		// A new adapter on every call discards whatever the list showed before.
		adapter = new MsgAdapter(getContext());
		messageList.setAdapter(adapter);

		MessageUserIdList cachedMessage = messageCache
				.load(new MessageUserIdList());
		// Showing the cache first keeps the tab from being empty while the network fetch runs.
		if (cachedMessage != null) {
			showMessages(cachedMessage);
		}
	}
	
	public void refreshIfLoggedIn() {
		// When logged out this does nothing, and the login prompt stays up.
		if (AppConfig.getInstance().isLoggedIn())
			fetchMessages();
	}

	private List<MessageObject> messages = new ArrayList<MessageObject>();

	private boolean loadFailed = false;

	/**
	 * Field initializers run after super(context), so getContext() is already valid here.
	 */
	private PreferenceStore<MessageUserIdList> messageCache = new PreferenceStore<MessageUserIdList>(
			getContext());

	@Background
	protected void fetchMessages() {

		// On an exception ret stays null and the cache is not written, so showMessages(null)
		// changes nothing.
		MessageUserIdList ret = null;
		try {
			ret = messageService.getMessageUserIds(AppConfig.getInstance().getUserId());
			messageCache.save(ret);
			loadFailed = false;
		} catch (Throwable t) {
			loadFailed = true;
		}

		showMessages(ret);

		if (loadFailed || ret == null) {
			// The hint appears only when no friend rows are currently held; otherwise a failed
			// load leaves the earlier list on screen.
			if (messages.size() == 0)
				showHint();
		}
	}

	/**
	 * Rows whose is_friend is 1 go to the displayed list. Every other row adds to noFriendCount,
	 * and to unreadCount when getIs_read() is 1. allRead is true when the two counts match.
	 * Example: three non-friend rows with is_read 1, 0, 1 give noFriendCount 3, unreadCount 2 and
	 * allRead false.
	 */
	public void showMessages(MessageUserIdList ret) {
		if(ret != null){
			List<MessageObject> user_ids = ret.getUser_ids();
			if (user_ids != null) {
				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < user_ids.size(); i++) {
					buff.append(user_ids.get(i).getFromUserId()).append(",");
				}
				int apply_cnt = ret.getApply_cnt();
				List<MessageObject> list = ret.getUser_ids();
				List<MessageObject> newFriendList = new ArrayList<MessageObject>();
				int noFriendCount = 0;
				int unreadCount = 0;
				for (int i = 0; i < list.size(); i++) {
					MessageObject chatMate = list.get(i);
					if (1 != chatMate.getIs_friend()) {
						noFriendCount += 1;
						if(chatMate.getIs_read() == 1){
							unreadCount++;
						}
						if(noFriendCount - unreadCount == 0){
							allRead = true;
						}else{
							allRead = false;
						}
						
					} else {
						newFriendList.add(chatMate);
					}
				}
				// The adapter receives only the friend rows; non-friend rows are passed as a count
				// and a flag.
				showList(newFriendList,apply_cnt,noFriendCount,allRead);
			}
		}
	}

	/**
	 * Shared between calls: if a result has no non-friend rows, showMessages leaves the previous
	 * value unchanged.
	 */
	boolean allRead = true;
	@UiThread
	public void showHint() {
		progressContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		hintText.setVisibility(View.VISIBLE);
	}

	@UiThread
	public void showLoading() {
		progressContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.GONE);
	}

	@Click(R.id.text_hint)
	public void onRefreshClick() {
		// Rerunning initViews restores the content view, spinner and cached list before the fresh
		// fetch.
		initViews();
		fetchMessages();
	}

	@UiThread
	protected void showList(List<MessageObject> messages,int apply_cnt,int noFriendCount,boolean allRead) {
		progressContainer.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		// fetchMessages later checks the size of this list to decide whether to show the hint.
		this.messages = messages;
		adapter.updateData(this.messages,apply_cnt,noFriendCount,allRead);
	}

	@Background
	void deleteMessage(int user_id) {
		messageService.deleteFriendMessages(AppConfig.getInstance()
				.getUserId(), user_id);
	}
}
