/*
 * Shows the current user's weekly reports as swipeable pages. On view setup it shows a progress
 * indicator and fetches the week count on a background thread. The count, or 0 on any failure, is
 * passed to the UI thread, which builds one WeekReportFragment per week, attaches the pager
 * adapter and jumps to the last page. A QQ SDK instance handles sharing to QQ and Qzone, and a
 * completed share notifies the fragment on the current page.
 */
package com.talsaro.riding.run;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.storage.PreferenceStore;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_new_week_report)
public class NewWeekHealthActivity extends ActivitySportBase implements ViewPager.OnPageChangeListener {
	@RestService
	protected UserRestClient restClient;
	@ViewById(R.id.new_report_viewpager)
	protected ViewPager viewPager;
	
	private boolean loading;

	public List<WeekReportFragment> reportItems;
	/**
	 * One adapter instance is created per activity and reattached on every showWeeks call.
	 */
	public FragmentPagerAdapter pagerAdapter = new WeekReportPagerAdapter(this,
			getSupportFragmentManager());

	@AfterViews
	public void initViews() {
		setTitle(getString(R.string.weekreport_title));
		showProgress(getString(R.string.weekreport_loading), false, null);
		// The progress shown above is dismissed only in showWeeks, which this background call
		// always reaches, on success or failure.
		loadWeekCount();
		tencent= Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Background
	public void loadWeekCount() {
		try {
			showWeeks(restClient.getWeekReport(AppConfig.getInstance().getUserId()).getWeek_cnt());
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed request, falls back to zero weeks so the progress
			// dialog still closes.
			showWeeks(0);
		}
	}

	@UiThread
	public void showWeeks(int weekCount) {
		dismissProgress();
		if (reportItems == null) {
			reportItems = new ArrayList<WeekReportFragment>();
		} else {
			reportItems.clear();
		}
		if (weekCount > 0) {
			// Weeks are added in descending order, so for weekCount 3 the pages at positions 0, 1
			// and 2 get week indexes 2, 1 and 0.
			for (int i = weekCount - 1; i >= 0; i--) {
				WeekReportFragment fragment = new WeekReportFragment();
				fragment.setWeekCount(i);
				reportItems.add(fragment);
			}
		} else {
			// With no weeks the list becomes null rather than empty, which the share callback's
			// null check relies on.
			reportItems = null;
		}
		try {
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			// For 3 weeks this selects position 2, the page holding week index 0.
			selectLastPage();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void selectLastPage() {
		try {
			if (reportItems.size() > 0) {
				try {
					viewPager.setCurrentItem(reportItems.size() - 1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	private PreferenceStore<UserObject> userCache = new PreferenceStore<UserObject>(
			this);

	public UserObject getCurrentUser() {
		// The cached profile is keyed by the user id turned into a string, and the bind manager
		// supplies the user when the cache returns null.
		UserObject user = userCache.load(new UserObject(),
				AppConfig.getInstance().getUserId() + "");
		if (user == null) {
			user = BindManager.getInstance().getUserObject();
		}
		return user;
	}
	
	public void setLoading(boolean b){
		this.loading=b;
	}
	public boolean isLoading(){
		return loading;
	}

	@Override
	protected void onDestroy() {
		if (reportItems != null) {
			reportItems.clear();
			reportItems = null;
		}
		if (viewPager != null) {
			viewPager.setAdapter(null);
		}
		super.onDestroy();
	}
	
	
	private Tencent tencent;
	public ShareListener shareListener;
	public Tencent getTencent(){
		if(tencent==null){
			// Created lazily with the application context if initViews has not yet set it.
			tencent= Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		return tencent;
	}
	public ShareListener getShareListener(){
		if(shareListener==null){
			shareListener=new ShareListener() ;
		}
		return shareListener;
	}
	
	public void shareToQq(Bundle params) {
	
	      // Each share passes a new listener rather than the cached one from getShareListener.
	      getTencent().shareToQQ(this, params, new ShareListener());
	      
	     }

	    public void shareToQzone(Bundle params) {
	        getTencent().shareToQzone(this, params, new ShareListener());
	    }

	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Forwarding the result lets the SDK deliver its outcome to the share listener.
	    	if (tencent != null) {
	    		tencent.onActivityResult(requestCode, resultCode, data);
	    	}
	    }
      
	 private class ShareListener implements IUiListener{  
	         @Override  
	         public void onComplete(Object response) {  
                if (reportItems != null && reportItems.size() > 0) {
                    // The pager's current position is used directly as an index into reportItems,
                    // matching the order the pages were built in.
                    reportItems.get(viewPager.getCurrentItem()).onShareSuccess();
                }
	         }  

             @Override
             public void onError(UiError uiError) {
             }
             @Override
             public void onCancel() {
             }
     }

}
