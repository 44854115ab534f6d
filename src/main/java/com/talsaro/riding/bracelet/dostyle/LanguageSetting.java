/*
 * Lets the user pick Chinese or English for the app. The generated subclass binds the two
 * checkboxes and click targets, then calls refreshCheckedState to tick the box matching the stored
 * language. A click saves the choice to AppConfig at once and shows a dialog whose confirm button
 * opens the settings screen and closes this one.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dostyle_setting_language)
public class LanguageSetting extends BaseActivity {

    @ViewById(R.id.setting_language_china_checkbox)
    protected CheckBox chinaCheckBox;

    @ViewById(R.id.setting_language_english_checkbox)
    protected CheckBox englishCheckBox;

    @AfterViews
    public void refreshCheckedState() {
        setTitle(getString(R.string.common_text_language));
        // Only a stored value equal, ignoring case, to Locale.CHINA's string form ticks the
        // Chinese box; any other value, including null, ticks English. Neither box is cleared
        // here.
        if (Locale.CHINA.toString().equalsIgnoreCase(AppConfig.getInstance().getLanguage())) {
            chinaCheckBox.setChecked(true);
        } else {
            englishCheckBox.setChecked(true);
        }
    }

    @Click(R.id.setting_language_china)
    public void onChinaClicked() {
        // Saved before the dialog appears, so cancelling still keeps the new language.
        saveLanguage(Locale.CHINA);
        showRestartDialog();
    }

    @Click(R.id.setting_language_english)
    public void onEnglishClicked() {
        saveLanguage(Locale.ENGLISH);
        showRestartDialog();
    }

    private void saveLanguage(Locale locale) {
        AppConfig.getInstance().setLanguage(locale.toString());
    }

    private void showRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.language_setting_next_start_take_effect));
        builder.setTitle(getString(R.string.common_text_tips));
        builder.setPositiveButton(getString(R.string.common_btn_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartApp();
                    }
                });

        builder.setNegativeButton(getString(R.string.common_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Does not restart the process; it opens DostyleSetting_ and finishes this activity.
     */
    final void restartApp() {
        Intent intent = new Intent(this, DostyleSetting_.class);
        startActivity(intent);
        finish();
    }

}
