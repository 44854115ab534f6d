/*
 * Hosts two tabs of road book lists, the user's own and the collected ones, in a ViewPager tied to
 * a TabLayout. The right title toggles edit mode on the own-list fragment and swaps its label
 * between modify and finish. The activity listens on the EventBus while it is alive and, when a
 * cancel-collect event arrives, removes that road book from the collected tab, showing the empty
 * view once none remain.
 */
package com.talsaro.riding.roadbook.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.talsaro.riding.R;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.roadbook.RoadBookEvent;

import de.greenrobot.event.EventBus;

public class RoadBookMineActivity extends BaseActivity {

    // 我的车迹
    RoadBookListFragment mineFragment;
    // 收藏车迹
    private RoadBookListFragment collectFragment;
    private MinePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Tracks the own-list fragment's edit state; both are flipped together in onRightTitleClick,
     * starting from false.
     */
    private boolean editMode = false;
    Button createButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_book_mine);
        setTitle(R.string.mine_roadbook);
        setRightTitle(getString(R.string.person_info_modify));
        // Registered here and unregistered in onDestroy, so onEvent only reaches this activity
        // while it exists.
        EventBus.getDefault().register(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.road_book_mine_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.road_book_mine_viewpager);
        createButton = (Button) findViewById(R.id.road_book_mine_create);
        mineFragment = new RoadBookListFragment("my");
        mineFragment.setEmptyTip(false, getString(R.string.record_a_place_you_have_been));
        YDLog.debug("roadbook", "set listener");
        mineFragment.setListener(new MineRoadBookListener(this));
        collectFragment = new RoadBookListFragment("collect");
        collectFragment.setEmptyTip(false, getString(R.string.road_book_collected_null));
        pagerAdapter = new MinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new MinePageChangeListener(this));
        createButton.setOnClickListener(new CreateRoadBookClickListener(this));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRightTitleClick() {
        editMode = !editMode;
        mineFragment.toggleEditMode();
        setRightTitle(editMode ? getString(R.string.finish) : getString(R.string.person_info_modify));
    }

    public class MinePagerAdapter extends FragmentPagerAdapter {

        public MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both fragments are created once in onCreate and the same instances are returned;
            // position 0 is the own list and any other position the collected list.
            return position == 0 ? mineFragment : collectFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount limits positions to 0 and 1; any other position would give a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.mine);
                    break;
                case 1:
                    title = getString(R.string.collect);
                    break;
            }
            return title;
        }
    }

    /**
     * Only the cancelCollect action is handled; other events are ignored.
     */
    public void onEvent(RoadBookEvent event) {
        if (event.action == RoadBookEvent.Action.cancelCollect) {
            collectFragment.removeRoadBook(event.roadBook.getId());
            // The empty view is shown only when the removal leaves the collected list with no road
            // books.
            if (collectFragment.getRoadBookCount() == 0) {
                collectFragment.showEmptyView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
