package com.talsaro.riding.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手势翻页的 ViewPager
 */
public class SportViewPager extends ViewPager {

    /** 翻页监听 */
    public interface PageChangeListener extends OnPageChangeListener {
    }

    /** 只关心部分回调时继承它 */
    public static class PageChangeAdapter implements PageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private boolean scrollable = true;

    public SportViewPager(Context context) {
        super(context);
    }

    public SportViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false 时不能用手势翻页，只能 selectPage */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void selectPage(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
