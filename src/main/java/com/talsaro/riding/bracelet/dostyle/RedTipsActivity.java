/*
 * Shows a settings screen with its title set and its red tip line and tip panel hidden.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;

public class RedTipsActivity extends ActivitySportBase {

    private View tipsLine;
    private LinearLayout tipsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("星跃手环设置");
        // The layout has to be set before findViewById, which would otherwise return null here.
        setContentView(R.layout.red_tips_layout);

        tipsLine = findViewById(R.id.red_tips_line);
        tipsLine.setVisibility(View.GONE);

        tipsLayout = (LinearLayout) findViewById(R.id.red_tips_layout);
        tipsLayout.setVisibility(View.GONE);

    }

}
