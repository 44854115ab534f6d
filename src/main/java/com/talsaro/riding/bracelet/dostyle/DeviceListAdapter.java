package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.bracelet.domain.BlueObjce;

import java.util.ArrayList;

/**
 * 扫描到的手环列表，一行一个：名称和地址
 */
public class DeviceListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BlueObjce> devices = new ArrayList<BlueObjce>();

	public DeviceListAdapter(Context context) {
		this.context = context;
	}

	public void setDevices(ArrayList<BlueObjce> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		BlueObjce device = devices.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
		return convertView;
	}
}
