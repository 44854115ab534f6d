package com.talsaro.riding.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chatui.YDHXSDKHelper;
import com.easemob.chatui.domain.User;
import com.talsaro.riding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择一个环信联系人，返回其用户名
 */
public class PickContactNoCheckboxActivity extends Activity {

	private List<User> contacts = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_contact_activity);
		for (User user : YDHXSDKHelper.getInstance().getContactList().values()) {
			if (!YDHXSDKHelper.NEW_FRIENDS_USERNAME.equals(user.getUsername())) {
				contacts.add(user);
			}
		}
		Collections.sort(contacts, new UserNameComparator(this));
		List<String> names = new ArrayList<String>();
		for (User user : contacts) {
			names.add(user.getNick() != null ? user.getNick() : user.getUsername());
		}
		ListView listView = (ListView) findViewById(R.id.pick_contact_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new PickContactItemClickListener(this));
	}

	void onItemClick(int position) {
		setResult(RESULT_OK, new Intent().putExtra("username", contacts.get(position).getUsername()));
		finish();
	}
}
