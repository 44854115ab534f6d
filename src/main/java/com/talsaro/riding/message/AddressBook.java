package com.talsaro.riding.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.utils.PinyinUtils;
import com.talsaro.riding.common.utils.StringUtils;
import com.talsaro.riding.main.api.CircleApi;
import com.talsaro.riding.main.domain.CircleObject;
import com.talsaro.riding.main.domain.CircleResult;
import com.talsaro.riding.message.adaptor.FollowListAdapter;
import com.talsaro.riding.message.domain.BatchPhoneRegistedResult;
import com.talsaro.riding.message.domain.ContactInfo;
import com.talsaro.riding.message.domain.Friend;
import com.talsaro.riding.message.domain.PhoneUser;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.InviteRestApi;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.ShotUrlResutl;
import com.talsaro.riding.person.domain.UserFollowInfos;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.message_address_book)
public class AddressBook extends BaseActivity implements TextWatcher,
		FollowListAdapter.ContactActionListener {

	public final static String EXTRA_CIRCLE_ID = "circleId";

	private final static int COLUMN_DISPLAY_NAME = 0;
	private final static int COLUMN_NUMBER = 1;
	private final static int COLUMN_PHOTO_ID = 2;
	private final static int COLUMN_CONTACT_ID = 3;
	private final static String[] PROJECTION = { Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };

	@RestService
	MessageRestService friendService;

	@RestService
	UserRestClient userService;

	@RestService
	protected InviteRestApi shortUrlService;

	@RestService
	protected CircleApi circleService;

	@ViewById(R.id.contact_list)
	protected ListView contactListView;

	@ViewById(R.id.group_run_net_control)
	protected View groupRunNetControl;

	private FollowListAdapter contactAdapter;

	private List<Friend> friends = new ArrayList<Friend>();
	private List<UserFollowInfos> followList = new ArrayList<UserFollowInfos>();

	private final String tag = AddressBook.class.getSimpleName();

	private int circleId = 0;
	private ArrayList<ContactInfo> filteredContacts = new ArrayList<ContactInfo>();
	@ViewById(R.id.search_user_query)
	protected EditText searchUserQuery = null;

	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();

	HashMap<String, ContactInfo> contactsByPhone = new HashMap<String, ContactInfo>();

	// Matched registered users by phone
	HashMap<String, Integer> userIdsByPhone = new HashMap<String, Integer>();

	@AfterViews
	protected void setupViews() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		circleId = getIntent().getIntExtra(EXTRA_CIRCLE_ID, 0);
		setTitle(getString(R.string.address_book_entry_title));
		setBackgroundContainerRes(android.R.color.transparent);
		showLoading();
		searchUserQuery.addTextChangedListener(this);
		searchUserQuery.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (null != searchUserQuery) {
						InputMethodManager imm = (InputMethodManager) searchUserQuery
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						imm.showSoftInput(searchUserQuery,
								InputMethodManager.RESULT_SHOWN);
					}
				}

			}
		});

		contactListView.setFastScrollEnabled(true);
		contactAdapter = new FollowListAdapter(this, userIdsByPhone,
				userService);
		contactListView.setAdapter(contactAdapter);
		contactAdapter.setActionListener(this);
		loadContacts();
		if (circleId > 0) {

		}
	}

	@Background
	protected void loadContacts() {
		try {
			readSystemContacts();
		} catch (Exception e) {

		}
		try {
			readSimContacts();
		} catch (Exception e) {

		}
		showContacts(contacts);

		// Match phones with local contacts
		matchRegisteredPhones();
		updateFollowStatus();
	}

	private void uploadContacts() {
		boolean uploaded = AppConfig.getInstance().getBoolean("CONTACT_UPLOAD_FLAG", false);
		if (!uploaded) {
			int size = contacts.size();
			final int subSize = 100;
			for (int i = 0; i < size; i += subSize) {
				int start = i;
				int end = ((start + subSize) >= size) ? size : (start + subSize);
				List<ContactInfo> subs = new LinkedList<ContactInfo>();
				subs.addAll(contacts.subList(start, end));
				// Write the contacts
				StringBuilder sb = new StringBuilder();
				for (ContactInfo ci : subs) {
					String name = "";
					String number = "";
					try {
						name = StringUtils.encode(ci.getUserName());
						number = StringUtils.encode(ci.getNumber());
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
					sb.append(number);
					sb.append(":");
					sb.append(name);
					sb.append(";");
				}

				userService.uploadContactInfo(
						AppConfig.getInstance().getUserId(),
						AppConfig.getInstance().getSessionId(), sb.toString());
			}
			AppConfig.getInstance().putBoolean("CONTACT_UPLOAD_FLAG", true);
		}

	}

	@UiThread
	protected void refreshContactList() {
		hideLoading();
		contactAdapter.notifyDataSetChanged();
	}

	private void readSystemContacts() {
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PROJECTION, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactInfo data = new ContactInfo();
				String number = cursor.getString(COLUMN_NUMBER);
				if (!TextUtils.isEmpty(number)) {
					String userName = cursor.getString(COLUMN_DISPLAY_NAME);
					Long contachId = cursor.getLong(COLUMN_CONTACT_ID);
					Long photoID = cursor.getLong(COLUMN_PHOTO_ID);

					data.setUserName(userName);
					data.setNumber(number);
					contacts.add(data);
					contactsByPhone.put(number, data);
				}
			}
			cursor.close();
		}
	}

	private void readSimContacts() {
		Uri simUri = Uri.parse("content://icc/adn");
		Cursor cursor = getContentResolver().query(simUri, PROJECTION, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactInfo data = new ContactInfo();
				String number = cursor.getString(COLUMN_NUMBER);
				if (!TextUtils.isEmpty(number)) {
					String userName = cursor.getString(COLUMN_DISPLAY_NAME);

					Long contachId = cursor.getLong(COLUMN_CONTACT_ID);
					Long photoID = cursor.getLong(COLUMN_PHOTO_ID);

					data.setUserName(userName);
					data.setNumber(number);
					if (null != userName && userName.length() >= 1) {
						data.setNamePingyin(PinyinUtils.toPinyin(String
								.valueOf(userName.charAt(0))));
						contacts.add(data);
						contactsByPhone.put(number, data);
					}

				}
			}
			cursor.close();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Background
	public void filterContacts(String name) {
		filteredContacts.clear();
		if (name == null || name.length() <= 0) {
			showContacts(contacts);
			return;
		}
		int idx;
		for (ContactInfo ci : contacts) {
			if (ci.getUserName() != null && ci.getNumber() != null) {
				idx = ci.getUserName().toUpperCase().indexOf(name.toUpperCase());
				if (idx > -1) {
					filteredContacts.add(ci);
				}
			}
		}
		showContacts(filteredContacts);
	}

	@UiThread
	public void showContacts(List<ContactInfo> contacts) {
		contactAdapter.setContacts(contacts);
	}

	@Override
	public void showLoading() {
		if (groupRunNetControl != null) {
			groupRunNetControl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if (groupRunNetControl != null) {
			groupRunNetControl.setVisibility(View.GONE);
		}
	}

	@Background
	protected void matchRegisteredPhones() {
		Set<String> phones = contactsByPhone.keySet();
		Iterator<String> it = phones.iterator();
		List<PhoneUser> matched = new ArrayList<PhoneUser>();
		while (it.hasNext()) {
			StringBuilder sb = new StringBuilder();
			// Query at most 100 phone numbers per request
			int i = 0;
			final int max = 100;
			while (it.hasNext() && (i < max)) {
				String phone = it.next();
				sb.append(phone).append(",");
				i++;
			}
			BatchPhoneRegistedResult result0;
			try {
				result0 = friendService
						.checkBatchPhonesRegistered(sb.toString());
				if (null != matched) {
					matched.addAll(result0.getRegister_phone());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < matched.size(); i++) {
			PhoneUser user = matched.get(i);
			sb.append(user.getUser_id()).append(",");
			userIdsByPhone.put(user.getPhone(), user.getUser_id());
		}

		try {
			UserInfos userInfos = userService
					.getUserInfos(sb.toString());
			Iterator<UserObject> info = userInfos.getInfo().iterator();
			PreferenceStore store = new PreferenceStore<>(this);
			while (info.hasNext()) {
				UserObject user = info.next();
				store.save(user, "" + user.getUserId());
			}

		} catch (Throwable ex) {

		}
		refreshContactList();
	}

	@Background
	protected void updateFollowStatus() {
		try {
			int userId = AppConfig.getInstance().getUserId();

			int number = userService
					.getUserRelativeNum(userId).getFollow_num();
			List<UserFollowInfos> tmp = userService
					.getFollowList(userId,
							"get_follow", 0, number)
					.getInfos();
			if (tmp != null) {
				followList.clear();
				followList.addAll(tmp);
			}

			for (UserFollowInfos follow : tmp) {

				int fId = follow.getUser_id();
				String phone = null;
				UserObject userObject = null;
				try {
					UserInfos info = userService
							.getUserInfos(fId + "");
					if (info != null) {
						userObject = info.getUserObjectById(fId);
					}
				} catch (Exception ex) {

				}
				if (userObject != null) {
					phone = userObject.getPhone();
				}
				if (phone != null) {
					int status = follow.getStatus();
					ContactInfo cinfo = contactsByPhone.get(phone);
					if (cinfo != null) {
						switch (status) {
						case 0:
							cinfo.setStatus("STATUS_NOT_ATTENTION");
							break;
						case 1:
							cinfo.setStatus("STATUS_IS_ATTENTION");
							break;
						case 2:
							break;
						case 3:
							cinfo.setStatus("STATUS_IS_ATTENTION");
							break;
						}
					}
				}

			}
		} catch (Exception ex) {

		}
		refreshContactList();
	}

	@Background
	protected void updateFriendStatus() {
		int userId = AppConfig.getInstance().getUserId();
		List<Friend> tmp = friendService.getFriendList(userId).getFriends();
		if (tmp != null) {
			friends.clear();
			friends.addAll(tmp);
		}

		for (int i = 0; i < friends.size(); i++) {
			Friend friend = friends.get(i);
			int fId = friend.getFriend_user_id();
			String phone = null;
			UserObject userObject = null;
			try {
				UserInfos info = userService
						.getUserInfos(fId + "");
				if (info != null) {
					userObject = info.getUserObjectById(fId);
				}
			} catch (Throwable ex) {

			}
			if (userObject != null) {
				phone = userObject.getPhone();
			}
			if (phone != null) {
				int status = friend.getStatus();
				ContactInfo cinfo = contactsByPhone.get(phone);
				if (cinfo != null) {
					switch (status) {
					case 1:
						cinfo.setStatus("STATUS_IS_APPLY");
						break;
					case 2:
						cinfo.setStatus("STATUS_IS_FRIEND");
						break;
					}
				}
			}

		}

		refreshContactList();

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String name = searchUserQuery.getText().toString().trim();
		filterContacts(name);
	}

	@Override
	public void onFollowRequested(int position) {
		ContactInfo ci = (ContactInfo) contactAdapter.getItem(position);
		String phone = ci.getNumber();
		int userId = userIdsByPhone.get(phone);
		followUser(AppConfig.getInstance().getUserId(), userId, position);
	}

	@Background
	public void followUser(int sbjId, int objId, int position) {

		try {
			userService.followUser(sbjId, "add_follow",
					objId);

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		AppConfig.getInstance().onFollowChanged();
		markFollowed(position);
	}

	@UiThread
	public void markFollowed(int position) {
		ContactInfo ci = (ContactInfo) contactAdapter.getItem(position);
		ci.setStatus("STATUS_IS_ATTENTION");
	}

	@Override
	public void onInviteRequested(String phone) {
		showLoading();
		prepareInvite(phone);
	}

	@Background
	public void prepareInvite(String phone) {
		String tmp = null;
		String msg = "";
		if (phone != null) {
			tmp = phone.trim();
			tmp = tmp.replace(" ", "");
		}
		try {
			// Get short url
			if (circleId > 0) {
				ShotUrlResutl shortUrl = shortUrlService
						.inviteBySmsInCircle(AppConfig.getInstance().getUserId(), 3, 2,
								tmp, circleId);
				CircleResult circleInfo = circleService
						.getTopicInfo(circleId + "", "topic_ids");
				String circleName = "";
				try {
					circleName = ((CircleObject) circleInfo.getInfos().get(0)).getTitle();
					circleName = "\"" + circleName + "\"";
				} catch (Exception ex) {

				}
				msg = String
						.format("\u52a0\u5165\u6211\u7684%s\u56e2\u961f,\u548c\u6211\u4e00\u8d77\u5728#\u661f\u9014\u5355\u8f66#\u91cc\u9a91\u884c\u5427\u3002\u70b9\u51fb%s \u63a5\u53d7\u9080\u8bf7",
								circleName, shortUrl.getShort_url());
			} else {
				ShotUrlResutl shortUrl = shortUrlService
						.inviteBySms(AppConfig.getInstance().getUserId(), 3, 1,
								tmp);
				msg = String
						.format("\u5feb\u6765\u6211\u6700\u7231\u7684\u9a91\u884c\u8f6f\u4ef6#\u661f\u9014\u5355\u8f66#\u548c\u6211\u4e00\u8d77\u8fd0\u52a8\u5427\u3002\u70b9\u51fb%s \u63a5\u53d7\u9080\u8bf7\u6211\u8fd8\u80fd\u5f97\u5230\u7ea2\u5305\u5462\uff01",
								shortUrl.getShort_url());
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		sendSms(msg, tmp);
	}

	@UiThread
	public void sendSms(String msg, String toPhone) {
		hideLoading();
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + toPhone));
		intent.putExtra("sms_body", msg);
		startActivity(intent);
	}
}
