/*
 * Lists system messages, loaded once from SysMessage, in a ListView when the screen opens.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.adapter.SysMessageAdapter;
import com.talsaro.riding.person.domain.SysMessage;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private List<SysMessage> messages = new ArrayList<SysMessage>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Loading must come before the adapter is created, because loadMessages replaces the list
		// object and an adapter built earlier would keep the old empty list.
		loadMessages();
		listView = (ListView) findViewById(R.id.msg_list_view);
		listView.setAdapter(new SysMessageAdapter(this, messages));
		setTanTitle("消息");
	}

	private void loadMessages() {
		SysMessage ml = new SysMessage(this);
		messages = ml.getMessage();
	}

	@Override
	public void onRefresh() {

	}

}
