/*
 * On click, sets up the share helper with the page's context, cast to Activity, so the page must
 * live inside an activity or the cast throws ClassCastException.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Activity;
import android.view.View;

import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.Tools;

import java.text.DecimalFormat;

class ShareClickListener implements View.OnClickListener {

    final DostyleRunViewPagerItem object;


    ShareClickListener(DostyleRunViewPagerItem object) {
        this.object = object;
    }


    @Override
    public void onClick(View view) {
        ShareHelper.getInstance().init((Activity) object.context);
        Tools.getInstance().getString("device_step_share_text", "");
        new DecimalFormat("#0.0");
    }
}
