package com.talsaro.riding.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.adaptor.SearchUserAdapter;
import com.talsaro.riding.message.domain.SearchResult;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 查找用户：按悦动ID、昵称或手机号搜索，滑到底部加载下一页
 */
@EActivity(R.layout.message_search)
public class SearchUserActivity extends BaseActivity {

	public static final String EXTRA_KEY_WORD = "KEY_WORD";
	private static final int PAGE_SIZE = 20;

	@ViewById(R.id.search_user_query)
	protected EditText searchUserQuery;
	@ViewById(R.id.search_user_list)
	protected RecyclerView recyclerView;

	@RestService
	MessageRestService friendService;
	@RestService
	UserRestClient userService;

	boolean noMoreData = false;
	boolean loading = false;
	String logTag = SearchUserActivity.class.getSimpleName();

	private SearchUserAdapter userAdapter;
	private String query;
	private int beginCnt = 0;

	@AfterViews
	protected void setupViews() {
		setTitle(getString(R.string.message_search_user_title));
		setBackgroundContainerRes(android.R.color.transparent);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		userAdapter = new SearchUserAdapter(this);
		recyclerView.setAdapter(userAdapter);
		recyclerView.addOnScrollListener(new SearchUserScrollListener(this));
		String keyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
		if (!TextUtils.isEmpty(keyWord)) {
			searchUserQuery.setText(keyWord);
			startSearch(keyWord);
		}
	}

	@Click(R.id.search_but_search)
	protected void onSearchClick() {
		startSearch(searchUserQuery.getText().toString().trim());
	}

	private void startSearch(String value) {
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		} else if (value.equals(String.valueOf(AppConfig.getInstance().getUserId()))) {
			Toast.makeText(this, "不能查找自己", Toast.LENGTH_SHORT).show();
		} else {
			query = value;
			beginCnt = 0;
			noMoreData = false;
			loading = true;
			userAdapter.clear();
			searchUsers(query, beginCnt);
		}
	}

	/**
	 * 滑到底部时加载下一页
	 */
	void searchNextPage() {
		searchUsers(query, beginCnt);
	}

	@Background
	protected void searchUsers(String query, int begin) {
		List<UserObject> users = new ArrayList<UserObject>();
		int found = 0;
		try {
			SearchResult result = friendService.searchUsers(query, begin, begin + PAGE_SIZE);
			List<Integer> ids = new ArrayList<Integer>();
			if (result.getExact_user_ids() != null) {
				ids.addAll(result.getExact_user_ids());
			}
			if (result.getFuzzy_user_ids() != null) {
				for (Integer id : result.getFuzzy_user_ids()) {
					if (!ids.contains(id)) {
						ids.add(id);
					}
				}
			}
			found = ids.size();
			if (found > 0) {
				UserInfos userInfos = userService.getUserInfos(TextUtils.join(",", ids));
				if (userInfos != null && userInfos.getInfo() != null) {
					users.addAll(userInfos.getInfo());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		showUsers(users, found < PAGE_SIZE);
	}

	@UiThread
	protected void showUsers(List<UserObject> users, boolean lastPage) {
		loading = false;
		noMoreData = lastPage;
		beginCnt += users.size();
		userAdapter.addUsers(users);
		if (userAdapter.getItemCount() == 0) {
			Toast.makeText(this, getString(R.string.message_no_user_found), Toast.LENGTH_SHORT).show();
		}
	}
}
