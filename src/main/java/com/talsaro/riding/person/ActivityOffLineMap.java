/*
 * Shows two offline-map pages in a ViewPager and keeps a segment control in step with it. onCreate
 * picks the opening page from an AppConfig flag and builds the fragment list that the inner
 * adapter reads. It then wires up the segment, the back button and the page listener. A segment
 * tap moves the pager, and a swipe moves the segment highlight; both paths go through
 * currentIndex. onDestroy empties the list, and the adapter then reports no pages.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.widget.SegmentControl;

import java.util.ArrayList;
import java.util.List;

public class ActivityOffLineMap extends ActivitySportBase
        implements ViewPager.OnPageChangeListener, View.OnClickListener, SegmentControl.OnSegmentClickListener {

    private ViewPager viewPager;
    /**
     * Reads the outer fragments list directly, so pages exist only while onCreate's list is alive.
     */
    public class OfflineMapPagerAdapter extends FragmentPagerAdapter {

        public OfflineMapPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is a page index that matches the order in which onCreate adds
            // fragments: 0 is download, 1 is map.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 once onDestroy has set the list to null, instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }
    }

    private AmapOfflineMapFragment downloadFragment;
    private OfflineMapFragment mapFragment;
    private List<Fragment> fragments;
    private OfflineMapPagerAdapter pagerAdapter;
    private SegmentControl segmentControl;
    private ImageButton backButton;

    /**
     * These indexes must match the order of the fragments.add calls below, or the segment and the
     * pager would point at different pages.
     */
    private final int INDEX_DOWNLOAD = 0;
    private final int INDEX_MAP = 1;

    private int currentIndex = 0;

    @Override
    protected boolean hasNavBar() { return false; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_download);
        segmentControl = (SegmentControl) findViewById(R.id.offline_map_segment);
        segmentControl.setOnSegmentControlClickListener(this);
        backButton = (ImageButton) findViewById(R.id.offline_map_back);
        backButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.offline_map_viewpager);
        // The segment is highlighted before the pager has an adapter; the pager is moved to the
        // same index only after setAdapter.
        if(AppConfig.getInstance().shouldOpenOfflineDownloadTab()) {
            segmentControl.setSelectedIndex(INDEX_DOWNLOAD);
            currentIndex = INDEX_DOWNLOAD;

        } else {
            segmentControl.setSelectedIndex(INDEX_MAP);
            currentIndex = INDEX_MAP;
        }
        fragments = new ArrayList<>();

        downloadFragment = new AmapOfflineMapFragment();

        mapFragment = new OfflineMapFragment();
        // The order of these adds fixes the page indexes used by INDEX_DOWNLOAD and INDEX_MAP.
        fragments.add(downloadFragment);
        fragments.add(mapFragment);
        pagerAdapter = new OfflineMapPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since a pager with no adapter has no item to select.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onSegmentSelected(int index) {
        currentIndex = index;
        // When this changes the page, the pager calls onPageSelected, which writes the same index
        // back into currentIndex and the segment.
        viewPager.setCurrentItem(currentIndex);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.offline_map_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Covers swipes, so the segment highlight follows the visible page.
        currentIndex = position;
        segmentControl.setSelectedIndex(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sizes below 1 MiB show whole kilobytes, with the division truncating (1536 gives "1K").
     * Larger sizes show megabytes to one decimal (1572864 gives "1.5M"). String.format uses the
     * default locale, so the decimal mark can differ.
     */
    public String formatSize(long size) {
        if(size<1024*1024) {
            return String.format("%dK", size/1024);
        }else {
            return String.format("%.1fM", (double)size/(1024*1024));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and dropping the list makes the adapter's getCount fall back to 0.
        if(fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
