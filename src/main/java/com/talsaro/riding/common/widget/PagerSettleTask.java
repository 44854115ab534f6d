/*
 * When run, sets the pager's scroll state to 0 first and then rebuilds its pages through populate.
 */
package com.talsaro.riding.common.widget;

class PagerSettleTask implements Runnable {
    final SportViewPager pager;

    PagerSettleTask(SportViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
