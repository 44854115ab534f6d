/*
 * Lets the user pick how long-sitting reminders are delivered. Once the views are bound,
 * refreshRemindChoice checks the radio button that matches AppConfig's stored remind type.
 * Checking a button writes its type back, and leaving with back returns RESULT_OK.
 */
package com.talsaro.riding.run.deamon;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sit_long_type_layout)
public class LongSitActivity extends BaseActivity {

    @ViewById(R.id.sit_long_rg_type)
    protected RadioGroup typeGroup = null;

    @ViewById(R.id.sit_long_rb_lock)
    protected RadioButton lockRadio = null;

    @ViewById(R.id.sit_long_rb_notify)
    protected RadioButton notifyRadio = null;

    @AfterViews
    public void refreshRemindChoice() {
        // Only Notify checks the notify button; any other stored value, None included, checks the
        // lock button.
        if (AppConfig.getInstance().getRemindType() == RemindType.Notify) {
            notifyRadio.setChecked(true);
            lockRadio.setChecked(false);
        } else {
            lockRadio.setChecked(true);
            notifyRadio.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @CheckedChange(R.id.sit_long_rb_lock)
    public void onPopupChecked(CompoundButton button, boolean checked) {
        if (checked) {
            AppConfig.getInstance().setRemindType(RemindType.Popup);
        }
    }

    @CheckedChange(R.id.sit_long_rb_notify)
    public void onNotifyChecked(CompoundButton button, boolean checked) {
        if (checked) {
            AppConfig.getInstance().setRemindType(RemindType.Notify);
        }
    }
}
