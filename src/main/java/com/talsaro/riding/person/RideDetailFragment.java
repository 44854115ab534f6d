/*
 * Shows summary statistics for one ride record. The row and kind ids come from the fragment
 * arguments, the record and its GPS track are read through the shared database helper, and the
 * text views are filled in. Distance, time, average pace, speed and calories come straight from
 * the stored record. Max pace, peak elevation, max gradient and climb figures are worked out point
 * by point in computeRideDetail. updateViews is public but needs onCreateView to have set the
 * helper and every view first.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RideDetailData;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.util.List;

public class RideDetailFragment extends Fragment {
	private LinearLayout container;

	private TextView totalDistanceView;
	private TextView totalTimeView;
	private TextView averagePaceView;
	private TextView caloriesView;
	private TextView averageSpeedView;
	private TextView maxPaceView;
	private TextView upDistanceView;
	private TextView maxGradientView;
	private TextView highElevationView;
	private TextView upHeightView;

	private View rootView;
	private String timeText;

	private RunDatabaseHelper dataManager;

	/**
	 * Record kind passed to the detail query; the arguments overwrite it in onCreateView.
	 */
	public long kindId = RecordState.STATE_FINISHED;

	private long rowId = 0;

	/**
	 * Bundle keys for two longs; getLong reads a missing key as 0.
	 */
	public static String ARG_ROW_ID = "rowid";
	public static String ARG_KIND_ID = "kindid";

	/**
	 * One decimal place for kilometres, metres and degrees, e.g. 12345 m / 1000 shows as "12.3".
	 */
	private DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	private DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ride_pace_detail_data_layout,
				null);
		rowId = getArguments().getLong(ARG_ROW_ID);
		kindId = getArguments().getLong(ARG_KIND_ID);

		dataManager = RunDatabaseHelper.getInstance();

		totalDistanceView = (TextView) rootView
				.findViewById(R.id.tx_total_distance);
		totalTimeView = (TextView) rootView.findViewById(R.id.tx_total_time);
		averagePaceView = (TextView) rootView
				.findViewById(R.id.tx_average_pace);
		caloriesView = (TextView) rootView.findViewById(R.id.tx_caloris);
		averageSpeedView = (TextView) rootView
				.findViewById(R.id.tx_average_speed);
		maxPaceView = (TextView) rootView.findViewById(R.id.tx_max_pace);
		highElevationView = (TextView) rootView
				.findViewById(R.id.tx_high_elevation);
		maxGradientView = (TextView) rootView.findViewById(R.id.tx_max_gradient);

		upDistanceView = (TextView) rootView.findViewById(R.id.tx_up_distance);
		upHeightView = (TextView) rootView.findViewById(R.id.tx_up_hight);

		updateViews();
		return rootView;
	}

	public void updateViews() {
		// With no matching record, the views keep whatever the layout shows.
		RunObject recordExDO = dataManager.queryRunDetail(rowId, kindId);
		if (recordExDO == null) {
			return;
		}

		// The record's location SDK value is passed to the point query as well.
		List<GpsPoint> pointsList = dataManager.queryGpsPoints(rowId,
				recordExDO.getLocation_sdk());

		int time = recordExDO.getCost_time();

		// Cost time is in seconds: 3725 s gives "1:02:05", while 125 s, under an hour, gives
		// "02:05".
		if (time / 3600 > 0) {
			timeText = String.format("%1$01d:%2$02d:%3$02d", time / 3600,
					(time % 3600) / 60, time % 60);
		} else {
			timeText = String.format("%1$02d:%2$02d", (time % 3600) / 60, time
					% 60);
		}

		RideDetailData data = null;
		if (pointsList.size() != 0) {
			// An SDK value of 1 sets isAMapLocation, which reaches the distance calls as 1 or 0.
			if (recordExDO.getLocation_sdk() == 1) {
				data = computeRideDetail(pointsList,
						(int) recordExDO.getDistance(),
						recordExDO.getCost_time(), true);
			} else {
				data = computeRideDetail(pointsList,
						(int) recordExDO.getDistance(),
						recordExDO.getCost_time(), false);
			}
		} else {
			// Without track points, max pace falls back to the average pace and the elevation
			// fields show dashes.
			data = new RideDetailData();
			data.setMaxPace(RunUtils.formatPace((int) recordExDO.getDistance(),
					recordExDO.getCost_time()));
			data.setMaxElevation("--");
			data.setMaxGradient("--");
			data.setUpDistance("--");
			data.setUpHigh("--");
		}

		// Distance is stored in metres and shown in kilometres.
		totalDistanceView.setText(oneDecimalFormat.format(recordExDO
				.getDistance() / 1000.0) + "km");
		totalTimeView.setText(timeText);
		averagePaceView.setText(RunUtils.formatPace((int) recordExDO
				.getDistance(), recordExDO.getCost_time()));
		// Calories are derived from the distance alone.
		caloriesView.setText(StepConfig.getInstance().calcRunCalorie(
				(float) recordExDO.getDistance()) + "kCal");

		averageSpeedView.setText(RunUtils.formatSpeed((int) recordExDO
				.getDistance(), recordExDO.getCost_time())
				+ "km/h");
		maxPaceView.setText(data.getMaxPace());
		highElevationView.setText(data.getMaxElevation());
		maxGradientView.setText(data.getMaxGradient());
		upDistanceView.setText(data.getUpDistance());
		upHeightView.setText(data.getUpHigh());
	}

	/**
	 * Walks each consecutive pair of points once, so it reads index 0 and needs at least one
	 * point. Ride distance is the sum of GeoDistance between the pairs, and the distance and time
	 * arguments are not read.
	 */
	public RideDetailData computeRideDetail(List<GpsPoint> pointsList,
			int distance, int time, boolean isAMapLocation) {
		// Starts very large so that the first timed split replaces it.
		int maxPaceTemp = 1000000000;
		// Peak elevation starts at the first point, so a track that never rises reports its
		// starting altitude.
		float maxElevation = pointsList.get(0).altitude;
		float upHeight = 0f;
		float upDistance = 0f;
		double maxGradient = 0;

		// Start of the current kilometre; the formatting below treats time differences as seconds.
		long startTime = pointsList.get(0).time;
		float elapseDistance = 0f;
		int i = 0;
		double gradient = 0d;
		int size = pointsList.size();
		int isAMapLocationInt;
		if (isAMapLocation) {
			isAMapLocationInt = 1;
		} else {
			isAMapLocationInt = 0;
		}
		// distance mark of the next full kilometre
		int key = 1000;
		for (i = 1; i < size; i++) {
			GpsPoint point = pointsList.get(i);

			// Slope angle in degrees from rise over distance for the pair, e.g. a 5 m rise over
			// 100 m gives atan(0.05), about 2.9°.
			gradient = Math.atan((point.altitude - pointsList
					.get(i - 1).altitude)
					/ GeoDistance.distanceBetween(pointsList.get(i - 1),
							pointsList.get(i), isAMapLocationInt))
					* 180
					/ 3.1415900116f;

			elapseDistance += GeoDistance.distanceBetween(
					pointsList.get(i - 1), pointsList.get(i),
					isAMapLocationInt);
			// Only rising pairs add to climb height and climb distance, and only a rise can raise
			// the peak.
			if (point.altitude > pointsList.get(i - 1).altitude) {
				maxElevation = Math.max(maxElevation, point.altitude);
				upHeight += point.altitude - pointsList.get(i - 1).altitude;
				upDistance += GeoDistance.distanceBetween(
						pointsList.get(i - 1), pointsList.get(i),
						isAMapLocationInt);
			}
			maxGradient = (gradient > maxGradient) ? gradient : maxGradient;
			// Passing the next 1000 m mark times that kilometre, e.g. 300 s after the previous
			// mark records 300. Only one mark advances per point.
			if (elapseDistance > key) {
				long pacetemp = point.time - startTime;

				int paceTemp = (int) pacetemp;
				maxPaceTemp = (maxPaceTemp > paceTemp) ? paceTemp : maxPaceTemp;
				key += 1000;
				startTime = point.time;
			} else if (i == size - 1) {
				// pace of the last, incomplete kilometre scaled to 1000 m
				float tempElapseDistance = 1000.0f + elapseDistance;
				// tempElapseDistance minus tempKey is the metres since the last mark, e.g. 400 m
				// in 150 s gives 0.375 s/m, stored as 375.
				long tempKey = key;

				int tempDuring = (int) (point.time - startTime);

				float pace = ((tempDuring) * 1.0f)
						/ ((tempElapseDistance - tempKey));
				int paceTemp = (int) (pace * 1000);
				maxPaceTemp = (maxPaceTemp > paceTemp) ? paceTemp : maxPaceTemp;
				startTime = point.time;
			}
		}

		RideDetailData data = new RideDetailData();
		// Seconds per kilometre split into minutes and seconds, e.g. 375 gives 6'15''.
		data.setMaxPace(String.format("%1$d'%2$02d''", maxPaceTemp / 60,
				maxPaceTemp % 60));
		data.setMaxElevation(oneDecimalFormat.format(maxElevation) + "m");
		data.setMaxGradient(oneDecimalFormat.format(maxGradient) + "°");
		data.setUpHigh(oneDecimalFormat.format(upHeight) + "m");
		// Climb distance is in metres, shown in km, e.g. 2460 gives "2.5km".
		data.setUpDistance(oneDecimalFormat.format(upDistance / 1000) + "km");
		return data;
	}
}
