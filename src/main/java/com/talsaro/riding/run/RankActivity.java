/*
 * Shows the rank screen. After views are bound, it builds a ChallengeTab from three rank URLs that
 * each carry the current user id. It then adds the tab to the root layout, shows its rank
 * controls, resets its tabs and sets its right-hand label.
 */
package com.talsaro.riding.run;

import android.widget.LinearLayout;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.ChallengeTab;
import com.talsaro.riding.main.ChallengeTabViews;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.rank_layout)
public class RankActivity extends ActivityBase{
    
	@ViewById(R.id.root_view)
    protected LinearLayout rootView;
	
	private ChallengeTab rankView = null;
	
	@AfterViews
	public void initRank(){
		rankView = ChallengeTabViews.create(this, "http://u-circle.sample-host.example/getRank?user_id=" + AppConfig.getInstance().getUserId(),
					"http://u-circle.sample-host.example/getWalkRank?user_id=" + AppConfig.getInstance().getUserId(),	
					"http://u-circle.sample-host.example/getBicycleRank?user_id=" + AppConfig.getInstance().getUserId());
		rootView.addView(rankView);
		rankView.showRankControls();
		rankView.resetTabs();
		rankView.setRightText("分享");
		// A run type of 3 switches the tab view to type 2. Any other value keeps the default the
		// view has after resetTabs.
		if(AppConfig.getInstance().getRunType() == 3){
			rankView.setCurrenType(2);
		}
	}
}
