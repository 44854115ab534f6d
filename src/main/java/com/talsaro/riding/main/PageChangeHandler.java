/*
 * Keeps the challenge tab's radio group in step with swipes and reloads the embedded content of
 * the page that becomes visible.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportViewPager;

class PageChangeHandler extends SportViewPager.PageChangeAdapter {

    final ChallengeTab owner;

    PageChangeHandler(ChallengeTab pmTab) {
        super();
        owner = pmTab;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Positions follow the pages list order (0 challenge, 1 record, 2 team); checking a button
        // that is already checked raises no new event, so this does not loop with
        // TabCheckListener.
        switch (position) {
            case 0:
                owner.tabRadioGroup.check(R.id.rb_challenge);
                owner.challengeView.reloadEmbedded();
                break;
            case 1:
                owner.tabRadioGroup.check(R.id.rb_my_rank);
                owner.recordView.reloadEmbedded();
                break;
            case 2:
                owner.tabRadioGroup.check(R.id.rb_bicycle_rank);
                owner.teamView.reloadEmbedded();
                break;
        }
    }
}
