/*
 * Shows the pace breakdown of one saved run. The intent's row and kind ids select a record,
 * loadPaceData reads it and its GPS points off the UI thread, and showPaceList adds a pace view on
 * the UI thread. The background step stores the header texts and the title in fields that
 * showPaceList reads, so they are set before it is called.
 */
package com.talsaro.riding.run;

import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.PaceItem;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.view.RunningPaceView;
import com.talsaro.riding.run.outer.view.RunningPaceViewImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.run_pace_layout)
public class RunPaceActivity extends BaseActivity {

	public static String EXTRA_ROW_ID = "rowid";
	public static String EXTRA_KIND_ID =  "kindid";
	@ViewById(R.id.run_pace_container)
	protected LinearLayout container2;
	/**
	 * Overwritten in initData with the intent's kind id, which defaults to the ordinal of the run
	 * kind.
	 */
	public long kindId = RecordState.STATE_IDLE;
	private RunDatabaseHelper runStore;
	private long rowId = 0;
	private String paceText;
	private String timePerKmText;
	private String dateTitle;

	@AfterViews
	public void initData() {
		runStore = RunDatabaseHelper.getInstance();
		// Defaults to 0 when the intent carries no row id.
		rowId = getIntent().getLongExtra(EXTRA_ROW_ID, 0);
		kindId = getIntent().getLongExtra(EXTRA_KIND_ID,KindId.run.ordinal());
		loadPaceData();

	}

	@Override
	public void onRightTitleClick() {
	}

	@Background
	public void loadPaceData() {
		// A missing record ends the load with nothing shown and the title unchanged.
		RunObject runObject = runStore.queryRunDetail(rowId, kindId);
			if (null == runObject) {
				return;
			}
			List<GpsPoint> paceTmp = runStore.queryGpsPoints(rowId,
					runObject.getLocation_sdk());
			List<PaceItem> paceList = null;

			paceText = RunUtils.formatPace((int) runObject.getDistance(),
					runObject.getCost_time());
			// Formats the total cost time. For example, 3725 s gives 1:02:05, while 605 s, being
			// under an hour, gives 10:05.
			int second = runObject.getCost_time();
			if (second / 3600 > 0) {
				timePerKmText = String.format("%1$01d:%2$02d:%3$02d", second / 3600,
						second % 3600 / 60, second % 60);
			} else {
				timePerKmText = String
						.format("%1$02d:%2$02d", second % 3600 / 60, second % 60);
			}

			// Without GPS points a single summary item is built. The distance in metres is divided
			// by 1000, so 5230 becomes 5.23.
			if (null == paceTmp || paceTmp.size() == 0) {
				paceList = new ArrayList<PaceItem>();
				PaceItem item = new PaceItem();
				item.setDistance((float) (runObject.getDistance() / 1000.0));
				item.setPace(paceText);
				item.setSpeek(RunUtils.formatSpeed( (int) runObject.getDistance(),runObject.getCost_time()));
				item.setTimeKm(timePerKmText);
				paceList.add(item);
			} else {
				// A location_sdk of 1 passes true as the last argument of buildPaceItems; any
				// other value passes false.
				if (runObject.getLocation_sdk() == 1) {
					paceList = RunUtils.buildPaceItems(paceTmp, 0,
							runObject.getCost_time(), true);
				} else {
					paceList = RunUtils.buildPaceItems(paceTmp, 0,
							runObject.getCost_time(), false);
				}
			}
			

			SimpleDateFormat srcSdf = new SimpleDateFormat("MM月dd日");
			// The stored time is in seconds and is multiplied by 1000L to give milliseconds as a
			// long. The title is month and day followed by the time-of-day format from RunUtils.
			dateTitle = srcSdf.format(new Date(runObject.getTime() * 1000L))
					+ RunUtils.getTimeOfDayFormat( runObject.getTime() * 1000L).format(
					new Date(runObject.getTime() * 1000L));
		showPaceList(paceList);

	}

	@UiThread
	public void showPaceList(List<PaceItem> list) {
		// dateTitle was set by loadPaceData before it called this method.
		setTitle(dateTitle);
		RunningPaceView paceView = RunningPaceViewImpl.create(this);
		paceView.setPaceList(list);
		paceView.hideFooter();
		container2.addView(paceView);
		paceView.setHeadText(paceText, timePerKmText);
	}

}
