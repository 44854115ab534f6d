/*
 * Feeds the expandable city list from the fragment's shared groupNames, groupChildren,
 * groupExpanded and updateElements, which the fragment fills before this adapter is attached.
 * Group rows show a name and an arrow chosen by the group's expand flag. Child rows show one city
 * record with a download button whose label, enabled state and progress come from the offline
 * update entry with the same city name. Each child bind installs a DownloadClickListener for that
 * record, which changes the download and asks the fragment's handler to redraw. While the fragment
 * is searching the adapter reports no groups, so only the header's result list is visible.
 */
package com.talsaro.riding.person;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.talsaro.riding.R;

import java.util.List;

class CityExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Owner of all list data; the adapter keeps no copy, so the fragment's changes show after
	 * notifyDataSetChanged.
	 */
	final OfflineMapFragment fragment;

	CityExpandableAdapter(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	public int getGroupCount() {
		// Zero groups during a search hides the whole tree without clearing its data;
		// showSearchResults sets the flag before it notifies.
		return fragment.searching ? 0 : fragment.groupNames.size();
	}

	public Object getGroup(int i) {
		return fragment.groupNames.get(i);
	}

	public long getGroupId(int i) {
		return i;
	}

	public int getChildrenCount(int i) {
		// Group index i is also the map key: buildCityGroups keys the three fixed groups 0 to 2
		// and each province from 3 upward, matching its position in groupNames.
		return ((List) fragment.groupChildren.get(i)).size();
	}

	public Object getChild(int i, int j) {
		return ((List) fragment.groupChildren.get(i)).get(j);
	}

	/**
	 * Ids are plain positions, so they stay stable only while the group lists keep their order.
	 */
	public long getChildId(int i, int j) {
		return j;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int i, boolean flag, View v, ViewGroup viewGroup) {
		View groupView = v;
		if (groupView == null) {
			groupView = LayoutInflater.from(fragment.activity).inflate(R.layout.offline_map_listview_group_item, null);
		}

		TextView textView = (TextView) groupView.findViewById(R.id.offline_map_group_item_name);
		ImageView imageView = (ImageView) groupView.findViewById(R.id.offline_map_group_item_arrow);
		textView.setText((CharSequence) fragment.groupNames.get(i));
		// The arrow follows groupExpanded, which the expand and collapse listeners keep in step
		// with the list.
		if (fragment.groupExpanded[i])
			imageView.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.offline_map_down_arrow));
		else
			imageView.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.offline_map_right_arrow));
		return groupView;
	}

	public View getChildView(int i, int j, boolean flag, View v, ViewGroup viewGroup) {
		OfflineMapFragment.ViewHolder viewholder;
		// A recycled row reuses the holder stored in its tag and skips the findViewById lookups.
		if (v == null) {
			viewholder = new OfflineMapFragment.ViewHolder();
			v = LayoutInflater.from(fragment.activity).inflate(R.layout.offline_map_listview_item, null);
			viewholder.nameView = (TextView) v.findViewById(R.id.offline_map_item_city);
			viewholder.sizeView = (TextView) v.findViewById(R.id.offline_map_item_size);
			viewholder.downloadButton = (Button) v.findViewById(R.id.offline_map_item_downBt);
			viewholder.progressBar = (ProgressBar) v.findViewById(R.id.offline_map_item_download_bar);
			viewholder.progressText = (TextView) v.findViewById(R.id.offline_map_down_progress_tv);
			v.setTag(viewholder);
		} else {
			viewholder = (OfflineMapFragment.ViewHolder) v.getTag();
		}
		// Integer.valueOf(i) here and the autoboxed i below give equal map keys, so all three
		// reads return the same record.
		viewholder.nameView.setText(((MKOLSearchRecord) ((List) fragment.groupChildren.get(Integer.valueOf(i))).get(j)).cityName);
		viewholder.sizeView.setText(fragment.activity.formatSize(((MKOLSearchRecord) ((List) fragment.groupChildren.get(Integer.valueOf(i))).get(j)).size));
		final MKOLSearchRecord data = (MKOLSearchRecord) ((List) fragment.groupChildren.get(i)).get(j);

		// Reset to the not-downloaded state first, because a recycled row may still show another
		// city's progress; cities with no update entry keep this state.
		viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_down));
		viewholder.downloadButton.setEnabled(true);
		viewholder.progressBar.setVisibility(View.INVISIBLE);
		viewholder.progressText.setVisibility(View.INVISIBLE);
		if (fragment.updateElements != null) {
			for (MKOLUpdateElement temp : fragment.updateElements) {
				// Entries are matched by city name, not by id as the click listener does; if
				// several entries match, the last one decides the row.
				if (temp.cityName.equals(data.cityName)) {
					switch (temp.status) {
					case MKOLUpdateElement.DOWNLOADING:
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_pause));
						viewholder.downloadButton.setEnabled(true);
						viewholder.progressBar.setVisibility(View.VISIBLE);
						viewholder.progressText.setVisibility(View.VISIBLE);
						viewholder.progressBar.setProgress(temp.ratio);
						viewholder.progressText.setText(temp.ratio + "%");
						break;
					case MKOLUpdateElement.WAITING:
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_wait));
						viewholder.downloadButton.setEnabled(false);
						viewholder.progressBar.setVisibility(View.INVISIBLE);
						viewholder.progressText.setVisibility(View.INVISIBLE);
						break;
					case MKOLUpdateElement.SUSPENDED:
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_continue));
						viewholder.downloadButton.setEnabled(true);
						viewholder.progressBar.setVisibility(View.VISIBLE);
						viewholder.progressBar.setProgress(temp.ratio);
						viewholder.progressText.setVisibility(View.VISIBLE);
						viewholder.progressText.setText(temp.ratio + "%");
						break;
					case MKOLUpdateElement.FINISHED:
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_done));
						viewholder.downloadButton.setEnabled(false);
						viewholder.progressBar.setVisibility(View.INVISIBLE);
						viewholder.progressText.setVisibility(View.INVISIBLE);
						break;
					default:
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_retry));
						viewholder.downloadButton.setEnabled(true);
						viewholder.progressBar.setVisibility(View.INVISIBLE);
						viewholder.progressText.setVisibility(View.INVISIBLE);
						break;
					}
					// A ratio of 100 overrides whatever the switch chose; a suspended entry at
					// 100, for example, shows as done and disabled.
					if (temp.ratio == 100) {
						viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_done));
						viewholder.downloadButton.setEnabled(false);
						viewholder.progressBar.setVisibility(View.INVISIBLE);
						viewholder.progressText.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			viewholder.downloadButton.setText(fragment.activity.getString(R.string.offline_map_status_down));
			viewholder.downloadButton.setEnabled(true);
			viewholder.progressBar.setVisibility(View.INVISIBLE);
			viewholder.progressText.setVisibility(View.INVISIBLE);
		}

		viewholder.downloadButton.getText().toString();
		// A new listener on each bind ties the button to this row's record, since the view may
		// have shown another city before.
		viewholder.downloadButton.setOnClickListener(new DownloadClickListener(this, data));

		return v;
	}

	public boolean isChildSelectable(int i, int j) {
		return true;
	}
}
