/*
 * Shows one stored ride's pace: it reads the record by row id and kind id from RunDatabaseHelper,
 * fills the overall pace and time views, and lists pace rows built from the ride's GPS points.
 * onCreateView must run before loadPaceRecords, because it sets the ids, the helper and the views
 * that loadPaceRecords uses. A ride with no points still shows a single summary row for the whole
 * ride.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.adapter.RidePaceListAdapter;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.PaceItem;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.List;

public class RidePaceFragment extends Fragment {
	private RunDatabaseHelper runManager;
	private ListView listView;
	private RidePaceListAdapter adapter;
	private String paceText = "";
	private TextView paceValueView;
	private TextView paceTimeView;
	private String timeText = "";

	/**
	 * Argument keys the creator must put in the fragment's Bundle; missing keys read as 0 through
	 * Bundle.getLong.
	 */
	public static String rowIdKey = "rowid";
	public static String kindIdKey = "kindid";
	
	/**
	 * Default only; onCreateView always replaces it with the argument value.
	 */
	public  long kindId = RecordState.STATE_FINISHED;
	private long rowId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ride_pace_list_layout, null);
		// getArguments must be non-null, so the fragment has to be created with an arguments
		// Bundle.
		rowId = getArguments().getLong(rowIdKey);
		kindId = getArguments().getLong(kindIdKey);
		runManager = RunDatabaseHelper.getInstance();
		paceValueView = (TextView)rootView.findViewById(R.id.ride_pace_value);
		paceTimeView = (TextView)rootView.findViewById(R.id.ride_pace_time);
		listView = (ListView) rootView.findViewById(R.id.ride_pace_list_listview);
		loadPaceRecords();
		
		return rootView;
	}

	public void loadPaceRecords() {
		// When no record matches, nothing is filled in and the views keep their layout contents.
		RunObject item = runManager.queryRunDetail(rowId, kindId);
		if (item != null) {
			List<GpsPoint> points = runManager.queryGpsPoints(rowId,
					item.getLocation_sdk());
			paceText = RunUtils.formatPace((int)item.getDistance(),
					item.getCost_time());
			int time = item.getCost_time();
			// Hours appear only for rides of an hour or more: 3725 seconds gives "1:02:05", and
			// 125 seconds gives "02:05".
			if ((time / 3600) > 0) {
				timeText = String.format("%1$01d:%2$02d:%3$02d", time / 3600,
						(time % 3600) / 60, time % 60);
			} else {
				timeText = String.format("%1$02d:%2$02d",
						(time % 3600) / 60, time % 60);
			}
			List<PaceItem> paces = null;
			if (points.size() != 0) {
				// A location_sdk of 1 passes true to buildPaceItems, and any other value passes
				// false; the same value also chose which points were queried above.
				if (item.getLocation_sdk() == 1) {
					paces = RunUtils.buildPaceItems(points, 0,
							item.getCost_time(), true);
				} else {
					paces = RunUtils.buildPaceItems(points, 0,
							item.getCost_time(), false);
				}
			} else {
				// No track points: show a single summary row for the whole ride
				paces = new ArrayList<PaceItem>();
				PaceItem paceItem = new PaceItem();
				// The distance is divided by 1000 for the row; for example, 5230 becomes 5.23.
				paceItem.setDistance((float)(item.getDistance()/1000.0));
				paceItem.setPace(paceText);
				paceItem.setSpeek(RunUtils.formatSpeed((int)item.getDistance(),
						item.getCost_time()));
				paceItem.setTimeKm(timeText);
				paces.add(paceItem);
			}
			// A new adapter is made on each call, so calling loadPaceRecords again replaces the
			// list contents rather than adding to them.
			adapter = new RidePaceListAdapter(getActivity());
			adapter.setPaces(paces);
			

			paceValueView.setText(paceText);
			paceTimeView.setText(timeText);
			listView.setAdapter(adapter);
		}
	}
	
	private View rootView;
}
