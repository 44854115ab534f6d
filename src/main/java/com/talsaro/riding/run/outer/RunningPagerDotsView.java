/*
 * View group pairing a SportViewPager with a row of dots, one per page, the focused dot marking
 * the current page. setPages creates the adapter, initDots builds the dots from its count and
 * setDotCurrent moves the highlight. The annotated fields are filled in by
 * RunningPagerDotsViewHelper's onViewChanged.
 */
package com.talsaro.riding.run.outer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportViewPager;
import com.talsaro.riding.run.outer.adapter.RunPagerAdapter;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.view_pager_layout)
public class RunningPagerDotsView extends LinearLayout {
    public SportViewPager getViewPager() {
        return viewPager;
    }

    @ViewById(R.id.dot_layout)
    protected LinearLayout dotLayout;
    @ViewById(R.id.viewpager)
    protected SportViewPager viewPager;

    private RunPagerAdapter adapter;

    /**
     * 5 dp converted to pixels and used for each dot's width, height and left gap; at density 2
     * this is 10 px.
     */
    private int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

    public RunningPagerDotsView(Context context) {
        super(context);
    }

    /**
     * Call once, after setPages: each call appends a further full set of dots, and the adapter
     * needs at least one page for the current dot to exist.
     */
    public void initDots() {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LinearLayout.LayoutParams params = new LayoutParams(dotSize, dotSize);
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.run_finish_normal);
            params.leftMargin = dotSize;
            dot.setLayoutParams(params);
            dotLayout.addView(dot);
        }

        dotLayout.getChildAt(viewPager.getCurrentItem()).setBackgroundResource(R.drawable.run_finish_focus);

    }

    /**
     * Resets every dot to normal before focusing one, so exactly one dot is highlighted; index
     * must be below the page count.
     */
    public void setDotCurrent(int index) {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            dotLayout.getChildAt(i).setBackgroundResource(R.drawable.run_finish_normal);
        }
        dotLayout.getChildAt(index).setBackgroundResource(R.drawable.run_finish_focus);
    }

    public void setPages(List<View> pages) {
        adapter = new RunPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    public void setOnPageChangeListener(SportViewPager.PageChangeListener pageChangeListener) {
        viewPager.setOnPageChangeListener(pageChangeListener);
    }
}
