/*
 * Shows a hint asking the user to mark this app as a protected background program so rides are not
 * interrupted, plus a button that opens the phone's protection settings. Both the button and the
 * back key set RESULT_OK, so the caller gets the same result whichever way the screen is left.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 华为手机显示,防止进程被杀掉的提示
 */
@EActivity(R.layout.huawei_check)
public class HuaweiCheckActivity extends BaseActivity {

    /**
     * Assigned by HuaweiCheckActivity_.onViewChanged, which then calls setupHint, so both depend
     * on launching HuaweiCheckActivity_.
     */
    @ViewById(R.id.huawei_tx_hint)
    protected TextView hintText;

    @AfterViews
    public void setupHint() {
        setTitle("设置后台保护");
        String hintStr =
            "在华为手机中\n" +
            "需要把星途设置为<font color='#F8E71C'>受保护的后台程序</font>\n" +
            "才能保证您在骑行时不被意外的中断\n" +
            "勾选并设置即可";
        Spanned text = Html.fromHtml(hintStr);
        hintText.setText(text);
    }


    @Click(R.id.huawei_bt_open)
    public void openBatterySettings() {
        AppUtils.openHuaweiProtectSettings(HuaweiCheckActivity.this);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
