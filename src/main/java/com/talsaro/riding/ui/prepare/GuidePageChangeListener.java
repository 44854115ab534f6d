/*
 * Keeps the guide's controls in step with the current page. onPageSelected toggles the next
 * button, moves the selected dot, and calls onShown on a step-check page; the scroll callbacks do
 * nothing.
 */
package com.talsaro.riding.ui.prepare;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityGuide guide;

    GuidePageChangeListener(ActivityGuide destGuide) {
        guide = destGuide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three fragments, the button shows only on page 2 and is hidden on pages 0 and 1.
        if (position == guide.fragments.size() - 1 && position != guide.guideImages.length) {
            guide.nextButton.setVisibility(View.VISIBLE);
        } else {
            guide.nextButton.setVisibility(View.GONE);
        }

        // Dot indexes 0 to 2 are fixed, so dots must hold at least three views; position 1, for
        // example, selects dot 1 and clears dots 0 and 2.
        if (position == 0) {
            guide.dots.get(0).setSelected(true);
            guide.dots.get(1).setSelected(false);
            guide.dots.get(2).setSelected(false);
        }

        if (position == 1) {
            guide.dots.get(1).setSelected(true);
            guide.dots.get(0).setSelected(false);
            guide.dots.get(2).setSelected(false);
        }

        if (position == 2) {
            guide.dots.get(2).setSelected(true);
            guide.dots.get(0).setSelected(false);
            guide.dots.get(1).setSelected(false);
        }

        // Treats the page at index guideImages.length as a CheckStepFragment; a failed lookup or
        // cast is printed and not rethrown.
        if (position == guide.guideImages.length) {
            try {
                ((CheckStepFragment) guide.fragments.get(position)).stepView.onShown();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
