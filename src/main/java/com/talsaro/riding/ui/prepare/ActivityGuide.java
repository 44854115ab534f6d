/*
 * Runs a swipeable onboarding pager. onCreate builds one GuideImageFragment and one indicator dot
 * for each entry in guideImages, gives the fragments to a FragmentStatePagerAdapter, and attaches
 * a page-change listener and a click listener. Those listeners live in separate classes and read
 * the package-private fields nextButton, guideImages, fragments and dots directly. goToLogin ends
 * the guide: it opens LoginActivity, stores a flag in private preferences and finishes this
 * activity.
 */
package com.talsaro.riding.ui.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.register.LoginActivity;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.ArrayList;

public class ActivityGuide extends ActivitySportBase {
    View nextButton;
    /**
     * Drawable ids shown in order; the length of this array sets how many pages and dots are
     * created.
     */
    int[] guideImages = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private ViewPager viewPager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<View> dots = new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        nextButton = findViewById(R.id.guide_but_now);
        int guideDotSize = getResources().getDimensionPixelSize(R.dimen.guide_dot_size);
        int guideDotSpace = getResources().getDimensionPixelSize(R.dimen.guide_dot_space);

        LinearLayout dotContainer = (LinearLayout) findViewById(R.id.vg_dot_container);
        // Each pass adds a matching fragment and dot, so fragments and dots stay index-aligned;
        // with three images, pages 0 to 2 map to dots 0 to 2.
        for (int i = 0; i != guideImages.length; ++i) {
            GuideImageFragment fragment = new GuideImageFragment();
            fragment.setImageRes(guideImages[i]);
            fragments.add(fragment);

            View dot = new View(this);
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(guideDotSize, guideDotSize);
            // Margins on both sides leave twice guideDotSpace between neighbouring dots.
            dotLayoutParams.leftMargin = guideDotSpace;
            dotLayoutParams.rightMargin = guideDotSpace;
            dotContainer.addView(dot, dotLayoutParams);

            dots.add(dot);
            dot.setBackgroundResource(R.drawable.selector_view_page_dot);
        }

        // Page 0 is shown first without a page-change callback, so its dot is selected by hand;
        // this needs guideImages to be non-empty.
        dots.get(0).setSelected(true);

        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        nextButton.setOnClickListener(new GuideNextClickListener(this));
    }

    @Override
    protected boolean hasNavBar() {
        return false;
    }

    protected void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("guide", true);
        startActivity(intent);
        // commit writes synchronously, so the flag under the guide key is saved before finish
        // runs.
        getSharedPreferences("itTwo", Context.MODE_PRIVATE).edit().putBoolean(AppConfig.getInstance().getGuideKey(), true).
                commit();
        finish();
    }

    /**
     * Serves the prebuilt fragments by position; getCount follows the list size, so adding to the
     * list adds pages.
     */
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
