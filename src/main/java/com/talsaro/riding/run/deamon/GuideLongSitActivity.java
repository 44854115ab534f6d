/*
 * Guide screen with three actions: skip to the main tab screen, switch reminders to the popup type
 * and then go there, or open a web page in a viewer app.
 */
package com.talsaro.riding.run.deamon;

import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.guide_long_sit_layout)
public class GuideLongSitActivity extends ActivityBase {
    @AfterInject
    public void init() {
        // Runs from init_ before the layout is set, because a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Click(R.id.long_sit_skip)
    public void skipToMain() {
        goToMain();
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, TabSlimActivity_.class);
        startActivity(intent);
        // Finishing removes this guide from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    @Click(R.id.long_sit_open)
    public void openReminder() {
        // The reminder type is set before leaving, so it is in place when the main screen starts.
        AppConfig.getInstance().setRemindType(RemindType.Popup);
        goToMain();
    }

    @Click(R.id.long_sit_what_no_good)
    public void openArticle() {
        Uri uri = Uri.parse("http://www.baidu.com/s?wd=%E4%B9%85%E5%9D%90%E7%9A%84%E5%8D%B1%E5%AE%B3");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
