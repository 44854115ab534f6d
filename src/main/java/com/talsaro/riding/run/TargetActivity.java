/*
 * Lets the user set a sport target with a seek bar and saves it to AppConfig. The target maps to
 * seek bar progress in steps of 100 above a base of 500. setupViews turns the stored target into
 * progress, and saveTarget turns progress back into a target and closes the screen.
 */
package com.talsaro.riding.run;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sport_target_layout)
//目标设置
public class TargetActivity extends BaseActivity {
    @ViewById(R.id.seekBar1)
    protected SeekBar seekBar = null;

    @ViewById(R.id.target_text)
    protected TextView targetText = null;


    @ViewById(R.id.radioGroup1)
    protected RadioGroup radioGroup = null;
    @ViewById(R.id.radio2)
    protected RadioButton radioTwo;
    @ViewById(R.id.radio1)
    protected RadioButton radioOne;
    @ViewById(R.id.radio0)
    protected RadioButton radioZero = null;

    /**
     * Target for progress 0; each progress step adds 100 to it.
     */
    private final int baseTarget = 500;

    @AfterViews
    public void setupViews() {
        targetText.setText(AppConfig.getInstance().getSportTarget()+"");
        // For example, a stored 1200 gives (1200 - 500) / 100 = 7. Integer division drops the
        // remainder, so 1250 also gives 7 and is saved back as 1200.
        int diff = (AppConfig.getInstance().getSportTarget() - baseTarget) / 100;
        // Targets below 500 clamp to progress 0, which saves back as 500.
        if(diff<=0)
        {
            diff=0;
        }
        seekBar.setProgress(diff);
        seekBar.setOnSeekBarChangeListener(new TargetSeekBarListener(this));
        radioGroup.setOnCheckedChangeListener(new TargetRadioListener(this));
    }



    @Click(R.id.sport_target_but)
    public void saveTarget()
    {
        // Progress 7 gives 7 * 100 + 500 = 1200.
        int target = seekBar.getProgress()*100+baseTarget;
        AppConfig.getInstance().setSportTarget(target);
        finish();
    }
}
