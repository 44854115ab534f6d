/*
 * Reports the end of the wallet spin. If a listener is set, onSpinEnd gets the item position the
 * spin stopped on, order[selectedPos], or -1 as it is when no position was chosen. Start, cancel
 * and repeat are ignored.
 */
package com.talsaro.riding.main.adapter;

import com.nineoldandroids.animation.Animator;
import com.talsaro.riding.common.Logger;

class WalletAnimatorListener implements Animator.AnimatorListener{

    final WalletAdapter adapter;

    WalletAnimatorListener(WalletAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(adapter.listener != null){
            if(adapter.selectedPos == -1){
                adapter.listener.onSpinEnd(adapter.selectedPos);
            } else {
                // selectedPos indexes order directly, so it must be in 0 to 7. For example,
                // selectedPos 4 reports order[4] = 8.
                adapter.listener.onSpinEnd(adapter.order[adapter.selectedPos]);
                Logger.logWarnTagged("draw", "pos[countCnt] = " + adapter.order[adapter.selectedPos] + "countCnt = " + adapter.selectedPos);
            }

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
