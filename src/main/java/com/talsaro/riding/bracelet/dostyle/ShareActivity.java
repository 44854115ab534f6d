package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.person.BaseActivity;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 分享今天手环记下的步数：选一个平台
 */
@EActivity(R.layout.share_pop_layout)
public class ShareActivity extends BaseActivity {

	@AfterViews
	public void initViews() {
		setTitle(getString(R.string.bracelet_share_title));
		ShareHelper.getInstance().init(this);
	}

	/**
	 * @param platform SHARE_MEDIA 的序号
	 */
	public void shareSteps(int platform) {
		int steps = StepDatabase.getInstance().getDaySteps(new Date());
		String text = Tools.getInstance().getString("device_step_share_text", "");
		if (text.length() == 0) {
			text = getString(R.string.bracelet_share_steps);
		}
		ShareHelper.getInstance().shareBitmap(this, getString(R.string.jd_dostyle_device), String.format(text, steps), null, platform);
	}
}
