/*
 * List of per-kilometre paces built through Android Annotations. The subclass RunningPaceViewImpl
 * inflates the layout, binds listView and then calls initViews. initViews adds a header with pace
 * value and time texts and a footer row with green distance and time texts. It then attaches a
 * PaceListAdapter, which setPaceList fills.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.adapter.PaceListAdapter;
import com.talsaro.riding.run.outer.domain.PaceItem;

import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.running_pace)
public class RunningPaceView extends LinearLayout {
	/**
	 * This is the context passed at construction, used to inflate the header and footer.
	 */
	private Context context;

	@ViewById(value = R.id.listview)
	protected ListView listView;
	/**
	 * Bound from the header view in initViews, so setHeadText cannot run before it.
	 */
	protected TextView paceValueText;
	protected TextView paceTimeText;
	private View headView = null;
	private View footView = null;
	private TextView distanceText;
	private TextView timeText;
	private RelativeLayout speedSettingLayout;
	private RunChartView chartView;
	DecimalFormat distanceFormat = new DecimalFormat("#0.0");
	private PaceListAdapter paceAdapter;

	public RunningPaceView(Context context) {
		super(context);
		this.context = context;
	}

	public ListView getListView() {
		return listView;
	}

	public void setHeadText(String value, String time) {
		paceValueText.setText(value);	
		paceTimeText.setText(time);
	}

	/**
	 * Runs once listView is bound. The header and footer are added before setAdapter.
	 */
	@AfterViews
	public void initViews() {
		headView = LayoutInflater.from(context).inflate(R.layout.running_pace_head, null);
		paceValueText = (TextView) headView.findViewById(R.id.run_pace_value);
		paceTimeText = (TextView) headView.findViewById(R.id.run_pace_time);

		speedSettingLayout = (RelativeLayout) headView.findViewById(R.id.head_speek_setting);

		
		footView = LayoutInflater.from(context).inflate(R.layout.running_pace_list_item, null);
		distanceText = (TextView)footView.findViewById(R.id.tx_distance);
		timeText = (TextView)footView.findViewById(R.id.tx_time);
		distanceText.setTextColor(getContext().getResources().getColor(R.color.green));
		timeText.setTextColor(getContext().getResources().getColor(R.color.green));
		
		// add head and foot view
		listView.addHeaderView(headView);
		listView.addFooterView(footView);

		// init and add pace-adapter
		paceAdapter = new PaceListAdapter(context);
		listView.setAdapter(paceAdapter);
	}

	public void setDistanceAndTime(int distance, int time) {
		// The distance is divided by 1000 and shown with one decimal; for example, 12345 gives
		// 12.3.
		distanceText.setText(distanceFormat.format(distance/1000f));
		// The time is split into hours, minutes and seconds, each padded to two digits; for
		// example, 3725 gives 01:02:05.
		timeText.setText(String.format("%1$02d:%2$02d:%3$02d", time/3600, time%3600/60, time%60));
	}

	/**
	 * Removes the footer row from the list.
	 */
	public void hideFooter() {
		listView.removeFooterView(footView);
	}

	public void setPaceList(List<PaceItem> paceList) {
		paceAdapter.setPaces(paceList);
	}
	
	public PaceListAdapter getPaceAdapter() {
		return paceAdapter;
	}

}
