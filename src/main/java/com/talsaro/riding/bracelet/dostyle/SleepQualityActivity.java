/*
 * Shows one day of bracelet sleep data and steps between days. init reads the start time and the
 * per-device minutes-per-sample factor, then loadSleepData reads that day's records off the UI
 * thread, sums minutes per stage into shared fields and builds graph segments. showSleepData then
 * draws the graph, the four duration labels and a quality rating on the UI thread. The previous
 * and next buttons change dayOffset and reload through refreshDay.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.bracelet.domain.SleepObject;
import com.talsaro.riding.bracelet.domain.SleepType;
import com.talsaro.riding.bracelet.dostyle.SleepView.SleepSegment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sleep_quality_layout)
public class SleepQualityActivity extends BaseActivity {

	public final static String EXTRA_TIME = "time";

	@ViewById(R.id.sleep_intensity_graph)
	protected SleepView intensityGraph;

	@ViewById(R.id.sleep_quality)
	protected TextView qualityText;

	@ViewById(R.id.sleep_time_deep)
	protected TextView deepTimeText;

	@ViewById(R.id.sleep_time_fine)
	protected TextView fineTimeText;

	@ViewById(R.id.sleep_time_wake)
	protected TextView wakeTimeText;

	@ViewById(R.id.sleep_time_none)
	protected TextView noneTimeText;

	@ViewById(R.id.sleep_day_info)
	protected TextView dayInfoText;

	@ViewById(R.id.no_sleep_info)
	protected TextView noSleepInfoText;

	@ViewById(R.id.sleep_state_layout)
	protected LinearLayout sleepStateLayout;

	@ViewById(R.id.load_before)
	protected ImageView loadBeforeButton;

	@ViewById(R.id.load_next)
	protected ImageView loadNextButton;
	
	/**
	 * Start instant from EXTRA_TIME, defaulting to now; every shown day is this date minus
	 * dayOffset days.
	 */
	private long selectedTime = 0;
	
	/**
	 * Minutes per stored sample: 5 for device type 1 and 2 for type 3. For any other type it stays
	 * 0, which makes every total 0.
	 */
	private int sampleFactor = 0;

	/**
	 * Days before selectedTime being shown; 0 is the start day, and the next-day button will not
	 * go below it.
	 */
	private int dayOffset = 0;

	protected int colorWake = Color.argb(255, 245, 166, 35);
	protected int colorNormal = Color.argb(255, 180, 236, 81);
	protected int colorDeep = Color.argb(255, 119, 216, 80);
	protected int colorNone = Color.argb(255, 221, 221, 221);

	/**
	 * Per-stage minute totals, written by loadSleepData on a background thread and read afterwards
	 * by showSleepData on the UI thread.
	 */
	private int deepTotal = 0;
	private int normalTotal = 0;
	private int wakeTotal = 0;
	private int noneTotal = 0;
	private int otherTotal = 0;

	/**
	 * Rating from 0 (best) to 3 (worst), derived from deepTotal and normalTotal in showSleepData.
	 */
	private int qualityLevel = 0;

	@AfterViews
	public void init() {
		setTitle(getString(R.string.jd_sport_info_sleep_detail_title));
		selectedTime = getIntent().getLongExtra(EXTRA_TIME, System.currentTimeMillis());
		if (AppConfig.getInstance().getDeviceType() == 1) {
			sampleFactor = 5;
		} else if (AppConfig.getInstance().getDeviceType() == 3) {
			sampleFactor = 2;
		}
		loadSleepData(new Date(selectedTime));
	}

	public String formatDuration(int minutes) {
		// Hours are not padded and minutes are padded to two digits: 125 minutes gives "2:05" and
		// 45 gives "0:45".
		return String.format("%1$s:%2$s", String.format("%01d", minutes / 60), String.format("%02d", minutes % 60));
	}

	@Click(R.id.load_before)
	public void onPreviousDayClick() {
		dayOffset++;
		refreshDay();
	}

	@Click(R.id.load_next)
	public void onNextDayClick() {
		// At offset 0 the start day is already shown, so a toast appears instead of moving to a
		// later day.
		if (dayOffset == 0) {
			Toast.makeText(this, getResources().getString(R.string.jd_is_today), Toast.LENGTH_SHORT).show();
		} else {
			dayOffset--;
			refreshDay();
		}
	}

	public void refreshDay() {
		// Compares month-and-day labels, so the "today" text appears whenever the shown day has
		// today's month and day; the year plays no part.
		if (formatDate(shiftDate(new Date(selectedTime), dayOffset)).equals(formatDate(shiftDate(new Date(), 0)))) {
			dayInfoText.setText(R.string.day_week_today);
		} else {
			dayInfoText.setText(formatDate(shiftDate(new Date(selectedTime), dayOffset)));
		}
		loadSleepData(shiftDate(new Date(selectedTime), dayOffset));
	}

	@Background
	public void loadSleepData(Date date) {
		// The loop adds into fields, so the totals must be cleared before each day is read, or the
		// previous day's minutes would carry over.
		resetTotals();
		List<SleepSegment> list = new ArrayList<SleepSegment>();
		StepDatabase db = StepDatabase.getInstance();
		List<SleepObject> sleepObjects = db.getDaySleeps(date);
		// totals are sample counts scaled by the minutes per sample
		for (SleepObject sp : sleepObjects) {
			SleepSegment sleepSegment = new SleepSegment();
			if (sp.getSleepType() == SleepType.deep) {
				// Totals are scaled to minutes, but the segment keeps the raw sample count, which
				// SleepView multiplies by its slot width. For example, 12 samples on device type 1
				// add 60 to deepTotal but draw as 12 slots.
				deepTotal += sp.getMeasure() * sampleFactor;
				sleepSegment.stage = 0;
				sleepSegment.minutes = sp.getMeasure();
			} else if (sp.getSleepType() == SleepType.normal) {
				normalTotal += sp.getMeasure() * sampleFactor;
				sleepSegment.stage = 1;
				sleepSegment.minutes = sp.getMeasure();
			} else if (sp.getSleepType() == SleepType.wake) {
				wakeTotal += sp.getMeasure() * sampleFactor;
				sleepSegment.stage = 2;
				sleepSegment.minutes = sp.getMeasure();
			} else if (sp.getSleepType() == SleepType.none) {
				noneTotal += sp.getMeasure() * sampleFactor;
				sleepSegment.stage = 3;
				sleepSegment.minutes = sp.getMeasure();
			} else {
				otherTotal += sp.getMeasure() * sampleFactor;
				sleepSegment.stage = 4;
				sleepSegment.minutes = sp.getMeasure();
			}
			sleepSegment.seq = sp.getSeq();
			list.add(sleepSegment);
		}
		showSleepData(list);
	}

	public void resetTotals() {
		deepTotal = 0;
		normalTotal = 0;
		wakeTotal = 0;
		noneTotal = 0;
		otherTotal = 0;
		qualityLevel = 0;
	}

	@UiThread
	public void showSleepData(List<SleepSegment> list) {
		intensityGraph.setSegments(list);
		intensityGraph.setDayinfo(formatDate(shiftDate(new Date(selectedTime), dayOffset)));
		deepTimeText.setText(formatDuration(deepTotal));
		fineTimeText.setText(formatDuration(normalTotal));
		wakeTimeText.setText(formatDuration(wakeTotal));
		noneTimeText.setText(formatDuration(noneTotal));
		// The thresholds are 90 deep minutes and 300 normal minutes, and the four checks exclude
		// each other; for example, deep 100 with normal 250 gives level 1.
		if (deepTotal >= 90 && normalTotal >= 300) {
			qualityLevel = 0;
		}

		if (deepTotal >= 90 && normalTotal < 300) {
			qualityLevel = 1;
		}
		if (deepTotal < 90 && normalTotal >= 300) {
			qualityLevel = 2;
		}
		if (deepTotal < 90 && normalTotal < 300) {
			qualityLevel = 3;
		}

		// The no-sleep message replaces the stage layout when no deep, normal or wake minutes were
		// counted, when the list is null, or when it holds exactly one segment.
		if ((deepTotal + normalTotal + wakeTotal == 0) || !(list != null && list.size() != 1)) {
			sleepStateLayout.setVisibility(View.GONE);
			noSleepInfoText.setVisibility(View.VISIBLE);
		} else {
			sleepStateLayout.setVisibility(View.VISIBLE);
			noSleepInfoText.setVisibility(View.GONE);
		}

		switch (qualityLevel) {
		case 0:
			qualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_most));
			qualityText.setTextColor(getResources().getColor(R.color.sleep_very_good));
			break;
		case 1:
			qualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_more));
			qualityText.setTextColor(getResources().getColor(R.color.sleep_fine));
			break;
		case 2:
			qualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_normal));
			qualityText.setTextColor(getResources().getColor(R.color.sleep_normal));
			break;
		case 3:
			qualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_poor));
			qualityText.setTextColor(getResources().getColor(R.color.sleep_bad));
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the date back i days through Calendar's lenient day field and keeps the time of day;
	 * for example, day 1 minus 1 rolls to the last day of the previous month.
	 */
	public Date shiftDate(Date date, int i) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - i);
		return c.getTime();
	}

	public Date addDays(Date date, int i) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + i);
		return c.getTime();
	}

	public String formatDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar months start at zero, hence the +1; 7 March formats as 3月7日.
		return "" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}
}
