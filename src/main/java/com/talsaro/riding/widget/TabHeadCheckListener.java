/*
 * Forwards each RadioGroup check change to TabHeadView.moveIndicator, passing the checked id,
 * which createTab sets to the tab's index.
 */
package com.talsaro.riding.widget;

import android.widget.RadioGroup;

class TabHeadCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TabHeadView tabHead;

    TabHeadCheckListener(TabHeadView tabHeadView) {
        tabHead = tabHeadView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        tabHead.moveIndicator(checkId);
    }
}
