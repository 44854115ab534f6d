/*
 * Confirmation screen shown after a submission. Once its views are bound it sets its title, and
 * the finish button closes it with RESULT_OK.
 */
package com.talsaro.riding.person.wallet;

import android.app.Activity;
import android.content.Intent;

import com.talsaro.riding.R;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.submit_success_activity)
public class SubmitSuccessActivity extends BaseActivity {
	@AfterViews
	public void setupTitle() {
		setTitle("提交成功");
	}
	
	@Click(R.id.submit_finish)
	public void finishWithResult() {
		// The result carries type 0 in its extras, which the caller reads in onActivityResult.
		Intent data = new Intent();
		data.putExtra("type", 0);
		setResult(Activity.RESULT_OK, data);  
		finish();
	}
}
