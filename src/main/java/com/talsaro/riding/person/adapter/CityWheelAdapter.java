package com.talsaro.riding.person.adapter;

import android.content.Context;

import com.talsaro.riding.person.domain.ChinaCitys;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 省、市选择滚轮的数据
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

	private List<ChinaCitys> cities;

	public CityWheelAdapter(Context context, List<ChinaCitys> cities) {
		super(context);
		this.cities = cities;
	}

	@Override
	public int getItemsCount() {
		return cities.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return cities.get(index).getName();
	}

	/** 名称对应的位置，找不到时为 0 */
	public int getIndexByName(String name) {
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).getName().equals(name)) {
				return i;
			}
		}
		return 0;
	}
}
