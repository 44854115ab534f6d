/*
 * Step dashboard page built as an AndroidAnnotations view group. Its list view has a header with a
 * goal-progress ring, step count, day label and intensity graph, above a three-row stats list.
 * initViews wires the header, sets the graph slot size by device type and shows today's summary
 * from StepDatabase. The day arrows change dayOffset, loadDay and loadSleep recompute the totals
 * that updateViews renders, and updateFromIntent pushes live values into the same fields. Those
 * fields are written from the background load and read on the UI thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletPreferences;
import com.talsaro.riding.bracelet.domain.SleepObject;
import com.talsaro.riding.bracelet.domain.SleepType;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.widget.CircleProgressDrawable;
import com.talsaro.riding.person.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.dostyle_auto_run_view_pager_item)
public class DostyleRunViewPagerItem extends LinearLayout {
	public DostyleRunViewPagerItem(Context context) {
		super(context);
		this.context = context;
	}

	Context context = null;

	@ViewById(R.id.listViewTimeLine)
	protected ListView listView;

	private ImageView circleView = null;
	CircleProgressDrawable progressDrawable = null;
	private View headView = null;
	private DostyleStatAdapter adapter = null;
	protected TextView countText = null;
	protected TextView targetDoneText;
	protected TextView targetDoneCountText;
	protected LinearLayout graphLayout = null;
	private IntensityGraph intensityGraph;
	private TextView dayText;
	private ImageView shareButton;
	/**
	 * Ring fill fraction from 0 to 1, kept so DostyleRunViewClickListener can reapply it.
	 */
	float progress = 0;

	private ImageView nextDayButton;
	private ImageView lastDayButton;

	@Pref
	BraceletPreferences prefs;

	@AfterViews
	public void initViews() {
		// The header is inflated against listView but not attached (false), so it gets list layout
		// params and is added by addHeaderView below.
		headView = LayoutInflater.from(context).inflate(
				R.layout.dostyle_runview_headview, listView, false);
		countText = (TextView) headView.findViewById(R.id.jd_view_text_count);
		dayText = (TextView) headView.findViewById(R.id.jd_dostyle_day);
		lastDayButton = (ImageView)headView.findViewById(R.id.step_last_day);
		nextDayButton = (ImageView)headView.findViewById(R.id.step_next_day);
		targetDoneText = (TextView) headView
				.findViewById(R.id.jd_view_text_target_done);
		targetDoneCountText=(TextView)headView.findViewById(R.id.jd_view_text_target_done_count);
		
		shareButton = (ImageView) headView.findViewById(R.id.jd_share_ig_but);
		shareButton.setOnClickListener(shareClickListener);
		circleView = (ImageView) headView.findViewById(R.id.jd_view_circle);
		graphLayout = (LinearLayout) headView.findViewById(R.id.jd_llt_graph);
		intensityGraph = (IntensityGraph) headView
				.findViewById(R.id.intensity_graph);

		// The ring stroke is 8 dp converted to pixels for the screen density, so a density of 2.0
		// gives 16 px.
		progressDrawable = new CircleProgressDrawable((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
		progressDrawable.setProgress(progress);
		circleView.setImageDrawable(progressDrawable);
		circleView.setOnClickListener(new DostyleRunViewClickListener(this));

		// The header is added before setAdapter, which older Android releases require. It takes
		// list position 0, so the stats rows start at position 1.
		listView.addHeaderView(headView);

		adapter = new DostyleStatAdapter(context);
		listView.setAdapter(adapter);

		// Device type 1 gives 72 slots of 5 minutes and type 3 gives 24 slots of 2 minutes. Any
		// other type leaves both at 0, so loadDay builds an empty graph and loadSleep counts 0
		// minutes.
		if (AppConfig.getInstance().getDeviceType() == 1)
		{
			slotMinutes = 5;
			slotCount = 24 * 3;
		} else if (AppConfig.getInstance().getDeviceType() == 3)
		{
			slotMinutes = 2;
			slotCount = 24;
		}

		listView.setOnItemClickListener(new TimeLineItemClickListener(this));

		// StepDatabase is initialised with the application context only when no instance exists
		// yet, before the queries below use it.
		if (StepDatabase.getInstance() == null)
			StepDatabase.init(this.getContext().getApplicationContext());
		
		// initViews only reads today's summary totals (distance truncated to int) and draws no
		// graph itself.
		StepObject today = StepDatabase.getInstance().getDaySummary(new Date(System.currentTimeMillis()));
		steps = today.getStep();
		distance = (int) today.getDistance();
		calories = today.getCalorie();
		
		if (countText != null) {
			updateViews();
		}
		
		lastDayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The back arrow steps one day further back and keeps that step only if the day
				// has step records; otherwise it undoes it. For example, with records only for
				// today and yesterday, the offset goes from 0 to 1 and another tap leaves it at 1.
				// refreshDay loads again, and loadDay's loading flag drops that call if the first
				// load is still running.
				dayOffset += 1;
				String newDate = formatDate(shiftDate(new Date(), dayOffset));
				boolean exist = StepDatabase.getInstance().getDayStepList(shiftDate(new Date(), dayOffset)).size() > 0;
				if (!exist) {  // 不存在此条目
					dayOffset -= 1;
					refreshDay();
				} else {
					loadDay(shiftDate(new Date(), dayOffset));
					loadSleep(shiftDate(new Date(), dayOffset));
					refreshDay();
				}
			}
		});
		
		nextDayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The forward arrow stops at today, so dayOffset never goes below 0 into future
				// days.
				if (dayOffset == 0)   // 当天
				{
					return;
				}
				
				dayOffset -= 1;
				
				loadSleep(shiftDate(new Date(), dayOffset));
				loadDay(shiftDate(new Date(), dayOffset));
				
				refreshDay();
			}
		});
	}
	
	/**
	 * Both are set in initViews from the device type: slotMinutes converts sleep measures to
	 * minutes in loadSleep, and slotCount sizes the graph in loadDay.
	 */
	private int slotMinutes = 0;
	private int slotCount = 0;
	
	int dayOffset = 0;   // 0表示今天，n表示n天前
	
	public void refreshDay()
	{
		if (formatDate(shiftDate(new Date(), dayOffset)).equals(formatDate(shiftDate(new Date(), 0)))) {
			dayText.setText(R.string.day_week_today);
		} else
		{
			dayText.setText(formatDate(shiftDate(new Date(), dayOffset)));
		}
		loadSleep(shiftDate(new Date(), dayOffset));
		loadDay(shiftDate(new Date(), dayOffset));
		updateViews();
	}
	
	
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {		
			// The context is cast to BaseActivity to start ShareActivity_ with share_type 1, so
			// this view must sit inside one.
			Intent intent = new Intent(context, ShareActivity_.class);
			intent.putExtra("share_type", 1);
			((BaseActivity)getContext()).startActivity(intent);
		}
		
	};

	/**
	 * Only setDayTime changes this; it starts at the time of construction.
	 */
	long selectedTime = System.currentTimeMillis();

	/**
	 * Stores the selected time and shows that day's total steps in the count text. It changes
	 * neither dayOffset nor the graph.
	 */
	public void setDayTime(long time) {
		selectedTime = time;
		int countToday = StepDatabase.getInstance().getDaySteps(
				new Date(selectedTime));
		if (countText != null) {
			countText.setText(String.valueOf(countToday));
		}
	}

	// 从数据库中读取某天数据，并在图线中表示
	volatile boolean loading = false;
	/**
	 * Totals for the day on display. initViews, loadDay, loadSleep and updateFromIntent write
	 * them, and updateViews renders them.
	 */
	private int distance = 0;
	private int calories = 0;
	private int steps = 0;
	private int sleepMinutes = 0;

	/**
	 * Runs on a background thread. loading is checked and set under the lock, so only one load
	 * runs at a time and any call made meanwhile is dropped.
	 */
	@Background
	public void loadDay(Date day) {
		synchronized (this) {
			if (loading)
				return;
			loading = true;
		}

		int dayDistance = 0;
		int dayCalories = 0;
		int daySteps = 0;
		int daySleep = 0;

		List<StepObject> list = StepDatabase.getInstance().getDayStepList(day);
		Iterator<StepObject> iterator = list.iterator();

		// One zeroed point per slot, so every bar exists even for slots without records.
		IntensityGraph.DataPoint[] points = new IntensityGraph.DataPoint[slotCount];
		for (int i = 0; i < slotCount; i++) {
			points[i] = new IntensityGraph.DataPoint(i, 0.0);
		}

		while (iterator.hasNext()) {
			StepObject obj = iterator.next();
			
			dayDistance += obj.getDistance();
			dayCalories += obj.getCalorie();
			daySteps += obj.getStep();
			daySleep += obj.getSleep();
			
			// Four seq values share one slot, so seq 9 falls in slot 2. A record whose slot is
			// past slotCount still counts toward the totals but adds nothing to the graph.
			int slot = obj.getSeq() / 4;
			if (slot < slotCount)
			{
				points[slot].y += obj.getStep();
			}
		}

		// sleepMinutes becomes the sum of the records' sleep values and replaces any total
		// loadSleep set.
		distance = dayDistance;
		calories = dayCalories;
		steps = daySteps;
		sleepMinutes = daySleep;

		showGraph(points, list);
		updateViews();

		Calendar newCal = Calendar.getInstance();
		newCal.setTimeInMillis(selectedTime);

		int dayOfMonth = newCal.get(Calendar.DAY_OF_MONTH);
		int month = newCal.get(Calendar.MONTH);
		int year = newCal.get(Calendar.YEAR);

		newCal.setTimeInMillis(System.currentTimeMillis());

		// loading is cleared outside the lock; because it is volatile, the next caller sees the
		// change.
		loading = false;
	}
	
	/**
	 * Adds up deep and normal sleep measures, each times slotMinutes; other sleep types are
	 * skipped. For example, 12 deep plus 6 normal units at 5 minutes give 90. It runs on the
	 * caller's thread and does not refresh the views.
	 */
	public void loadSleep(Date day)
	{
		sleepMinutes = 0;
		List<SleepObject> sleeps = new ArrayList<SleepObject>();
		sleeps = StepDatabase.getInstance().getDaySleeps(day);
		
		for (SleepObject sleep : sleeps)
		{
			if (sleep.getSleepType() == SleepType.deep)
			{
				sleepMinutes += sleep.getMeasure() * slotMinutes;
			}
			
			if (sleep.getSleepType() == SleepType.normal)
			{
				sleepMinutes += sleep.getMeasure() * slotMinutes;
			}
		}
	}
	
	/**
	 * Runs on the UI thread, so loadDay can call it from the background. Progress is steps over
	 * the target, capped at 1.0: 6000 of 8000 gives 0.75 and 9000 gives 1.0. Below the target, the
	 * remaining count shows (2000 for 6000 of 8000); otherwise the done text shows.
	 */
	@UiThread
	public void updateViews()
	{
		countText.setText(steps + "");
		if (formatDate(shiftDate(new Date(), dayOffset)).equals(formatDate(shiftDate(new Date(), 0)))) {
			dayText.setText(R.string.day_week_today);
		} else
		{
			dayText.setText(formatDate(shiftDate(new Date(), dayOffset)));
		}
		// Calories are scaled by 1000 here, and the adapter divides by 100000 for display.
		adapter.update(distance, calories *1000, steps, sleepMinutes);
		
		progress = (float) steps / AppConfig.getInstance().getStepTarget();
		if (progress > 1.0f)
			progress = 1.0f;

		progressDrawable.setProgress(progress);
		
		if (steps >= AppConfig.getInstance().getStepTarget()) {
			targetDoneText.setVisibility(View.VISIBLE);
			targetDoneCountText.setVisibility(View.GONE);
		} else {
			targetDoneCountText.setVisibility(View.VISIBLE);
			targetDoneText.setVisibility(View.GONE);
			targetDoneCountText.setText(context.getString(R.string.jd_dostyle_device_step,(AppConfig
						.getInstance().getStepTarget() - steps)));
		}
	}

	/**
	 * Posted to the UI thread because loadDay calls it from the background.
	 */
	@UiThread
	public void showGraph(IntensityGraph.DataPoint[] points, List<StepObject> list) {
		intensityGraph.setData(points, list);
	}

	/**
	 * Step count at the last ring redraw in updateFromIntent, used to limit how often it redraws.
	 */
	private int lastStepsDrawn = 0;

	/**
	 * Applies live values from the step, distance, calorie and sleep extras (0 when absent)
	 * without touching the database or dayOffset. sleep reaches only the adapter, not
	 * sleepMinutes. The ring redraws only when steps exceed the last redraw by more than 500:
	 * after 1000, a value of 1400 skips and 1501 redraws. progress is always stored.
	 */
	public void updateFromIntent(Intent intent) {
		int step = intent.getIntExtra("step", 0);
		int distance = intent.getIntExtra("distance", 0);
		int calorie = intent.getIntExtra("calorie", 0);
		int sleep = intent.getIntExtra("sleep", 0);
		YDLog.debug("DATA", String.format("(step:%d,distance:%d,calorie:%d)", step,
				distance, calorie));

		if (countText != null) {
			countText.setText(String.valueOf(step));
		}

		this.steps = step;
		this.distance = distance;
		this.calories = calorie;
		adapter.update(distance, calorie * 1000, step, sleep);

		progress = (float) step / AppConfig.getInstance().getStepTarget();
		if (progress > 1.0f)
			progress = 1.0f;

		if (step - lastStepsDrawn > 500) {
			progressDrawable.setProgress(progress);
			lastStepsDrawn = step;
		}
		if (step >= AppConfig.getInstance().getStepTarget()) {
			targetDoneText.setVisibility(View.VISIBLE);
			targetDoneCountText.setVisibility(View.GONE);
			
		} else {
			targetDoneCountText.setVisibility(View.VISIBLE);
			targetDoneText.setVisibility(View.GONE);
			targetDoneCountText.setText(context.getString(R.string.jd_dostyle_device_step,(AppConfig
					.getInstance().getStepTarget() - step)));
			
		}
	}

	/**
	 * Moves the date back offset days. Calendar is lenient by default, so crossing a month works:
	 * March 2 shifted by 3 gives February 27 in a non-leap year.
	 */
	public Date shiftDate(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day - offset);
		return calendar.getTime();
	}

	/**
	 * Month and day with 月 and 日 markers, without year or padding, so March 5 gives 3月5日. Callers
	 * compare these strings to detect today.
	 */
	public String formatDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String month = (calendar.get(Calendar.MONTH) + 1)+"";
		String day = (calendar.get(Calendar.DATE)) + "";
		return month + "月" + day + "日";
	}
}
