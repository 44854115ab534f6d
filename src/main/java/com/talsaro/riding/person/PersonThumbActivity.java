/*
 * Shows a photo album for one user, built from the photos of every activity that user joined or
 * launched. initViews picks the user id and attaches the adapter to the shared group list. It then
 * starts loadPhotos in the background, which fills the groups and fetches info on each photo's
 * owner. showPhotos refreshes the list on the UI thread and shows the empty hint when there are no
 * groups.
 */
package com.talsaro.riding.person;

import android.view.View;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.rest.ActivityApi;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.widget.LinearListView;
import com.talsaro.riding.person.adapter.PhotoGrouper;
import com.talsaro.riding.person.adapter.PhotoThumbAdapter;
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
 * 用户活动相册
 */
@EActivity(R.layout.person_thumb_layout)
public class PersonThumbActivity extends BaseActivity {

	public static final String USER_ID_EXTRA = "user_id";
	
	@ViewById(R.id.person_thumb_listview)
	protected LinearListView listView;
	private PhotoThumbAdapter adapter = null;
	
	private int userId = 0;
	
	/** 空数据时，中央提示 */
	@ViewById(R.id.person_thumb_text_empty_hint)
	protected TextView emptyHint = null;
	
	@RestService
	protected UserRestClient userService = null;
	
	private UserInfos userInfos;
	
	/**
	 * Owned by this activity and handed to the adapter; loadPhotos adds to it and showPhotos tells
	 * the adapter to refresh.
	 */
	private List<List<PhotoObject>> photoGroups = new ArrayList<List<PhotoObject>>();
	
	@RestService
	protected ActivityApi activityService = null;
	
	@AfterViews
	public void initViews() {
		// A missing or zero extra falls back to the signed-in user's id.
		userId = this.getIntent().getIntExtra(USER_ID_EXTRA, 0);
		if(userId == 0) {
			userId = AppConfig.getInstance().getUserId();
		}
		setTitle("活动相册");
		
		adapter = new PhotoThumbAdapter(this, photoGroups);
		listView.setAdapter(adapter);
		photoGroups.clear();
		showLoading();
		loadPhotos();
	}
	
	
	@Background
	public void loadPhotos() {
		try {
			List<PhotoObject> photos = new ArrayList<PhotoObject>();
			
			List<Integer> actIds = new LinkedList<Integer>();
			UserObject user = userService.getUserInfos("" + userId).getUserObjectById(userId);
			// Joined activities come first, then launched ones not already listed, for example
			// joined 3, 5 and launched 5, 7 give 3, 5, 7.
			actIds.addAll(user.getJoinActivity());
			for(int id : user.getLaunchActivity()) {
				if(!actIds.contains(id)) {
					actIds.add(id);
				}
			}
			
			for(int id : actIds) {
				// One request per activity id.
				photos.addAll(userService.getActivityPhotos(id).getInfo());
			}
			photoGroups.addAll(PhotoGrouper.getInstance().groupByFeed(photos));
			Iterator<PhotoObject> piter = photos.iterator();
			StringBuffer userIds = new StringBuffer();
			StringBuffer activityIds = new StringBuffer();
			while(piter.hasNext()) {
				PhotoObject po = piter.next();
				// Wrapping both sides in commas matches whole ids only: with "12,3," the search
				// runs on ",12,3,", so ",3," is found and ",2," is not.
				if(("," + userIds).indexOf("," + po.getUserId() + ",") == -1) {
					userIds.append(po.getUserId());
					userIds.append(",");
				}
				if(activityIds.indexOf("" + po.getActivityId()) == -1) {
					activityIds.append(po.getActivityId());
					activityIds.append(",");
				}
			}
			
			// Owner info is fetched only when at least one photo was found; otherwise userInfos
			// stays as it was.
			if(userIds.toString().length() > 0) {
				userInfos = userService.getUserInfos(userIds.toString());
			}
			activityIds.toString().trim().length();
		} catch (Throwable e) {
		}
		// Called after the try block, so the loading indicator is hidden even when loading fails.
		showPhotos();
	}
	
	/**
	 * 刷新显示图片
	 */
	@UiThread
	public void showPhotos() {
		hideLoading();
		adapter.setUserInfos(userInfos);
		adapter.notifyDataSetChanged();
		if (photoGroups == null || photoGroups.size() == 0) {
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.GONE);
		}
	}
	
	
}
