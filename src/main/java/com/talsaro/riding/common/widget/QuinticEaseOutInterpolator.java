/*
 * Eases out with f(t) = (t-1)^5 + 1, so 0 maps to 0 and 1 maps to 1, while 0.5 already reaches
 * about 0.97.
 */
package com.talsaro.riding.common.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
