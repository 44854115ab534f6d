package com.talsaro.riding.common.widget;

import android.util.Log;

class PagerAnimationListener implements com.nineoldandroids.a.a.a_2 {
    final SportViewPager pager;

    PagerAnimationListener(SportViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void a(com.nineoldandroids.a.a animator) {

    }

    @Override
    public void d(com.nineoldandroids.a.a animator) {

    }

    @Override
    public void b(com.nineoldandroids.a.a animator) {
        Log.i("ViewPager", "end");
        pager.setCurrentItemInternal(pager.currentItem, true, true, 20);
        pager.activePointerId = -1;
        pager.endDrag();
        pager.leftEdgeEffect.onRelease();
        pager.rightEdgeEffect.onRelease();
    }

    @Override
    public void c(com.nineoldandroids.a.a animator) {

    }
}
