/*
 * Lists nearby users under distance headers in a pinned-section list. initView sets up the adapter
 * and styling and starts loadNearbyUsers, which fetches a page in the background. The request uses
 * the cached site coordinates when they exist and paging alone otherwise. Each page is appended to
 * users, and the whole accumulated list is regrouped into header and user entries and handed to
 * the adapter on the UI thread. A fetch that throws shows the failure layout instead.
 */
package com.talsaro.riding.person;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.widget.PinnedSectionListView;
import com.talsaro.riding.location.SiteCacheHelper;
import com.talsaro.riding.person.adapter.ListEntry;
import com.talsaro.riding.person.adapter.NearbyListAdapter;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 附近的人
 */
@EActivity(R.layout.run_record_fragment)
public class NearbyActivity extends BaseActivity {
	@ViewById
	protected PinnedSectionListView run_record_listview;

	@ViewById(R.id.root_view)
	protected RelativeLayout rootView2;

	@RestService
	protected UserRestClient nearbyService;
	
	@ViewById(R.id.group_run_net_control)
	protected RelativeLayout netControlLayout;
	@ViewById
	protected RelativeLayout loading_failed_layout;

	NearbyListAdapter adapter;

	/**
	 * Set when a page comes back null or with no users.
	 */
	protected boolean noMoreData = false;

	/**
	 * Cleared when loadNearbyUsers finishes or fails.
	 */
	protected boolean loading = false;

	private int startIndex = 0;

	int pageSize = 10;
	
	/**
	 * Every user fetched so far, across pages; each load regroups this whole list.
	 */
	List<UserObject> users = new ArrayList<UserObject>();

	@AfterViews
	public void initView() {
		this.setTitle("附近的人");
		adapter = new NearbyListAdapter(this);
		run_record_listview.setAdapter(adapter);

		ColorDrawable sage = new ColorDrawable(getResources().getColor(
				R.color.black20));
		run_record_listview.setDivider(sage);
		run_record_listview.setDividerHeight(1);
		rootView2.setBackgroundColor(getResources().getColor(R.color.white));

		loadNearbyUsers(startIndex, pageSize);
		run_record_listview.setOnItemClickListener(new NearbyItemClickListener(this));
		run_record_listview.setOnScrollListener(new NearbyScrollListener(this));

		// Shown after the load starts. The background result hides it through a UI-thread post,
		// which runs only after initView returns.
		netControlLayout.setVisibility(RelativeLayout.VISIBLE);

	}

	@UiThread
	public void showLoadFailed() {
		netControlLayout.setVisibility(View.GONE);
		loading_failed_layout.setVisibility(View.VISIBLE);
	}

	@Background
	public void loadNearbyUsers(int start, int pageSize) {
		UserInfos nearbyUsers = null;
		try {
			// With no cached site info only paging values are sent; otherwise the cached longitude
			// and latitude are sent along as strings.
			if (SiteCacheHelper.getInstance().loadSiteInfo() == null) {
				nearbyUsers = nearbyService.getNearbyUsersPage(
						AppConfig.getInstance().getUserId(), start, pageSize);
			} else {
				nearbyUsers = nearbyService.getNearbyUsers(AppConfig.getInstance()
						.getUserId(),
						SiteCacheHelper.getInstance().loadSiteInfo()
								.getLongitude() + "", SiteCacheHelper
								.getInstance().loadSiteInfo().getLatitude()
								+ "", start, pageSize);
			}

		} catch (Throwable e) {
			// On failure, users and the shown list are left unchanged.
			showLoadFailed();
			this.loading = false;
			return;
		}
		if (nearbyUsers != null) {
			if (nearbyUsers.getInfos() == null
					|| nearbyUsers.getInfos().size() == 0) {
				noMoreData = true;
			} else {
				users.addAll(nearbyUsers.getInfos());
			}
		} else {
			noMoreData = true;
		}
		
		Iterator<UserObject> it=users.iterator();
		// Four distance buckets, each created only when a user lands in it: under 2, under 5,
		// under 10, and the rest. The tests are strict, so a distance of exactly 2.0 goes to the
		// second bucket.
		List<UserObject>[] sortedUsers = new ArrayList[4]; 
		while ( it.hasNext() ){
			UserObject user = it.next();
			if( user.getDistance() < 2.0  ) {
				//2000
				if( sortedUsers[0] == null ){
					sortedUsers[0] = new ArrayList<UserObject>();
				}
				sortedUsers[0].add(user);
			} else if( user.getDistance() < 5.0  ){
				//5000
				if( sortedUsers[1] == null ){
					sortedUsers[1] = new ArrayList<UserObject>();
				}
				sortedUsers[1].add(user);
			} else if( user.getDistance() < 10.0  ){
				//10000
				if( sortedUsers[2] == null ){
					sortedUsers[2] = new ArrayList<UserObject>();
				}
				sortedUsers[2].add(user);
			} else {
				if( sortedUsers[3] == null ){
					sortedUsers[3] = new ArrayList<UserObject>();
				}
				sortedUsers[3].add(user);
			}
		}
		
		List<ListEntry> enries = new LinkedList<ListEntry>();
		int groupPosition = 0;
		int globalPosition = 0;
		// For example, distances 1.5, 3 and 12 fill buckets 0, 1 and 3, giving header(group 0,
		// order 0), user(0,1), header(1,2), user(1,3), header(2,4), user(2,5). groupId counts only
		// non-empty buckets, so bucket 3 gets group 2.
		for( int i = 0;i < sortedUsers.length;++i ) {
			if( sortedUsers[i] == null ){
				continue;
			}
			ListEntry entry = null;
			switch( i ){
			case 0:
				// Headers are built with type 1 and a range label; the user rows under them use
				// type 0 and the user.
				entry = new ListEntry(1,"2千米以内");
				break;
			case 1:
				entry = new ListEntry(1,"2千米~5千米");
				break;
			case 2:
				entry = new ListEntry(1,"5千米~10千米");
				break;
			case 3:
				entry = new ListEntry(1,"10千米以外");
				break;
			}
			entry.groupId = groupPosition;
			entry.sortOrder = globalPosition;
			enries.add(entry);
			globalPosition++;
			for( int j=0;j < sortedUsers[i].size();++j ){
				UserObject user = sortedUsers[i].get(j);
				entry = new ListEntry(0,user);
				entry.groupId = groupPosition;
				entry.sortOrder = globalPosition;
				enries.add(entry);
				++globalPosition;
			}
			groupPosition++;
		}
		showGroupedUsers(enries);
		this.loading = false;
	}
	
	@UiThread
	public void showGroupedUsers(List<ListEntry> nearbyUsers) {
		// Hides the progress layout shown by initView before the regrouped entries reach the
		// adapter.
		netControlLayout.setVisibility(View.GONE);
		adapter.setItems(nearbyUsers);
	}

}
