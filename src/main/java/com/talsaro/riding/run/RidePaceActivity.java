/*
 * Shows two fragment pages for one ride, a RideDetailFragment and a RidePaceFragment, in a
 * ViewPager kept in step with a SegmentControl. The row id and kind id are read from the launch
 * intent, and both fragments receive them in one shared argument bundle. A page swipe updates the
 * segment, and a segment tap moves the pager.
 */
package com.talsaro.riding.run;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.talsaro.riding.R;
import com.talsaro.riding.person.RideDetailFragment;
import com.talsaro.riding.person.RidePaceFragment;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.widget.SegmentControl;

import java.util.ArrayList;
import java.util.List;

public class RidePaceActivity extends ActivitySportBase implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		SegmentControl.OnSegmentClickListener {

	public static String ROW_ID_EXTRA = "rowid";
	public static String KIND_ID_EXTRA = "kindid";

	private SegmentControl segmentControl;
	private ImageButton backButton;
	private List<Fragment> fragments;
	private RideDetailFragment paceFragment;
	private RidePaceFragment heartFragment;
	private ViewPager viewPager;
	private String startDate;
	private String endDate;
	private Bundle args;
	private int currentIndex = 0;

	/**
	 * Overwritten in readIntentExtras by the intent extra. When no extra is given it becomes the
	 * ordinal of KindId.bicycle, not this initial value.
	 */
	public long kindId = RecordState.STATE_FINISHED;
	private long rowId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_pace_layout);

		// Must run before initViews so the fragment arguments carry the intent's values and not
		// the field defaults.
		readIntentExtras();
		initViews();
	}

	@Override
	protected boolean hasNavBar() {
		// Tells the base class this screen has no navigation bar.
		return false;
	}


	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.ride_pace_back);
		backButton.setOnClickListener(this);
		segmentControl = (SegmentControl) findViewById(R.id.ride_pace_segment);
		segmentControl.setOnSegmentControlClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.ride_pace_viewpager);

		fragments = new ArrayList<Fragment>();
		args = new Bundle();

		args.putLong(ROW_ID_EXTRA, rowId);
		args.putLong(RidePaceActivity.KIND_ID_EXTRA, kindId);
		paceFragment = new RideDetailFragment();
		paceFragment.setArguments(args);
		heartFragment = new RidePaceFragment();
		heartFragment.setArguments(args);
		
		fragments.add(paceFragment);
		fragments.add(heartFragment);
		viewPager.setAdapter(new PacePagerAdapter(getSupportFragmentManager()));
		// Opens on index 0 (the detail page) unless currentIndex was already changed.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}

	// 读取Extra中的数据
	public void readIntentExtras() {
		rowId = getIntent().getLongExtra(ROW_ID_EXTRA, 0);
		kindId = getIntent().getLongExtra(KIND_ID_EXTRA, KindId.bicycle.ordinal());
	}

	@Override
	public void onSegmentSelected(int index) {
		// Remembers the segment choice and moves the pager to the matching page.
		currentIndex = index;
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the segment highlight and currentIndex matched to the page the user swiped to.
		currentIndex = position;
		segmentControl.setSelectedIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ride_pace_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Pages come straight from the activity's fragments list, so position 0 is the detail page and
	 * position 1 is the pace page.
	 */
	public class PacePagerAdapter extends FragmentPagerAdapter {

		public PacePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Reports 0 pages while the list is null, so the pager shows nothing instead of
			// failing.
			return fragments == null ? 0 : fragments.size();
		}
	}
}
