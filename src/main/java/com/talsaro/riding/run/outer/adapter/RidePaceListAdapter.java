/*
 * List adapter for split rows of a ride, showing distance, time and pace from a PaceItem, with
 * even rows on a shaded background. setPaces copies the items and redraws. getView fills a
 * recycled or newly inflated row per position.
 */
package com.talsaro.riding.run.outer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.run.outer.domain.PaceItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RidePaceListAdapter extends BaseAdapter{
	private List<PaceItem> paces = new ArrayList<PaceItem>();
	private Context context;
	DecimalFormat distanceFormat = new DecimalFormat("#0.0");
	public RidePaceListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Copies the entries; a null list leaves the adapter empty.
	 */
	public void setPaces(List<PaceItem> paces) {
		this.paces.clear();
		if (paces!=null) {
			this.paces.addAll(paces);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paces.size();
	}

	@Override
	public Object getItem(int position) {
		return paces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ride_pace_list_item, null);
		}

		TextView distance = (TextView) convertView.findViewById(R.id.tx_distance);
		TextView time=(TextView) convertView.findViewById(R.id.tx_time);
		TextView pace=(TextView) convertView.findViewById(R.id.tx_pace);
		// Positions 0, 2, 4 and so on get new_common_bg.
		if (position%2==0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.new_common_bg));
		}

		RunUtils.applyBoldFont(context, distance);
		RunUtils.applyBoldFont(context, pace);
		RunUtils.applyBoldFont(context, time);
		// The distance is shifted up by 0.05 and formatted to one decimal, so 2.96 becomes 3.01
		// and shows as 3.0.
		distance.setText(distanceFormat.format((paces.get(position).getDistance()+0.05))+"");
		// An integer part of 21 or 42 replaces that number with a fixed label; this check runs
		// after the numeric text is set.
		if ((int) paces.get(position).getDistance()==21) {
			distance.setText("半程");
		}
		if ((int) paces.get(position).getDistance()==42) {
			distance.setText("全程");
		}
		time.setText(paces.get(position).getTimeKm());
		pace.setText(paces.get(position).getPace());
		return convertView;
	}

}
