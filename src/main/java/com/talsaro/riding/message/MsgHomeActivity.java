package com.talsaro.riding.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatui.YDHXSDKHelper;
import com.easemob.chatui.domain.User;
import com.talsaro.riding.R;
import com.talsaro.riding.message.adaptor.ConversationAdapter;
import com.talsaro.riding.message.service.HxMsgService;
import com.talsaro.riding.person.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 环信聊天的首页：会话列表和新的好友通知
 */
@EActivity(R.layout.msg_home)
public class MsgHomeActivity extends BaseActivity {

	@ViewById(R.id.msg_home_conversation_list)
	protected ListView conversationListView;
	@ViewById(R.id.unread_address_number)
	protected TextView unreadAddressCount;

	AlertDialog.Builder conflictDialogBuilder;
	AlertDialog.Builder removedDialogBuilder;

	private ConversationAdapter conversationAdapter;
	private BroadcastReceiver newMessageReceiver = new HomeMessageReceiver(this);

	@AfterViews
	protected void setupViews() {
		setTitle(getString(R.string.message_home_title));
		setBackgroundContainerRes(android.R.color.transparent);
		conversationAdapter = new ConversationAdapter(this);
		conversationListView.setAdapter(conversationAdapter);
		registerReceiver(newMessageReceiver, new IntentFilter(HxMsgService.ACTION_NEW_MESSAGE));
		if (getIntent().getBooleanExtra("conflict", false)) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false)) {
			showAccountRemovedDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshConversations();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMessageReceiver);
	}

	@UiThread
	protected void refreshConversations() {
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		// 最近有消息的会话在前
		Collections.sort(conversations, new ConversationTimeComparator());
		conversationAdapter.setConversations(conversations);
		runOnUiThread(new UnreadBadgeUpdater(this));
	}

	/**
	 * 未读的好友申请与通知数
	 */
	int getUnreadAddressCount() {
		return YDHXSDKHelper.getInstance().getContactList().get(YDHXSDKHelper.NEW_FRIENDS_USERNAME).getUnreadMsgCount();
	}

	@Click(R.id.msg_home_new_friends)
	protected void onNewFriendsClick() {
		User newFriends = YDHXSDKHelper.getInstance().getContactList().get(YDHXSDKHelper.NEW_FRIENDS_USERNAME);
		newFriends.setUnreadMsgCount(0);
		runOnUiThread(new UnreadBadgeUpdater(this));
		startActivity(new Intent(this, NewFriendActivity_.class));
	}

	public void onItemClick(int position) {
		EMConversation conversation = conversationAdapter.getItem(position);
		Intent intent = new Intent(this, ChatActivity.class);
		if (conversation.isGroup()) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", conversation.getUserName());
		} else {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("userId", conversation.getUserName());
		}
		intent.putExtra("chat_user_nick", conversationAdapter.getTitle(conversation));
		startActivity(intent);
	}

	/**
	 * 账号在别处登录
	 */
	private void showConflictDialog() {
		conflictDialogBuilder = new AlertDialog.Builder(this);
		conflictDialogBuilder.setTitle(R.string.message_offline_title);
		conflictDialogBuilder.setMessage(R.string.message_connect_conflict);
		conflictDialogBuilder.setPositiveButton(android.R.string.ok, new ConfirmExitListener(this));
		conflictDialogBuilder.setCancelable(false);
		conflictDialogBuilder.create().show();
	}

	/**
	 * 账号被移除
	 */
	private void showAccountRemovedDialog() {
		removedDialogBuilder = new AlertDialog.Builder(this);
		removedDialogBuilder.setTitle(R.string.message_offline_title);
		removedDialogBuilder.setMessage(R.string.message_account_removed);
		removedDialogBuilder.setPositiveButton(android.R.string.ok, new CancelExitListener(this));
		removedDialogBuilder.setCancelable(false);
		removedDialogBuilder.create().show();
	}
}
