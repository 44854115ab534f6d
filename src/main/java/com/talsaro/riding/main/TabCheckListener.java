/*
 * Moves the challenge tab's pager to the page that matches the radio button just checked.
 */
package com.talsaro.riding.main;

import android.widget.RadioGroup;

import com.talsaro.riding.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final ChallengeTab owner;

    TabCheckListener(ChallengeTab tabPm) {
        owner = tabPm;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids map onto pages list positions; position 2 exists only when a team page was built,
        // and an id not listed here leaves the pager as it is.
        switch (checkedId) {
            case R.id.rb_challenge:
                owner.tabPager.getViewPager().setCurrentItem(0);
                break;
            case R.id.rb_my_rank:
                owner.tabPager.getViewPager().setCurrentItem(1);

                break;
            case R.id.rb_bicycle_rank:
                owner.tabPager.getViewPager().setCurrentItem(2);
                break;
        }
    }
}
