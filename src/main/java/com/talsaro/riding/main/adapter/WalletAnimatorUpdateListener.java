/*
 * Advances the wallet spin on each animation frame. It copies the animated integer into
 * currentIndex and rebinds every item, which lights the cell at order[currentIndex % 8], and it
 * logs each value.
 */
package com.talsaro.riding.main.adapter;

import android.util.Log;

import com.nineoldandroids.animation.ValueAnimator;

class WalletAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final WalletAdapter adapter;

    WalletAnimatorUpdateListener(WalletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Log.i(adapter.logTag, animation.getAnimatedValue().toString());
        adapter.currentIndex = (Integer)animation.getAnimatedValue();
        adapter.notifyDataSetChanged();
    }
}
