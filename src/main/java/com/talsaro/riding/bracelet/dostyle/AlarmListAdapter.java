/*
 * Shows a list of alarms, one row each, with a time, an on/off box, seven repeat-day boxes and a
 * delete button. getView binds each row and attaches small listeners that receive this adapter and
 * the row position. Those listeners read and change the shared alarms list directly, and some of
 * them call notifyDataSetChanged so the rows are rebound.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.person.domain.Alarm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Listener classes index into this list by position; setAlarms copies into it rather than
	 * keeping the caller's list.
	 */
	List<Alarm> alarms = new ArrayList<Alarm>();
	
	View.OnClickListener timeClickListener = new AlarmTimeClickListener(this);
	/**
	 * Pads to two digits, so hour 7 and minute 5 show as 07:05.
	 */
	DecimalFormat timeFormat = new DecimalFormat("#00");
 	View.OnClickListener emptyClickListener = new EmptyClickListener(this);
	
	public AlarmListAdapter(Context context) {
		this.context = context;
	}
	
	public void setAlarms(List<Alarm> alarms) {
		this.alarms.clear();
		// A null argument leaves the list empty.
		if (null != alarms)
			this.alarms.addAll(alarms);
		this.notifyDataSetChanged();
	}
	
	public void addAlarm(Alarm alarm) {
		this.alarms.add(alarm);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return alarms.size();
	}

	public Object getItem(int position) {
		return alarms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_list_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.alarm_item_time);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.alarm_item_delete);
			holder.stateBox = (CheckBox) convertView.findViewById(R.id.alarm_item_checkbox);
			holder.repeatContainer = (LinearLayout) convertView.findViewById(R.id.alarm_llt_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeView.setText(timeFormat.format(alarms.get(position).getHour()) + ":"
				+ timeFormat.format(alarms.get(position).getMinute()));

		/* Add time picker listener */
		holder.timeView.setTag(position);
		// One listener serves every row and finds its alarm through the position stored in the tag
		// just above.
		holder.timeView.setOnClickListener(timeClickListener);
		
		// State 0 shows as checked; any other value shows as unchecked.
		if(alarms.get(position).getState() == 0){
			holder.stateBox.setChecked(true);
		}else {
			holder.stateBox.setChecked(false);
		}
		int repeat = alarms.get(position).getRepeateMode();
		// Bit l of the repeat mode drives the l-th child box, so mode 5 (binary 101) checks boxes
		// 0 and 2 and clears the rest.
		for(int l = 0; l < 7; l ++){
			if(((1<<l)&(repeat))>>l == 1){
				((CheckBox)holder.repeatContainer.getChildAt(l)).setChecked(true);;
			} else {
				((CheckBox)holder.repeatContainer.getChildAt(l)).setChecked(false);
			}
		}

		/* Add click listeners */
		holder.stateBox.setTag(alarms.get(position));
		// Listeners are made on every bind so that a recycled row acts on its current position.
		holder.stateBox.setOnClickListener(new AlarmStateClickListener(this,position));
		for(int k = 0; k < holder.repeatContainer.getChildCount(); k ++){
			// Each box's tag is its bit mask (1, 2, 4 and so on), which RepeatModeClickListener
			// merges into the repeat mode.
			holder.repeatContainer.getChildAt(k).setTag(1 << k);
			holder.repeatContainer.getChildAt(k).setOnClickListener(new RepeatModeClickListener(this, position));
		}

		holder.deleteButton.setOnClickListener(new AlarmDeleteClickListener(this, position));
		
		return convertView;
	}

	static class ViewHolder {
		TextView timeView;
		ImageView deleteButton;
		CheckBox stateBox;
		LinearLayout repeatContainer;
	}
	
}
