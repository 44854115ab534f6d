/*
 * Handles only the end of a pager animation, doing four things in order: it reapplies the pager's
 * current item through setCurrentItemInternal, forgets the tracked pointer, ends the drag and
 * releases both edge glows. Start, repeat and cancel do nothing here.
 */
package com.talsaro.riding.common.widget;

import android.util.Log;

class PagerAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final SportViewPager pager;

    PagerAnimationListener(SportViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        Log.i("ViewPager", "end");
        pager.setCurrentItemInternal(pager.currentItem, true, true, 20);
        // -1 means no pointer is being tracked.
        pager.activePointerId = -1;
        pager.endDrag();
        pager.leftEdgeEffect.onRelease();
        pager.rightEdgeEffect.onRelease();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

    }
}
