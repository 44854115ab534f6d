package com.talsaro.riding.common.widget;

class ToggleAnimationListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final ToggleButton button;

    ToggleAnimationListener(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        button.thumbFraction = (Float) animator.getAnimatedValue();
        button.invalidate();
    }
}
