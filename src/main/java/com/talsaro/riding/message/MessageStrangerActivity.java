package com.talsaro.riding.message;

import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.message.adaptor.MsgAdapter;
import com.talsaro.riding.message.domain.MessageUserIdList;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 陌生人消息：与非好友的私信会话，可以删除一个或全部清空
 */
@EActivity(R.layout.message_stranger)
public class MessageStrangerActivity extends BaseActivity {

	@ViewById(R.id.stranger_list_view)
	protected ListView strangerListView;

	@RestService
	MessageRestService messageService;

	MsgAdapter adapter;

	private List<MessageObject> strangers = new ArrayList<MessageObject>();

	@AfterViews
	protected void setupViews() {
		setTitle(getString(R.string.message_stranger_title));
		setRightTitle(getString(R.string.message_clear_all));
		setBackgroundContainerRes(android.R.color.transparent);
		adapter = new MsgAdapter(this);
		strangerListView.setAdapter(adapter);
		syncStrangers();
	}

	@Background
	protected void syncStrangers() {
		try {
			MessageUserIdList result = messageService.getMessageUserIds(AppConfig.getInstance().getUserId());
			List<MessageObject> list = new ArrayList<MessageObject>();
			if (result != null && result.getUser_ids() != null) {
				for (MessageObject chatMate : result.getUser_ids()) {
					if (1 != chatMate.getIs_friend()) {
						list.add(chatMate);
					}
				}
			}
			updateStrangers(list);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@UiThread
	protected void updateStrangers(List<MessageObject> list) {
		strangers = list;
		adapter.updateData(strangers, 0, 0, false);
	}

	/**
	 * 清空全部陌生人消息
	 */
	@Override
	public void onRightTitleClick() {
		clearStrangerMessages();
	}

	@Background
	protected void clearStrangerMessages() {
		for (MessageObject stranger : new ArrayList<MessageObject>(strangers)) {
			try {
				messageService.deleteStrangerMessages(AppConfig.getInstance().getUserId(), stranger.getFromUserId());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		syncStrangers();
	}

	@Background
	protected void removeStranger(int fromUserId) {
		try {
			messageService.deleteStrangerMessages(AppConfig.getInstance().getUserId(), fromUserId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(int position) {
		adapter.onItemClick(position);
	}

	public void onItemLongClick(int position) {
		SportsDialog dialog = new SportsDialog(this);
		dialog.show();
		dialog.setTitle(getString(R.string.message_delete_title));
		dialog.setMessage(getString(R.string.message_delete_stranger));
		dialog.setRightButtonText(getString(R.string.road_book_delete));
		dialog.setLeftButtonText(getString(android.R.string.cancel));
		dialog.setClickListener(new StrangerDeleteListener(this, position));
	}
}
