/*
 * Backs the offline map city list as expandable groups of cities taken from the fragment's
 * groupTitles and groupedCities. Each city row shows its name and formatted size. Its state comes
 * from the fragment's mapManager, looked up by city name, and picks the button label, whether the
 * button is enabled, and the progress display. The state read at bind time goes into an
 * OfflineDownloadClickListener, which acts on that code when the button is clicked. The adapter
 * holds no list data itself and reads the fragment's fields on every call, so the fragment must
 * change them on the UI thread before notifying the list.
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

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.talsaro.riding.R;

import java.util.List;

class OfflineCityExpandableAdapter extends BaseExpandableListAdapter {
	final AmapOfflineMapFragment panel;

	OfflineCityExpandableAdapter(AmapOfflineMapFragment panel) {
		this.panel = panel;
	}

	/**
	 * Reports zero groups while the fragment is searching, so the list shows no groups during a
	 * search.
	 */
	public int getGroupCount() {
		return panel.isSearching ? 0 : panel.groupTitles.size();
	}

	public Object getGroup(int groupPosition) {
		return panel.groupTitles.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getChildrenCount(int groupPosition) {
		// groupedCities is looked up by the group position as key, so its keys must match the
		// indexes of groupTitles.
		return (panel.groupedCities.get(groupPosition)).size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Returns the city name string, not the OfflineMapCity, so callers of getChild get text.
		return ((List<OfflineMapCity>) panel.groupedCities.get(groupPosition))
				.get(childPosition).getCity();
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds true, the list treats a row at the same
		// position as the same item.
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates only when no recycled view is given; a recycled view keeps its layout and gets
		// new text and arrow.
		if (view == null)
			view = LayoutInflater.from(panel.activity).inflate(
					R.layout.offline_map_listview_group_item, null);
		TextView textView = (TextView) view
				.findViewById(R.id.offline_map_group_item_name);
		ImageView arrowImg = (ImageView) view
				.findViewById(R.id.offline_map_group_item_arrow);
		textView.setText(panel.groupTitles.get(groupPosition));
		// expandedGroups must have an entry for every group index, or this read goes out of
		// bounds.
		if (panel.expandedGroups[groupPosition])
			arrowImg.setBackgroundDrawable(panel.activity.getResources()
					.getDrawable(R.drawable.offline_map_down_arrow));
		else
			arrowImg.setBackgroundDrawable(panel.activity.getResources()
					.getDrawable(R.drawable.offline_map_right_arrow));
		return view;
	}

	public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		AmapOfflineMapFragment.ViewHolder holder;
		// ViewHolder pattern: the found child views are stored in the tag once, and recycled rows
		// reuse them without findViewById.
		if (view == null) {
			holder = new AmapOfflineMapFragment.ViewHolder();
			view = LayoutInflater.from(panel.activity).inflate(
					R.layout.offline_map_listview_item, null);
			holder.cityName = (TextView) view
					.findViewById(R.id.offline_map_item_city);
			holder.sizeText = (TextView) view
					.findViewById(R.id.offline_map_item_size);
			holder.downloadButton = (Button) view
					.findViewById(R.id.offline_map_item_downBt);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.offline_map_item_download_bar);
			holder.progressText = (TextView) view
					.findViewById(R.id.offline_map_down_progress_tv);
			view.setTag(holder);
		} else
			holder = (AmapOfflineMapFragment.ViewHolder) view.getTag();
		// Integer.valueOf boxes the position to the same key as the plain int lookups, so all
		// three reads return the same city.
		holder.cityName.setText((panel.groupedCities
				.get(Integer.valueOf(groupPosition))).get(childPosition)
				.getCity());

		// The size text comes from the activity's formatSize, so the fragment's activity must be
		// the type that defines it.
		holder.sizeText
				.setText(panel.activity
						.formatSize((panel.groupedCities
								.get(Integer.valueOf(groupPosition))).get(
								childPosition).getSize()));
		final OfflineMapCity city = panel.groupedCities.get(groupPosition)
				.get(childPosition);
		city.getCity();

		OfflineMapCity managedCity;
		if ((groupPosition == 0) || (groupPosition == 1)
				|| (groupPosition == 2))
    managedCity =  panel.mapManager.getItemByCityName(city
						.getCity());
		else
			managedCity = panel.mapManager.getItemByCityName(city
					.getCity());
		// State and progress come from the manager's item for this city name, not from the grouped
		// entry, so mapManager must be set and must return an item here.
		int downloadState = ((OfflineMapCity) managedCity).getState();
		final OfflineMapCity clickedCity = managedCity;
		// completeCode is used as a percentage: 42 sets the bar to 42 and the text to "42%".
		int completeCode = clickedCity.getcompleteCode();
		// State 4: shows the offline_map_status_done label, disables the button and hides the
		// progress.
		if (downloadState == 4) {

			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_done));
			holder.downloadButton.setEnabled(false);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
		} else if (downloadState == 0) {

			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_pause));
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(completeCode);
			holder.progressText.setText(completeCode + "%");
		} else if (downloadState == 2) {

			holder.downloadButton.setEnabled(false);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_wait));
			if (completeCode == 0) {

				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.progressText.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(completeCode);
				holder.progressText.setText(completeCode + "%");
			}
		} else if (downloadState == 1) {

			// In state 1, a code of 100 shows the same done display as state 4; lower codes show
			// the offline_map_status_uzip label with progress.
			if (completeCode == 100) {
				holder.downloadButton.setText(panel.activity
						.getString(R.string.offline_map_status_done));
				holder.downloadButton.setEnabled(false);
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.progressText.setVisibility(View.INVISIBLE);
			} else {
				holder.downloadButton.setEnabled(false);
				holder.downloadButton.setText(panel.activity
						.getString(R.string.offline_map_status_uzip));
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(completeCode);
				holder.progressText.setText(completeCode + "%");
			}
		} else if (downloadState == 3) {

			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_continue));
			if (managedCity.getcompleteCode() == 0) {

				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.progressText.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(completeCode);
				holder.progressText.setText(completeCode + "%");
				holder.progressText.setVisibility(View.VISIBLE);
			}
		} else if (downloadState == -1) {

			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_retry));
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
		} else if (downloadState == 6) {

			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_down));
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
		} else if (downloadState == 101) {

			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_retry));
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
		} else {
			holder.downloadButton.setEnabled(true);
			holder.downloadButton.setText(panel.activity
					.getString(R.string.offline_map_status_down));
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind, so a recycled button never keeps the previous row's
		// state or positions.
		holder.downloadButton.setOnClickListener(new OfflineDownloadClickListener(this,downloadState,groupPosition,childPosition,clickedCity));
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
