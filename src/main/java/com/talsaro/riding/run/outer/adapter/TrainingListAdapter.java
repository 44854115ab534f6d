/*
 * List adapter showing a speed and pace pair for each TrainItem, with one inflated or recycled row
 * per position; setItems replaces the whole list and redraws.
 */
package com.talsaro.riding.run.outer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.TrainItem;

import java.util.ArrayList;
import java.util.List;

public class TrainingListAdapter extends BaseAdapter {

	private List<TrainItem> items = new ArrayList<TrainItem>();
	private Context context;

	public TrainingListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the entries. Unlike the other adapters there is no null check, so passing null throws
	 * NullPointerException after the list has already been cleared and before it is redrawn.
	 */
	public void setItems(List<TrainItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			// The row is inflated without a parent, so the row root's layout params are ignored.
			convertView=LayoutInflater.from(context).inflate(R.layout.training_list_item, null);
		}
		TextView speed =(TextView) convertView.findViewById(R.id.train_speed);
		TextView pace = (TextView) convertView.findViewById(R.id.train_pace);
		speed.setText(""+this.items.get(position).getSpeed());
		pace.setText(this.items.get(position).getPace());
		return convertView;
	}

}
