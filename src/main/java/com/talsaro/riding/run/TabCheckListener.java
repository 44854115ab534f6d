/*
 * On tab selection, empties webContainer and shows the page view for that index. On first use the
 * view is built from the tab's "url" entry, its title is hidden and setOpenUrl(true) is applied,
 * and it is stored in pageViews so later selections reuse it.
 */
package com.talsaro.riding.run;

import java.util.HashMap;

import com.talsaro.riding.main.GroupRunTab;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.widget.TabHeadView;

class TabCheckListener implements TabHeadView.OnTabSelectedListener {
	final RunTabView activity;

	TabCheckListener(RunTabView rActivity) {
		activity = rActivity;
	}

	@Override
	public void onTabSelected(int index) {
		String url;
		((RunTabView) activity).webContainer.removeAllViews();
		HashMap<String, String> item = ((RunTabView) activity).tabBar.getList().get(index);
		url = item.get("url");
		// removeAllViews has already detached any previously shown page, so a cached view has no
		// parent when it is added back.
		GroupRunTabView tabView = activity.pageViews.get(index);
		if(tabView == null){
			tabView = GroupRunTab.createViewForUrl(((RunTabView)activity).activity,url);
			tabView.hideTitle();
            tabView.setOpenUrl(true);
			activity.pageViews.put(index,tabView);
		}
		activity.webContainer.addView(tabView);
	}
}
